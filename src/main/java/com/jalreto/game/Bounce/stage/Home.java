/*
 * Builds the main menu when the stage is entered: the logo, play and more-games text buttons, four
 * buttons from MyOtherButton, and a customize button that draws the current ball with a caption,
 * all registered with App.anim. Each frame onAction first updates every widget and then reads the
 * onClick flags to switch stage or start an external action, logging each through App.analytics.
 * onRender draws the same widgets, and both methods wait on the ready flag that onEnter sets last.
 */
package com.jalreto.game.Bounce.stage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.common.MyOtherButton;
import com.jalreto.game.Bounce.common.Picture;
import com.jalreto.game.Bounce.common.Wobble;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GameStage;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

public final class Home extends GameStage {

	Button play;
	Button settings;
	Button share;
	Button facebook;
	Button customize;
	Picture title;
	Button moreGames;
	final public static Bitmap brush = Image.load(K.GFX_MENU_BRUSH);
	GameObject appOfTheDay;
	/**
	 * Set only at the end of onEnter, so onAction and onRender never reach widgets that are still
	 * null.
	 */
	boolean ready = false;
	Wobble customize_anim;

	@Override
	public void onEnter() {
		MyAds.hide();
		App.updateID();
		title = new Picture(UiImages.logo);
		title.setX(App.scaleInt(40));
		title.setY(App.scaleInt(30));
		play = new MyButton(R.string.res_play);
		moreGames = new MyButton(R.string.res_more_games);
		appOfTheDay = MyOtherButton.appOfTheDay();
		facebook = MyOtherButton.facebook();
		share = MyOtherButton.share();
		settings = MyOtherButton.settings();
		// The customize button is square and vertically centred, then moved down a little: with a
		// buffer height of 720 and wb of 180, its top sits at 270 plus scaleInt(10).
		int wb=App.scaleInt(180);
		customize = new CustomizeButton();
		customize.setH(wb);
		customize.setW(wb);
		customize.setX(App.scaleInt(30));
		customize.setY(App.scaleInt(10) + (Game.getBufferHeight() - wb) / 2);
		customize_anim = new Wobble(customize);

		// Customize sits at x = scaleInt(30), so adding its width and two such margins leaves one
		// margin of gap before the play button.
		play.setX(customize.getW() + App.scaleInt(30) * 2);
		play.setY(App.scaleInt(150));
		// Multiplying before dividing keeps the half: a height of 75 becomes 112, not 75.
		play.setH(play.getH() * 3 / 2);
		play.setW(play.getW() * 2);
		play.setTextSize(App.scaleInt(65));

		moreGames.setY(App.scaleInt(300));
		moreGames.setX(play.getX());

		App.anim.add(play, false, false);
		App.anim.add(moreGames, false, false);
		App.anim.add(appOfTheDay, true, false);
		App.anim.add(facebook, true, false);
		App.anim.add(share, true, false);
		App.anim.add(settings, true, false);

		App.anim.add(title, true, true);
		ready = true;
	}

	public class CustomizeButton extends Button {

		public CustomizeButton() {
			super.setSound(App.click);
		}

		@Override
		public void onRender() {
			// Draws nothing while the selected index lies beyond the current tab's ball list.
			if (SelectBall.balls[SelectBall.tab].size() > SelectBall.selected_index) {
				Bitmap ball = Ball.getBall();
				// Position comes from the outer customize field, which holds this instance once
				// onEnter has run, and w sets both sides of the ball square.
				Game.drawBitmap(ball, (int) customize.getX(), (int) customize.getY(), w, w);
				String txt_customize=Game.getResString(R.string.res_customize);
				// The outline pass goes first, two scaled pixels lower, so the fill text drawn
				// next sits on top of it; the CENTER alignment centres both under the ball.
				Game.mCanvas.drawText(txt_customize, customize.getX() + w / 2.0F, customize.getY()
						+ w+App.scaleInt(32), stroke_paint);
				Game.mCanvas.drawText(txt_customize, customize.getX() + w / 2.0F, customize.getY()
						+ w + App.scaleInt(30), text_paint);
			}
		}
	}

	static Paint text_paint = new Paint();
	static Paint stroke_paint;
	static {
		text_paint.setTypeface(Font.main);
		text_paint.setTextSize(App.scaleInt(35));
		text_paint.setTextAlign(Paint.Align.CENTER);
		text_paint.setColor(0xff44d33f);

		// Copied after text_paint is configured, so it inherits the typeface, size and centre
		// alignment and changes only style, colour and stroke width.
		stroke_paint = new Paint(text_paint);
		stroke_paint.setStyle(Paint.Style.FILL_AND_STROKE);
		stroke_paint.setColor(0xff107808);
		stroke_paint.setStrokeWidth(App.scaleInt(6));
	}

	@Override
	public void onAction() {
		if (ready) {
			play.onAction();
			moreGames.onAction();

			customize_anim.onAction();
			appOfTheDay.onAction();

			share.onAction();
			facebook.onAction();
			settings.onAction();

			if (play.onClick) {
				App.analytics("Home/Play");
				App.setStage(App.selectWorld);
			}
			if (moreGames.onClick) {
				App.analytics("Home/MoreGames");
				Intent i = new Intent(Game.getContext(), MMUSIAMoreGamesActivity.class);
				Game.getContext().startActivityForResult(i, 99998);
			}
			if (customize.onClick) {
				App.analytics("Home/Customize");
				App.setStage(App.selectBall);
			}
			if (settings.onClick) {
				App.analytics("Home/Settings");
				App.setStage(App.settings);
			}
			if (share.onClick) {
				App.analytics("Home/Share");
				App.share();
			}
			if (facebook.onClick) {
				App.analytics("Home/Facebook");
				Game.showFacebookPage();
			}
		}

	}

	@Override
	public void onRender() {
		if (ready) {
			play.onRender();
			moreGames.onRender();
			appOfTheDay.onRender();
			share.onRender();
			facebook.onRender();
			settings.onRender();

			customize_anim.onRender();
			title.onRender();
		}
	}

	@Override
	public void onBackButton() {
		App.quit.onEnter();
		App.ingame.over = App.quit;
	}
}
