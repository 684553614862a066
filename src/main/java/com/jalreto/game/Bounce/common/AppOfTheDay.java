/*
 * Wraps the engine's app-of-the-day button, drawing a fixed background bitmap under it and setting
 * MainActivity.fromMMUSIA when a touch is released inside its bounds.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.activities.MainActivity;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.MathUtils;
import com.jalreto.game.engine.TouchScreen;
import com.jalreto.game.engine.thirdparty.AppOfDayButton;

public final class AppOfTheDay extends AppOfDayButton {

	public static final Bitmap empty = Image.load(K.GFX_MENU_EMPTY_OFF);

	public AppOfTheDay(int x, int y, int w, int h) {
		// The icon defaults to two thirds of the button size, so a 90 by 60 button gets a 60 by 40
		// icon.
		super(x, y, w, h, w * 2 / 3, h * 2 / 3);
	}

	public AppOfTheDay(int x, int y, int w, int h, int iw, int ih) {
		super(x, y, w, h, iw, ih);
	}

	@Override
	public void onAction() {
		super.onAction();
		if ((TouchScreen.eventUp) && (MathUtils.PtInRect((int) this.x, (int) this.y, (int) (this.x + this.w), (int) (this.y + this.h), TouchScreen.x, TouchScreen.y))) {
			MainActivity.fromMMUSIA = true;
		}
	}
	@Override
	public void	onRender() {
		// The background is drawn first so the button renders over it.
		Game.drawBitmap(empty, (int)this.x, (int)this.y, this.w, this.h);
		super.onRender();
	}
}
