package com.jalreto.game.engine;

import android.app.Application;

/**
 * Application of an engine game: gives the parameters, builds the stages and the ad layouts.
 */
public abstract class GameApplication extends Application {

	public abstract AppParameters onCreateParameters();

	/** Called by GameActivity each time the activity is created, once Game is set up. */
	public void onEngineInitialize() {
	}

	public AdLayout onCreateAdBanner() {
		return null;
	}

	public AdLayout onCreateAdSquare() {
		return null;
	}

	/** Stages are numbered from 1 in the order they are added. */
	public void addStage(GameStage stage) {
		StageManager.add(stage);
	}

	public void setFirstStage(int num) {
		StageManager.setCurrent(num);
	}
}
