package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Game;

public final class Asset {

	/**
	 * panel1 keeps its aspect at full buffer height; panel2c and panel2 stretch the same image to
	 * fixed scaled widths.
	 */
	public static final Bitmap panel1 = Image.loadWithHeight(
			57, Game.getBufferHeight());
	public static final Bitmap panel2c = Image.load(57,
			App.scaleInt(120), Game.getBufferHeight());
	public static final Bitmap panel2 = Image.load(57,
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
		// Bonus icons are squares of 45 scaled units.
		int w = App.scaleInt(45);
		bonus1 = Image.load(13, w, w);
		bonus2 = Image.load(14, w, w);
		bonus1_off = Image.load(26, w, w);
		bonus1_on = Image.load(27, w, w);
		bonus2_off = Image.load(28, w, w);
		bonus2_on = Image.load(29, w, w);
		// Relies on panel1 already loaded; static field initializers run before this block in
		// textual order. Side icons are squares 20 scaled units narrower than the panel, e.g.
		// panel 100 wide gives 80x80.
		w = Asset.panel1.getWidth() - App.scaleInt(20);
		cell_off = Image.load(38, w, w);
		cell_on = Image.load(39, w, w);
		erase_off = Image.load(48, w, w);
		erase_on = Image.load(49, w, w);
		camera_off = Image.load(36, w, w);
		camera_on = Image.load(37, w, w);
		share = Image.load(66, w, w);
		help_off = Image.load(52, w, w);
		help_on = Image.load(53, w, w);
		delete_off = Image.load(43, w, w);
		delete_on = Image.load(44, w, w);
	}
}
