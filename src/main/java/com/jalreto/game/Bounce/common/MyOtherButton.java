/*
 * Builds the bottom row of four square icon buttons: slot 0 is an AppOfTheDay, then facebook,
 * share and settings, each at x = dec + (w + width4) * index. All sizes, positions and the six
 * bitmaps are static, so they are computed once when the class loads and need the game buffer size
 * and App scaling ready by then.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public class MyOtherButton extends Button {

	public final static int h = App.scaleInt(84);
	public final static int w = h;
	public final static int y = Game.getBufferHeight() - h - App.scaleInt(5);
	public final static int w2 = w / 2;
	public static final int dec = App.scaleInt(40);
	/**
	 * Gap between the four slots: the width left after both side margins and four buttons, split
	 * three ways; e.g. a 720 width with w 84 and dec 40 gives 101, putting slots at 40, 225, 410
	 * and 595.
	 */
	public final static int width4 = (Game.getBufferWidth() - dec * 2 - w * 4) / 3;

	public static final Bitmap facebookOFF = Image.load(K.GFX_MENU_FACEBOOK_OFF, w, h);
	public static final Bitmap facebookON = Image.load(K.GFX_MENU_FACEBOOK_ON, w, h);
	public static final Bitmap shareOFF = Image.load(K.GFX_MENU_SHARE_OFF, w, h);
	public static final Bitmap shareON = Image.load(K.GFX_MENU_SHARE_ON, w, h);
	public static final Bitmap settingsOFF = Image.load(K.GFX_MENU_SETTINGS_OFF, w, h);
	public static final Bitmap settingsON = Image.load(K.GFX_MENU_SETTINGS_ON, w, h);

	public static AppOfTheDay appOfTheDay() {
		int width = w;
		int height = h;
		int y = MyOtherButton.y;
		int x = dec;

		return new AppOfTheDay(x, y, height, width);
	}

	public static MyOtherButton facebook() {
		int x = dec + (w + width4);
		return new MyOtherButton(facebookOFF, facebookON, x);
	}

	public static MyOtherButton share() {
		int x = dec + (w + width4) * 2;
		return new MyOtherButton(shareOFF, shareON, x);
	}

	public static MyOtherButton settings() {
		int x = dec + (w + width4) * 3;
		return new MyOtherButton(settingsOFF, settingsON, x);
	}

	public MyOtherButton(Bitmap bitmapOFF, Bitmap bitmapON, int positionX) {
		super();

		super.setNinePatch(false);
		super.setBackgrounds(bitmapOFF, bitmapON, bitmapON, null);

		super.setH(bitmapOFF.getHeight());
		super.setW(bitmapOFF.getWidth());
		super.setY(y);
		super.setX(positionX);
		super.setText(null);
	}

}
