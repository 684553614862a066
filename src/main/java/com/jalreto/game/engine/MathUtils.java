package com.jalreto.game.engine;

public final class MathUtils {

	/** From a to b as t goes from 0 to 1, passing b a little before it settles. */
	public static float lerpOvershoot(float a, float b, float t) {
		if (t >= 1) return b;
		if (t <= 0) return a;
		float s = 1.70158f;
		float u = t - 1;
		return a + (b - a) * (u * u * ((s + 1) * u + s) + 1);
	}

	public static boolean PtInRect(int left, int top, int right, int bottom, int x, int y) {
		return x >= left && x < right && y >= top && y < bottom;
	}
}
