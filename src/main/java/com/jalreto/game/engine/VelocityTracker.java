/*
 * Records the last ten finger positions with their uptime stamps in a ring buffer.
 * computeCurrentVelocity must run before the getters, which return its last result.
 */
package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Speed of a finger from its recent moves.
 */
public final class VelocityTracker {
	private static final int HISTORY = 10;
	private static final long WINDOW = 200;
	private final float[] xs = new float[HISTORY], ys = new float[HISTORY];
	private final long[] ts = new long[HISTORY];
	private int count, next;
	private float vx, vy;

	public static VelocityTracker obtain() {
		return new VelocityTracker();
	}

	public void addMovement(float x, float y) {
		xs[next] = x;
		ys[next] = y;
		ts[next] = SystemClock.uptimeMillis();
		next = (next + 1) % HISTORY;
		if (count < HISTORY) count++;
	}

	/** Speed in pixels per units milliseconds, from the oldest recent move to the newest. */
	public void computeCurrentVelocity(int units) {
		vx = vy = 0;
		if (count < 2) return;
		int last = (next + HISTORY - 1) % HISTORY;
		int first = last;
		// Walks back from the newest sample and stops at the first one older than WINDOW. For
		// example, with stamps 0, 150 and 300, first is the 150 sample.
		for (int i = 1; i < count; i++) {
			int k = (last + HISTORY - i) % HISTORY;
			if (ts[last] - ts[k] > WINDOW) break;
			first = k;
		}
		long dt = ts[last] - ts[first];
		// Samples from the same millisecond give zero speed.
		if (dt <= 0) return;
		vx = (xs[last] - xs[first]) * units / dt;
		vy = (ys[last] - ys[first]) * units / dt;
	}

	public float getXVelocity() {
		return vx;
	}

	public float getYVelocity() {
		return vy;
	}
}
