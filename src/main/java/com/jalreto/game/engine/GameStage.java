package com.jalreto.game.engine;

import android.os.Handler;
import android.os.Looper;

/**
 * One screen of the game, driven by the game loop.
 */
public abstract class GameStage {

	public void onEnter() {
	}

	public void onLeave() {
	}

	public void onAction() {
	}

	public void onRender() {
	}

	public void onBackButton() {
	}

	/** Runs on the UI thread after call(action), so that it may show a dialog. */
	public void onCall(int action) {
	}

	public void call(final int action) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				onCall(action);
			}
		});
	}
}
