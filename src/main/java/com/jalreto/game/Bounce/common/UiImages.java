/*
 * Loads shared menu bitmaps and the UI margin as static fields, sized from App scaling and the
 * game buffer width.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.engine.Game;

public final class UiImages {

	/**
	 * Static fields load at class init, so the game buffer size and App scaling must be ready
	 * before UiImages is first used.
	 */
	public static final int margin = App.scaleInt(20);

	public static final Bitmap arrow = Image.load(K.GFX_ARROW,
			App.scaleInt(68), App.scaleInt(26));

	public static final Bitmap logo = Image.loadWithWidth(
			K.GFX_MENU_LOGO, App.scaleInt(470));

	/**
	 * Tabs each take a third of the buffer width so three fit in one row, while tab_bottom spans
	 * the full width.
	 */
	public static final Bitmap tab_bottom = Image.loadWithWidth(
			K.GFX_MENU_TAB_BOTTOM, Game.getBufferWidth());

	public static final Bitmap tab_off = Image.loadWithWidth(
			K.GFX_MENU_TAB_OFF, Game.getBufferWidth() / 3);

	public static final Bitmap tab_on = Image.loadWithWidth(K.GFX_MENU_TAB_ON,
			Game.getBufferWidth() / 3);

	public static final Bitmap moregames_off;
	public static final Bitmap moregames_on;
	public static final Bitmap create;
	public static final Bitmap search;


	static {
		int w = App.scaleInt(140);
		int h = App.scaleInt(110);
		moregames_off = Image.load(K.GFX_MENU_MOREGAMES_OFF, w, h);
		moregames_on = Image.load(K.GFX_MENU_MOREGAMES_ON, w, h);
		// create keeps the resource's own size, unlike the other images here.
		create = Image.load(K.GFX_ADD);
		w = App.scaleInt(55);
		// w serves here as a height; the width follows the image's aspect ratio.
		search = Image.loadWithHeight(K.GFX_SEARCH, w);
	}

}
