/*
 * Shows floating score labels that fade over one second while rising, stored in a 100-slot ring
 * buffer that add overwrites from writeIndex.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class TextParticules extends GameObject {

	final static int max = 100;

	/**
	 * Label values; the text argument of add indexes this array, so it must be 0 or 1.
	 */
	String[] res_text = { "+10", "+50" };

	int writeIndex = 0;
	int count = 0;

	float[] x = new float[max];
	float[] y = new float[max];
	int[] alpha = new int[max];
	int[] text = new int[max];
	long[] time = new long[max];
	Paint draw;

	public TextParticules() {
		super();
		this.draw = new Paint();
		this.draw.setTypeface(Font.main);
		this.draw.setColor(0xFF2E2E2E);
		this.draw.setTextSize(App.scaleInt(15));
		this.draw.setTextAlign(Paint.Align.CENTER);
	}

	public void add(float x, float y, int text) {
		this.x[this.writeIndex] = x;
		this.y[this.writeIndex] = y;
		this.text[this.writeIndex] = text;
		this.alpha[this.writeIndex] = 255;
		this.time[this.writeIndex] = SystemClock.elapsedRealtime();
		this.writeIndex = (this.writeIndex + 1) % max;
	}

	@Override
	public void onAction() {
		long current = SystemClock.elapsedRealtime();
		for (int i = 0; i < max; i++) {
			if (this.alpha[i] > 0) {
				// Alpha falls linearly with seconds since add: 500 ms gives 127, and a slot is
				// idle once alpha reaches 0.
				float dt = (float) (current - this.time[i]) / 1000f;
				this.alpha[i] = (int) (255f * (1f - dt));
				// Each frame moves the label up by 5 times its age in seconds.
				this.y[i] -= 5f * dt;
			}
		}
	}
	@Override
	public void onRender() {
		for (int i = 0; i < max; i++) {
			if (this.alpha[i] > 0) {
				this.draw.setAlpha(this.alpha[i]);
				// Only x is shifted by the camera; y is drawn in screen coordinates.
				Game.mCanvas.drawText(this.res_text[this.text[i]], this.x[i] - App.ingame.level.x_camera, this.y[i], this.draw);
			}
		}
	}

}
