/*
 * Game object that holds a recorded BallState and the counters index, index_level and index_tab;
 * its onAction and onRender do nothing.
 */
package com.jalreto.game.Bounce.bounce;

import com.jalreto.game.engine.GameObject;

public final class BallGhost extends GameObject {
	BallState state;
	int index;
	int index_level;
	int index_tab;

	public BallGhost(BallState state) {
		super();
		this.state = state;
		this.index = 0;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onRender() {
	}

}
