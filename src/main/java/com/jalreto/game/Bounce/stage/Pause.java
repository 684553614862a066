/*
 * Pause overlay laid out in a left panel scaleInt(320) wide: on entry it shows the square ad and
 * builds a title plus continue, home and other-games icon buttons. Continue and the back key both
 * call onLeave, which hides the ad, clears App.ingame.over and restarts the menu music; home
 * switches to world selection.
 */
package com.jalreto.game.Bounce.stage;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.MyIconButton;
import com.jalreto.game.Bounce.common.Title;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.mmusia.MMUSIA;

public final class Pause extends GameStage {
	int width = App.scaleInt(320);
	int margin = App.scaleInt(30);
	Button back;
	Button otherGames;
	Title title;

	Button next;

	public Pause() {
	}

	@Override
	public void onEnter() {
		super.onEnter();
		MyAds.square();
		title = new Title(Game.getResString(R.string.res_pause));
		title.setY(App.scaleInt(60));
		next = new MyIconButton(EndGame.nextNormal, EndGame.nextSelect);
		// Continue is centred in the panel at its bottom; back and other-games are centred on its
		// quarter and three-quarter lines, so with a panel of 320 and buttons 100 wide they start
		// at 30 and 190.
		next.setX((width - next.getW()) / 2);
		next.setY(Game.getBufferHeight() - margin - next.getH());
		back = new MyIconButton(EndGame.homeNormal, EndGame.homeSelect);
		back.setX(width/4 - back.getW() / 2);
		back.setY((Game.getBufferHeight() - back.getHeight()) / 2);
		otherGames = new MyIconButton(UiImages.moregames_off, UiImages.moregames_on);
		otherGames.setX(width * 3 / 4 - otherGames.getW() / 2);
		otherGames.setY(next.getY() - App.scaleInt(40) - otherGames.getHeight());

		App.anim.add(title, false, true);
		App.anim.add(back, false, true);
		App.anim.add(otherGames, false, true);
		App.anim.add(next, true, false);
	}

	@Override
	public void onLeave() {
		super.onLeave();
		MyAds.hide();
		App.ingame.over = null;
		App.menu_music(App.SFX_MUSIC);
	}

	@Override
	public void onBackButton() {
		App.analytics("Pause/Back");
		onLeave();
	}

	@Override
	public void onAction() {
		// next stays null until onEnter runs, so clicks are ignored before the widgets exist.
		if (next != null) {
			next.onAction();
			back.onAction();
			otherGames.onAction();
			if (next.onClick) {
				App.analytics("Pause/Continue");
				onLeave();
			}
			if (back.onClick) {
				App.analytics("Pause/Exit");
				App.setStage(App.selectWorld);
			}

			if (otherGames.onClick) {
				App.analytics("Pause/OtherGames");
				MMUSIA.launchBeforeExit(Game.getContext(), 999999);
			}
		}

	}

	@Override
	public void onRender() {
		title.onRender();
		back.onRender();
		otherGames.onRender();
		next.onRender();
	}

}
