/*
 * Quit confirmation stage: on entry it shows the square ad and builds a title, yes and no buttons
 * and an other-games icon at the bottom left, and it hides the ad again on leave. Yes calls
 * App.exit, while No and the back key return to App.main.
 */
package com.jalreto.game.Bounce.stage;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.common.MyIconButton;
import com.jalreto.game.Bounce.common.Title;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.mmusia.MMUSIA;

public final class Quit extends GameStage {

	MyButton yes;
	MyButton no;
	MyIconButton otherGames;
	Title title;
	int margin = App.scaleInt(30);

	public Quit() {
	}

	@Override
	public void onEnter() {
		super.onEnter();
		MyAds.square();
		title = new Title(Game.getResString(R.string.res_ask_quit));
		yes = new MyButton(R.string.res_yes);
		no = new MyButton(R.string.res_no);

		yes.setY(App.scaleInt(120));
		no.setY(App.scaleInt(220));
		otherGames = new MyIconButton(UiImages.moregames_off, UiImages.moregames_on);
		// Placed three UiImages margins from the left and one margin above the bottom edge.
		otherGames.setX(UiImages.margin * 3);
		otherGames.setY(Game.getBufferHeight() - otherGames.getH() - UiImages.margin);

		App.anim.add(title, false, true);
		App.anim.add(yes, false, true);
		App.anim.add(no, false, true);
		App.anim.add(otherGames, true, false);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		MyAds.hide();
	}

	@Override
	public void onAction() {
		yes.onAction();
		no.onAction();
		otherGames.onAction();
		// The else-if chain handles at most one click per frame, in the order yes, no, other
		// games.
		if (yes.onClick) {
			App.analytics("Quit/Yes");
			App.exit();
		} else if (no.onClick) {
			App.analytics("Quit/No");
			App.setStage(App.main);
		} else if (otherGames.onClick) {
			App.analytics("Quit/OtherGames");
			MMUSIA.launchBeforeExit(Game.getContext(), 999999);
		}
	}

	@Override
	public void onRender() {
		title.onRender();
		yes.onRender();
		no.onRender();
		otherGames.onRender();
	}

	@Override
	public void onBackButton() {
		App.analytics("Quit/Back");
		App.setStage(App.main);
	}

}
