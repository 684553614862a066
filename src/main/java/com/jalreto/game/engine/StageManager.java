/*
 * Holds the game's stages in the order they were added, and the current one. setCurrent takes a
 * 1-based number and leaves the old stage before it enters the new one.
 */
package com.jalreto.game.engine;

import java.util.ArrayList;

/**
 * The stages of the game, numbered from 1, and the current one.
 */
public final class StageManager {
	private static final ArrayList<GameStage> stages = new ArrayList<GameStage>();
	private static GameStage current;

	public static int getStageCount() {
		return stages.size();
	}

	static void add(GameStage stage) {
		stages.add(stage);
	}

	static GameStage getCurrent() {
		return current;
	}

	/** Leaves the current stage and enters it again, as at the first launch. */
	static void restart() {
		// indexOf is 0-based, hence the +1.
		setCurrent(stages.indexOf(current) + 1);
	}

	static void setCurrent(int num) {
		if (current != null) current.onLeave();
		current = stages.get(num - 1);
		current.onEnter();
	}
}
