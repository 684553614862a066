/*
 * Bitmap-only button sized to its off image; the on image fills the second and third background
 * slots, and the one-argument form uses one image throughout.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Button;

public final class MyIconButton extends Button {

	public MyIconButton(Bitmap bitmap) {
		this(bitmap, bitmap);
	}

	public MyIconButton(Bitmap bitmapOFF, Bitmap bitmapON) {
		super();
		setNinePatch(false);
		setBackgrounds(bitmapOFF, bitmapON, bitmapON, null);
		setEnabled(true);
		setW(bitmapOFF.getWidth());
		setH(bitmapOFF.getHeight());

	}

}
