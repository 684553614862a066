/*
 * Spawns bursts of bitmap particles into parallel arrays used as a ring buffer, then fades, moves
 * and draws them. add fills slots from writeIndex, onAction ages each slot whose alpha is
 * positive, and onRender draws those same slots shifted by the level camera.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class Particules extends GameObject {

	/**
	 * Ring capacity; once it is exceeded, add overwrites the oldest slots.
	 */
	final static int max = 1000;

	final static Bitmap[] particules = {

	Image.load(K.GFX_PARTICULE_1),

	Image.load(K.GFX_PARTICULE_2),

	Image.load(K.GFX_PARTICULE_3),

	};

	int writeIndex = 0;
	int count = 0;

	float[] x = new float[max];
	float[] y = new float[max];
	float[] vx = new float[max];
	float[] vy = new float[max];
	int[] alpha = new int[max];
	long[] time = new long[max];
	int[] color = new int[max];
	Paint draw;

	public Particules() {
		super();
		this.draw = new Paint();
		this.draw.setTypeface(Font.main);
		this.draw.setColor(0xFF2E2E2E);
		this.draw.setTextSize(App.scaleInt(25));
		this.draw.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * color 0 gives 25 particles at speed factor 1, color 1 gives 10 and any other value 50, both
	 * at factor 10; color also indexes particules in onRender, so it must be 0, 1 or 2.
	 */
	public void add(float x, float y, int color) {
		int c = 25;
		if (color == 1) {
			c = 10;
		} else if (color != 0) {
			c = 50;
		}
		float s = 1;
		if (color != 0) {
			s = 10;
		}
		long current = SystemClock.elapsedRealtime();
		for (int i = 0; i < c; i++) {
			this.color[this.writeIndex] = color;
			this.x[this.writeIndex] = x + Level.cell
					* (0.5f - Debug.random.nextFloat());
			this.y[this.writeIndex] = y + Level.cell
					* (0.5f - Debug.random.nextFloat());
			this.vx[this.writeIndex] = s * 5f * (0.5f - Debug.random.nextFloat());
			this.vy[this.writeIndex] = s * 5f * (0.5f - Debug.random.nextFloat());
			this.alpha[this.writeIndex] = 255;
			this.time[this.writeIndex] = current;
			this.writeIndex = (this.writeIndex + 1) % max;
		}
	}
	@Override
	public void onAction() {
		long current = SystemClock.elapsedRealtime();
		for (int i = 0; i < max; i++) {
			if (this.alpha[i] > 0) {
				// dt is seconds since spawn, so at 250 ms alpha is 255 * 0.75 = 191; from 1 s on
				// it is at most 0, and the slot goes idle until add reuses it.
				float dt = (float) (current - this.time[i]) / 1000f;
				this.alpha[i] = (int) (255f * (1f - dt));
				float ax = 0;
				float ay = 1;
				this.vx[i] -= ax * dt;
				// With ay = 1, vy shrinks each frame, and because y subtracts vy, particles drift
				// toward larger y, which is downward on the canvas.
				this.vy[i] -= ay * dt;
				this.x[i] -= this.vx[i] * dt;
				this.y[i] -= this.vy[i] * dt;
			}
		}
	}
	@Override
	public void onRender() {
		for (int i = 0; i < max; i++) {
			if (this.alpha[i] > 0) {
				this.draw.setAlpha(this.alpha[i]);
				Game.mCanvas.drawBitmap(particules[this.color[i]], this.x[i] - App.ingame.level.x_camera, this.y[i] - App.ingame.level.y_camera, this.draw);
			}
		}
	}

}
