/*
 * Accumulates the levels passed to share, in call order.
 */
package com.jalreto.game.Bounce.bounce;

import java.util.ArrayList;

public final class ToSend {

	ArrayList<Level> levels = new ArrayList<Level>();

	public void share(Level le) {
		this.levels.add(le);
	}
}
