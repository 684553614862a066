package com.jalreto.game.engine;

/**
 * Frames per second of the game loop.
 */
public enum GameRate {
	fast(30), faster(60);

	final int fps;

	GameRate(int fps) {
		this.fps = fps;
	}
}
