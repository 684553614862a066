package com.jalreto.game.engine;

import android.os.SystemClock;

/**
 * Counts the frames drawn over the last second.
 */
public final class RenderCounter {
	private static long start = -1;
	private static int frames;
	private static int fps = -1;

	static void frame() {
		long now = SystemClock.uptimeMillis();
		if (start < 0) start = now;
		frames++;
		if (now - start >= 1000) {
			fps = (int) (frames * 1000 / (now - start));
			frames = 0;
			start = now;
		}
	}

	/** Until a second has been measured, the target rate. */
	public static int getFPS() {
		return fps < 0 ? Game.rate.fps : fps;
	}
}
