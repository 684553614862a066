/*
 * Runs entry animations: add moves a GameObject offscreen and records its current position as the
 * target, and onAction slides every recorded object back with an overshooting lerp over 500 ms.
 * Entries live in parallel lists sharing index i and are never removed.
 */
package com.jalreto.game.Bounce.common;

import android.os.SystemClock;

import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.MathUtils;

import java.util.ArrayList;

public final class Anim {

	ArrayList<GameObject> gs = new ArrayList<GameObject>();
	ArrayList<Long> times = new ArrayList<Long>();
	ArrayList<Float> xs = new ArrayList<Float>();
	ArrayList<Float> ys = new ArrayList<Float>();
	ArrayList<Float> txs = new ArrayList<Float>();
	ArrayList<Float> tys = new ArrayList<Float>();

	public synchronized void add(GameObject g, boolean vertical, boolean top) {
		// Random start delay of 0 to 499 ms staggers arrivals; until it passes, dt clamps to 0 and
		// the object stays at its offscreen start.
		long de = Debug.random.nextInt(500);
		this.gs.add(g);
		this.times.add(SystemClock.elapsedRealtime() + de);
		float d = 0;
		float x = 0, y = 0;
		// vertical with top starts above the screen, vertical alone below it, top alone left of
		// it, and neither right of it.
		if (vertical) {
			x = g.getX();
		} else if (top) {
			x = -g.getW() - d;
		} else {
			x = d + Game.getBufferWidth();
		}
		if (!vertical) {
			y = g.getY();
		} else if (top) {
			y = -g.getH() - d;
		} else {
			y = d + Game.getBufferHeight();
		}
		this.xs.add(x);
		this.ys.add(y);
		this.txs.add(g.getX());
		this.tys.add(g.getY());
		g.setX(x);
		g.setY(y);
	}
	public synchronized void onAction() {
		long current = SystemClock.elapsedRealtime();
		for (int i = 0, size = this.gs.size(); i < size; i++) {
			long t = this.times.get(i);
			float x = this.xs.get(i);
			float y = this.ys.get(i);
			float tx = this.txs.get(i);
			float ty = this.tys.get(i);
			GameObject g = this.gs.get(i);
			final float dt = Math.min(
					Math.max((float) (current - t) / 500f, 0f), 1f);
			g.setX(MathUtils.lerpOvershoot(x, tx, dt));
			g.setY(MathUtils.lerpOvershoot(y, ty, dt));
		}
	}
}
