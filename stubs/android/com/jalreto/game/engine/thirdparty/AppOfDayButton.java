// Stand-in for the app-of-the-day promotion button: no promotion server, just a Button
// that opens the MMUSIA stand-in screen when clicked.
package com.jalreto.game.engine.thirdparty;

import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.mmusia.MMUSIA;

public class AppOfDayButton extends Button {

	public AppOfDayButton(int x, int y, int w, int h, int iconW, int iconH) {
		super();
		setX(x);
		setY(y);
		setSize(w, h);
	}

	@Override
	public void onAction() {
		super.onAction();
		if (onClick) {
			MMUSIA.launch(Game.getContext(), 0);
		}
	}
}
