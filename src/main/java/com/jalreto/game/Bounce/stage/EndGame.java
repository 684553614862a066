/*
 * Results screen after a run. On entry it reads the previous bests, records the run and the game
 * count, and animates in a title, distance and star counters, a score and a Next button. onAction
 * advances the distance counter first and the star counter only once it finishes. Next normally
 * starts a new run, but once per ten games it shows an AskForRate panel instead. That panel draws
 * the current ball with a speech bubble, and its message depends on whether the player has opened
 * the customization screen.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.common.Counter;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.common.Score;
import com.jalreto.game.Bounce.common.Title;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GameStage;

public final class EndGame extends GameStage {

	/**
	 * All button images are scaled to 140 by 110 screen units.
	 */
	final public static Bitmap nextNormal =	Image.load(K.GFX_NEXT_OFF, App.scaleInt(140), App.scaleInt(110));
	final public static Bitmap nextSelect =	Image.load(K.GFX_NEXT_ON, App.scaleInt(140), App.scaleInt(110));
	final public static Bitmap homeNormal =	Image.load(K.GFX_HOME_OFF, App.scaleInt(140), App.scaleInt(110));
	final public static Bitmap homeSelect =	Image.load(K.GFX_HOME_ON, App.scaleInt(140), App.scaleInt(110));
	final public static Bitmap shareOFF =	Image.load(K.GFX_MENU_SHARE_OFF2, App.scaleInt(140), App.scaleInt(110));
	final public static Bitmap shareON =	Image.load(K.GFX_MENU_SHARE_ON2, App.scaleInt(140), App.scaleInt(110));
	
	final static Bitmap bulle	= Image.loadWithHeight(K.GFX_MENU_BULLE, App.scaleInt(300));

	Counter chalk;
	Counter distance;
	Button next;
	boolean ready;
	Title title;
	int margin = App.scaleInt(30);
	long total_score = 1450050;
	int width = Game.getBufferWidth()/2;
	
	Score score;
		
	@Override
	public void onEnter() {
		
		MyAds.banner();
		
		this.title = new Title(Game.getResString(R.string.res_endgame_results));

		perso = null;
		
		// The bests are read before saveScore, so the counters compare this run against the
		// previous record.
		int p_dist = modPreferences.getBestDistance(App.editor.index);
		int p_star = modPreferences.getBestStars(App.editor.index);
		final long acc_score = App.ingame.hud.score;
		// Only tab 0 adds to the total and saves scores; onRender shows the score panel under the
		// same condition.
		if (SelectWorld.tab == 0) {
			modPreferences.addToTotalScore(acc_score);
			modPreferences.saveScore(App.editor.index, (int)App.ingame.hud.distance, (int)App.ingame.hud.stars);
		}
		// Counted on every entry and persisted, this drives the once-per-ten-games rate prompt.
		modPreferences.prefGameCount++;
		modPreferences.savePreferences(Game.getContext());

		this.distance = new Counter(Game.getResString(R.string.res_distance), App.ingame.hud.distance, p_dist);
		distance.y = Game.getBufferHeight()/3f;
		this.chalk = new Counter(Game.getResString(R.string.res_stars),  App.ingame.hud.stars, p_star);
		chalk.y =  Game.getBufferHeight()*2/3f-App.scaleInt(20);
		
		next = new Button();
		next.setNinePatch(false);
		next.setBackgrounds(EndGame.nextNormal, EndGame.nextSelect, EndGame.nextSelect, null);
		next.setEnabled(true);
		next.setW(nextNormal.getWidth());
		next.setH(nextNormal.getHeight());
		next.setX(Game.getBufferWidth()-next.getW());
		next.setY(Game.getBufferHeight()-App.scaleInt(120)-next.getH());
		
		
		score = new Score();
		
		App.anim.add( next, false, false);
		App.anim.add(distance, false, true);
		App.anim.add(chalk, false, true);
		App.anim.add(title, true, true);
		App.anim.add(score, true, true);
		
		// onRender draws nothing until onEnter has built these widgets.
		ready = true;
	}

	AskForRate perso;
	
	@Override
	public void onAction() {
		
		if (perso != null)
			perso.onAction();
		
		// The counters run one after the other: the star counter acts only once the distance
		// counter is disabled.
		if (distance.enabled)
			distance.onAction();
		else
			if (chalk.enabled)
				chalk.onAction();
		
		next.onAction();
		score.onAction();
		
		if (!App.ingame.freeze && next.onClick) {
			App.analytics("EndGame/NextPlay");
			// count is the number of completed tens of games. For example, with prefGameCount 27,
			// count is 2; if prefAskedMarketCount is 1, the prompt shows and 2 is stored, so the
			// next prompt waits until game 30. A second Next click then finds equal counts and
			// starts the run.
			int count = modPreferences.prefGameCount/10;
			if (!modPreferences.prefAsk4RateNeverAskAgain && count > 0 && count != modPreferences.prefAskedMarketCount && perso == null) {
				perso = new AskForRate();
				modPreferences.prefAskedMarketCount = count;
				modPreferences.savePreferences(Game.getContext());
			} else {
				// A new run starts by re-entering the in-game stage and clearing its over field.
				App.ingame.onEnter();
				App.ingame.over = null;
				App.menu_music(App.SFX_MUSIC);
			}
		}
		
	}
	
	@Override
	public void onBackButton() {
		App.analytics("EndGame/Back");
		App.setStage(App.selectWorld);
	}	
	
	@Override
	public void onRender() {

		if (ready) {
			this.title.onRender();
			this.distance.onRender();
			this.chalk.onRender();
			this.next.onRender();
			if (SelectWorld.tab==0)
				this.score.onRender();
			if (perso != null)
				perso.onRender();
		}
		
	}
	
	/**
	 * When visited_customization is set, the panel asks for a rating, and its button opens the
	 * market page and sets the never-ask flag. Otherwise it suggests customizing, and the button
	 * goes to the ball selection screen.
	 */
	class AskForRate extends GameObject {
		MyButton yes;
		boolean is_ask4rate;
		public AskForRate() {
			super();
			this.setX(App.scaleInt(0));
			this.setY(App.scaleInt(200));
			is_ask4rate = modPreferences.getPref().getBoolean("visited_customization", false);
			int i = is_ask4rate ? R.string.res_ask4rate_yes : R.string.res_didyouknew_no;
			yes = new MyButton(Game.getResString(i), App.scaleInt(100), App.scaleInt(100));
			yes.setY(App.scaleInt(190));
			// w is half the screen height: the ball is drawn w wide at x 0, the bubble starts at
			// 3/4 of w, and the button is centered under the bubble.
			int w = Game.getBufferHeight()/2;
			yes.setCenterX(w*3/4+EndGame.bulle.getWidth()/2);
		}

		@Override
		public void onAction() {
			yes.onAction();
			if (yes.onClick) {
				if (is_ask4rate) {
					modPreferences.prefAsk4RateNeverAskAgain = true;
					Game.showMarketUpdate();
				} else {
					App.setStage(App.selectBall);
				}
			}
		}
		
		@Override
		public void onRender() {
			int w = Game.getBufferHeight()/2;
			
			// The bubble's bottom sits at y + w/2, level with the middle of the ball image.
			Game.drawBitmap(EndGame.bulle, w*3/4, y+w/2-EndGame.bulle.getHeight());
			
			Paint paint = new Paint();
			
			Game.drawBitmap(Ball.getBall(), 0, (int)y, w, w);
			
			paint.setTypeface(Font.main);
			paint.setTextSize(App.scaleInt(40));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(0xFF2E2E2E);
			final int h = EndGame.bulle.getWidth()/2;
			int cx = w*3/4+h;
			int m = (int)y+w/2-EndGame.bulle.getHeight()+App.scaleInt(10);
			int res_question = is_ask4rate ? R.string.res_ask4rate : R.string.res_didyouknew_customize;
			String[] lines = Game.getResString(res_question).split("\n");
			for(int i=0; i<lines.length; i++) {
				Game.drawText( lines[i], cx, m+(i+1)*App.scaleInt(50), paint);
			}
			
			this.yes.onRender();
		}
		
		
	}
	
}
