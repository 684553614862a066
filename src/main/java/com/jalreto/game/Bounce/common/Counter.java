/*
 * Shows a labelled score that counts up from 0 to its final value over one second, with the best
 * score beneath it. onAction advances the shown value from the time of its first call and disables
 * the counter once that second has passed; onRender draws each text twice, a stroked copy 2 px
 * lower and a filled copy on top.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Paint;
import android.os.SystemClock;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class Counter extends GameObject {

	long score;
	long best;
	long show;

	String name;
	Paint stroke;
	long init;
	long current;

	public Counter(String name, long score, long best) {
		this.name = name;
		this.score = score;
		// The best shown never drops below this score.
		this.best = Math.max(best, score);
		this.show = 0;
		this.enabled = true;
		this.setW(Game.getBufferWidth() * 2 / 3);
		this.stroke = new Paint();
		this.stroke.setStyle(Paint.Style.FILL_AND_STROKE);
		this.stroke.setStrokeWidth(5);
		this.stroke.setColor(0xFF085478);
		this.stroke.setTextSize(App.scaleInt(50));
		this.stroke.setTextAlign(Paint.Align.RIGHT);
		this.stroke.setTypeface(Font.main);
	}

	@Override
	public void onAction() {
		this.current = SystemClock.elapsedRealtime();
		// An init of 0 marks the first call, so the count starts when updating starts, not at
		// construction.
		if (this.init == 0) {
			this.init = this.current;
		}
		long total = 1000;
		long diff = this.current - this.init;
		if (diff > total) {
			this.show = this.score;
			this.enabled = false;
		} else {
			// Linear count: score 250 at 400 ms shows 250 * 400 / 1000 = 100.
			this.show = (score * diff) / total;
		}
	}

	@Override
	public void onRender() {
		int m = App.scaleInt(30);
		Paint paint = new Paint();
		paint.setTextSize(App.scaleInt(50));
		paint.setTextAlign(Paint.Align.RIGHT);
		paint.setTypeface(Font.main);
		final Paint sp = this.stroke;
		sp.setTextAlign(Paint.Align.LEFT);
		paint.setTextAlign(Paint.Align.LEFT);
		sp.setTypeface(Font.main);
		paint.setTypeface(Font.main);
		paint.setColor(0xFF1BB3FA);
		Game.drawText(this.name, (int) this.x + m, (int) this.y + 2, sp);
		Game.drawText(this.name, (int) this.x + m, (int) this.y, paint);
		// Numbers are right-aligned to end at x plus the buffer width minus a scaled 330 px.
		int w = Game.getBufferWidth() - App.scaleInt(300) - App.scaleInt(30);
		sp.setTypeface(Font.main);
		paint.setTypeface(Font.main);
		sp.setTextAlign(Paint.Align.RIGHT);
		paint.setTextAlign(Paint.Align.RIGHT);
		Game.drawText("" + this.show, (int) this.x + w, (int) this.y + 2, sp);
		Game.drawText("" + this.show, (int) this.x + w, (int) this.y, paint);
		paint.setColor(0xFF2E2E2E);
		Game.drawText(
				this.best >= 0 ? "" + this.best : "…",
				(int) this.x + w,
				(int) this.y + App.scaleInt(50),
				paint);
		sp.setTextAlign(Paint.Align.LEFT);
		paint.setTextAlign(Paint.Align.LEFT);
		String best = Game.getResString(R.string.res_best);
		Game.drawText(
				best,
				(int) this.x + m + App.scaleInt(30),
				(int) this.y + App.scaleInt(50),
				paint);
	}

}
