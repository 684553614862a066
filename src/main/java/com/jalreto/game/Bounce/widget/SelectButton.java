/*
 * Image toggle acting as one choice in a group: a click clears state on every button in the shared
 * panel array and then sets it here. Rendering shows the on or off bitmap, and the button is sized
 * from the off bitmap.
 */
package com.jalreto.game.Bounce.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public class SelectButton extends Button {

	Bitmap off, on;
	public boolean state;
	public byte index;
	SelectButton[] panel;

	public SelectButton(SelectButton[] panel, Bitmap off, Bitmap on) {
		super();

		this.panel = panel;
		this.off = off;
		this.on = on;
		this.state = false;

		super.setNinePatch(false);
		super.setSound(App.click);

		if (off != null) {
			super.setW(off.getWidth());
			super.setH(off.getHeight());
		}
	}

	public void onAction() {
		super.onAction();
		if (onClick) {
			for (SelectButton b : this.panel) {
				b.state = false;
			}
			this.state = true;
		}
	}

	public void onRender() {
		Bitmap t = (state) ? this.on : this.off;

		if (t != null) {

			// When both states share one bitmap, a white rectangle behind it marks the selection.
			if (state && on == off) {
				Paint p = new Paint();
				p.setColor(0xFFFFFFFF);
				Game.mCanvas.drawRect(x, y, x + w, y + h, p);
			}
			Game.drawBitmap(t, x, y);
		}
	}
}
