/*
 * Loads bitmaps from resources, optionally scaled to exact or aspect-kept sizes, and saves and
 * reloads PNG files in the app's files directory.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalreto.game.engine.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Image {

	/**
	 * On a null result, requests garbage collection and tries once more, which may still return
	 * null.
	 */
	public static Bitmap load(int res) {
		Bitmap b;
		b = Game.loadBitmap(res);
		if (b != null) {
			return b;
		}
		System.gc();
		b = Game.loadBitmap(res);
		return b;
	}

	public static Bitmap scaled(int res, Bitmap _b, int width, int height) {
		Bitmap b;
		// Returns the input itself when the size already matches, so callers can get the unscaled
		// bitmap back.
		if (_b.getWidth() != width || _b.getHeight() != height) {
			b = Bitmap.createScaledBitmap(_b, width, height, true);
			if (b == null) {
				System.gc();
				b = Bitmap.createScaledBitmap(_b, width, height, true);
			}
			_b = b;
		}
		return _b;
	}

	public static Bitmap load(int res, int width, int height) {
		Bitmap _b = Image.load(res);
		Bitmap b = _b;
		// A non-positive width or height skips scaling.
		if (width > 0 && height > 0) {
			b = Image.scaled(res, _b, width, height);
		}
		return b;
	}

	public static Bitmap loadWithWidth(int res, int width) {
		Bitmap _b = Image.load(res);
		// Integer math keeps the aspect ratio: a 200 by 100 image at width 150 becomes 150 by 75.
		int height = _b.getHeight() * width / _b.getWidth();
		Bitmap b = Image.scaled(res, _b, width, height);
		return b;
	}

	public static Bitmap loadWithHeight(int res, int height) {
		Bitmap _b = Image.load(res);
		int width = _b.getWidth() * height / _b.getHeight();
		Bitmap b = Image.scaled(res, _b, width, height);
		return b;
	}

	public static void saveBitmap(String filename, Bitmap b) {
		// Writes a lossless PNG; an IOException is caught and the method returns without reporting
		// it.
		try {
			File dir = Game.getFilesDir();
			File file = new File(dir, filename);
			OutputStream outStream = new FileOutputStream(file);
			try {
				b.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}
		} catch (IOException e) {
		}
	}

	public static Bitmap load(String filename) {
		File f = new File(Game.getFilesDir(), filename);
		String pathName = f.getAbsolutePath();
		Bitmap b = BitmapFactory.decodeFile(pathName);
		return b;
	}
}
