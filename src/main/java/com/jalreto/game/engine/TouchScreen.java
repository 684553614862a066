/*
 * Queues touch events under a lock and, once per frame, turns them into the static flags and
 * coordinates that the game reads.
 */
package com.jalreto.game.engine;

import java.util.ArrayDeque;

/**
 * The touch state of the current frame, in buffer coordinates. eventDown, eventMoving and eventUp
 * last one frame; pressed holds while a finger is down.
 */
public final class TouchScreen {
	public static boolean eventDown, eventMoving, eventUp, pressed;
	public static int x, y;

	private static final ArrayDeque<int[]> queue = new ArrayDeque<int[]>();
	static final int DOWN = 0, MOVE = 1, UP = 2;

	static synchronized void add(int action, int bx, int by) {
		queue.add(new int[] { action, bx, by });
	}

	/** Takes the moves and at most one press or release that came since the last frame. */
	static synchronized void nextFrame() {
		eventDown = false;
		eventMoving = false;
		eventUp = false;
		int[] e;
		while ((e = queue.poll()) != null) {
			x = e[1];
			y = e[2];
			if (e[0] == MOVE) {
				eventMoving = true;
			} else {
				eventDown = e[0] == DOWN;
				eventUp = e[0] == UP;
				pressed = eventDown;
				// Stopping at a press or release leaves the later events queued, so a down and an
				// up that arrive together still show in two frames.
				break;
			}
		}
	}
}
