/*
 * Serializable sliding window of a ball's last ten positions. at() shifts the entries left and
 * stores the newest at index 9, size counts every call (so it can go past 10), and collectStar
 * counts stars.
 */
package com.jalreto.game.Bounce.bounce;

import java.io.Serializable;

public final class BallState implements Serializable {
	private static final long serialVersionUID = 421L;

	int size = 0;
	public int nbStars;

	public float[] xs;
	public float[] ys;

	public BallState() {
		this.size = 0;
		this.xs = new float[10];
		this.ys = new float[10];
	}

	public void at(float x, float y) {
		for (int i = 1; i < xs.length; i++) {
			xs[i - 1] = xs[i];
			ys[i - 1] = ys[i];
		}
		xs[9] = x;
		ys[9] = y;
		++this.size;
	}

	public void collectStar() {
		++this.nbStars;
	}
}
