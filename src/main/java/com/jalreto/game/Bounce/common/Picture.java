/*
 * Static image game object that takes its size from the bitmap and draws it unscaled at its
 * position each frame, with no per-frame logic.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class Picture extends GameObject {

	Bitmap bitmap;

	public Picture(Bitmap bitmap) {
		super();
		this.bitmap = bitmap;
		setH(bitmap.getHeight());
		setW(bitmap.getWidth());
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onRender() {
		Game.drawBitmap(bitmap, x, y);

	}

}
