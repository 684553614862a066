/*
 * Loads, saves and previews ball bitmaps, either bundled resources or PNG files named
 * ball<index>.png in the game's files directory. Each successfully loaded bitmap becomes a mutable
 * ARGB_8888 copy, so its pixels can be written later. Pixel (0,0) has a second job: its red
 * channel holds a color index, which setColor writes and getColor reads back, so the scaling code
 * takes care to keep that pixel.
 */
package com.jalreto.game.Bounce.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.stage.SelectBall;
import com.jalreto.game.engine.Game;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ByteBall
{
	/**
	 * Bundled ball resources by position; load(0, i) returns null for any i past these 24 entries.
	 */
	final static int[] apk_balls = { K.HERO_0, K.HERO_1, K.HERO_2, K.HERO_3, K.HERO_4, K.HERO_5, K.HERO_6, K.HERO_7,
			K.HERO_8, K.HERO_9, K.HERO_10, K.HERO_11, K.HERO_12, K.HERO_13, K.HERO_14, K.HERO_15, K.HERO_16, K.HERO_17,
			K.HERO_18, K.HERO_19, K.HERO_20, K.HERO_21, K.HERO_22, K.HERO_23 };

	/**
	 * Tab 1 reads a saved file and tab 0 a bundled resource; any other tab gives null, as does a
	 * missing or unreadable image.
	 */
	public static Bitmap load(int tab, int i)
	{
		Bitmap b;
		switch (tab)
		{
		case 1:
			// da sd
			File f = new File(Game.getFilesDir(), "ball" + i + ".png");
			String pathName = f.getAbsolutePath();
			b = BitmapFactory.decodeFile(pathName);
			if (b != null)
			{
				// The copy is mutable, so setPixel calls such as the one in setColor can work on
				// it.
				b = b.copy(Bitmap.Config.ARGB_8888, true);
			}
			break;
		case 0:
			// da apk
			try
			{
				if (i >= apk_balls.length)
				{
					return null;
				}
				Bitmap s = Game.loadBitmap(apk_balls[i]);
				// Bundled balls are brought to a square whose side is App.scaleInt(480); one
				// already at that width is only copied.
				if (s.getWidth() == App.scaleInt(480))
				{
					b = s.copy(Bitmap.Config.ARGB_8888, true);
				} else
				{
					int old_byte_color = s.getPixel(0, 0);
					b = Bitmap.createScaledBitmap(s, App.scaleInt(480), App.scaleInt(480), true);
					// Filtered scaling blends neighbouring pixels into the corner, which would
					// corrupt the stored color index, so the source value is written back.
					b.setPixel(0, 0, old_byte_color); // on conserve la couleur
				}
			} catch (Exception e)
			{
				b = null;
			}
			break;
		default:
			b = null;
			break;
		}
		return b;
	}

	public static Bitmap preview(Bitmap _ball)
	{
		Bitmap resized;
		int w = App.scaleInt(256);
		resized = Bitmap.createScaledBitmap(_ball, w, w, true);
		return resized;
	}

	/**
	 * When the selected ball's file is missing, falls back to a fully transparent square whose
	 * side is the buffer height.
	 */
	public static Bitmap load()
	{
		File f = new File(Game.getFilesDir(), "ball" + SelectBall.selected_index + ".png");
		String pathName = f.getAbsolutePath();
		Bitmap b = BitmapFactory.decodeFile(pathName);
		if (b != null)
		{
			b = b.copy(Bitmap.Config.ARGB_8888, true);
		}
		if (b == null)
		{
			int h = Game.getBufferHeight();
			b = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);
			b.eraseColor(0x00000000);
		}
		return b;
	}

	public static void save(int index, Bitmap user, Bitmap small_user)
	{
		try
		{
			File dir = Game.getFilesDir();
			File file = new File(dir, "ball" + index + ".png");
			if (!file.exists())
			{
				file.createNewFile();
			}
			OutputStream fOut = new FileOutputStream(file);
			try
			{
				user.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally
			{
				fOut.close();
			}

			file = new File(dir, "small_ball" + SelectBall.selected_index + ".png");
			fOut = new FileOutputStream(file);
			try
			{
				small_user.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} finally
			{
				fOut.close();
			}
		} catch (IOException e)
		{
		}
	}

	public static int getColor(Bitmap user)
	{
		int c = user.getPixel(0, 0);
		c = Color.red(c);
		// Example: red 3 picks Colors.colors[3], and any red value at or above Colors.size picks
		// the last entry.
		c = Math.min(Colors.size - 1, c);
		return Colors.colors[c];
	}

	public static void setColor(Bitmap user, int i)
	{
		// Alpha is opaque and green and blue are zero, so red carries the index that getColor
		// reads back.
		int color = Color.argb(255, i, 0, 0);
		user.setPixel(0, 0, color);
	}
}
