/*
 * Holds the game's typefaces, loaded once at class initialization, and fits text into a box by
 * searching for the largest size that stays inside it.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Game;

public final class Font {
	public static final Typeface main;
	public static final Typeface fixed;

	static {
		String mainF = "janda.ttf";
		main = Typeface.createFromAsset(Game.getContext().getAssets(), mainF);
		fixed = Typeface.MONOSPACE;
	};

	public static int size(int ideal, String txt, int width, int height) {
		return size(main, ideal, txt, width, height);
	}

	// binary search for the largest text size that fits the given bounds
	public static int size(Typeface typeface, int ideal, String txt, int width,
			int height) {
		Paint p = new Paint();
		p.setTypeface(typeface);
		Rect bounds = new Rect();
		int len = txt.length();
		int min = 0;
		int max = ideal;
		int m = max;
		do {
			p.setTextSize(App.scaleInt(m));
			p.getTextBounds(txt, 0, len, bounds);
			// A size fits when it stays below each positive bound, and a width or height of 0 or
			// less is ignored; sizes are searched unscaled, scaled only for measuring and for the
			// result, which is one below the last fit.
			if (!(width > 0 && bounds.width() >= width)
					&& !(height > 0 && bounds.height() >= height)) {
				min = m;
			} else {
				max = m;
			}
			m = (max + min) / 2;
		} while (max - min > 1);
		return App.scaleInt(min - 1);
	}
}
