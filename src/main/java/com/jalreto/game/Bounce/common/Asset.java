/*
 * Loads the menu and bonus bitmaps once, at class initialization, at sizes derived from the game
 * buffer and App scaling. Panels take the buffer height, bonus icons share one square size, and
 * the menu tool icons are squares sized from the width of panel1.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.engine.Game;

public final class Asset {

	public static final Bitmap panel1 = Image.loadWithHeight(
			K.GFX_MENU_PANEL1, Game.getBufferHeight());
	/**
	 * panel2c and panel2 stretch the same image to fixed scaled widths rather than keeping its
	 * aspect ratio.
	 */
	public static final Bitmap panel2c = Image.load(K.GFX_MENU_PANEL1,
			App.scaleInt(120), Game.getBufferHeight());
	public static final Bitmap panel2 = Image.load(K.GFX_MENU_PANEL1,
			App.scaleInt(160), Game.getBufferHeight());

	public static final Bitmap bonus1;

	public static final Bitmap bonus2;
	public static final Bitmap bonus1_off;
	public static final Bitmap bonus1_on;
	public static final Bitmap bonus2_off;
	public static final Bitmap bonus2_on;
	public static final Bitmap cell_off;
	public static final Bitmap cell_on;
	public static final Bitmap erase_off;
	public static final Bitmap erase_on;
	public static final Bitmap camera_off;
	public static final Bitmap camera_on;
	public static final Bitmap share;
	public static final Bitmap help_off;
	public static final Bitmap help_on;
	public static final Bitmap delete_off;
	public static final Bitmap delete_on;

	static {
		int w = App.scaleInt(45);
		bonus1 = Image.load(K.GFX_BONUS, w, w);
		bonus2 = Image.load(K.GFX_BONUS2, w, w);
		bonus1_off = Image.load(K.GFX_MENU_BONUS1_OFF, w, w);
		bonus1_on = Image.load(K.GFX_MENU_BONUS1_ON, w, w);
		bonus2_off = Image.load(K.GFX_MENU_BONUS2_OFF, w, w);
		bonus2_on = Image.load(K.GFX_MENU_BONUS2_ON, w, w);
		// Relies on panel1 being set before this block, which the textual order of Java static
		// initializers ensures; icons leave a scaled 20 px margin, so a 100 px panel gives 80 by
		// 80 icons when scaleInt(20) is 20.
		w = Asset.panel1.getWidth() - App.scaleInt(20);
		cell_off = Image.load(K.GFX_MENU_CELL_OFF, w, w);
		cell_on = Image.load(K.GFX_MENU_CELL_ON, w, w);
		erase_off = Image.load(K.GFX_MENU_ERASE_OFF, w, w);
		erase_on = Image.load(K.GFX_MENU_ERASE_ON, w, w);
		camera_off = Image.load(K.GFX_MENU_CAMERA_OFF, w, w);
		camera_on = Image.load(K.GFX_MENU_CAMERA_ON, w, w);
		share = Image.load(K.GFX_MENU_SHARE_OFF, w, w);
		help_off = Image.load(K.GFX_MENU_HELP_OFF, w, w);
		help_on = Image.load(K.GFX_MENU_HELP_ON, w, w);
		delete_off = Image.load(K.GFX_MENU_DELETE_OFF, w, w);
		delete_on = Image.load(K.GFX_MENU_DELETE_ON, w, w);
	}
}
