/*
 * Runs a play session: it owns the Level and HUD and hosts an overlay stage in over, whose
 * onAction and onRender run on top of the level each frame. endGame freezes the level and starts a
 * closing circle centred on the ball; onAction shrinks its radius over 1.2 seconds and onRender
 * tints everything outside it. onPause and onUnPause toggle the same freeze flag, and onBackButton
 * hands the back key to the overlay or pauses.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;
import android.os.SystemClock;
import android.widget.Toast;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.MyAbout;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.bounce.HUD;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.system.LOD;
import com.jalreto.game.Bounce.system.SearchLevel;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;

public final class InGame extends GameStage {
	public boolean freeze = false;
	public GameStage over;
	public Level level;
	public HUD hud;

	public InGame() {
		level = new Level();
		hud = new HUD();
	}

	@Override
	public void onEnter() {
		MyAds.hide();
		if (level != null) {
			level.reset();
		} else
			level = new Level();
		// A community game counts a play of its first level; continuous() counts the appended ones.
		// A launch after Quit (over is still Home or Quit) starts no game.
		if (SelectWorld.tab == 1 && over != App.main && over != App.quit)
			level.countPlay();
		hud = new HUD();
		App.setStage(App.main);
	}

	public float radius = 0;
	public float cx;
	public float cy;

	public void endGame() {
		freeze = true;
		// init is the start time the transition reads, and the circle centre is the ball's
		// position at this moment.
		init = SystemClock.elapsedRealtime();
		radius = Game.getBufferWidth() * 2;
		cx = level.ball.x;
		cy = level.ball.y;
		App.setStage(App.endgame);
	}

	public void onPause() {
		freeze = true;
		App.setStage(App.pause);
	}

	public void onUnPause() {
		freeze = false;
		over = null;
		App.pause.onLeave();
	}

	public long init;
	long t1;
	long t1_prev;
	long anim_diff;

	@Override
	public void onAction() {
		long t0 = SystemClock.elapsedRealtime();
		App.anim.onAction();
		if (!freeze)
			level.onAction();
		else {
			// circle transition radius, driven by a cubic over 1.2 seconds
			float diff = (float) (SystemClock.elapsedRealtime() - init);
			diff = diff / 1200;
			// x runs from 0 to 4 as diff goes from 0 to 1; at 600 ms x is 2 and the cubic gives a
			// diameter of 0.15 buffer widths.
			float x = 4f * diff;
			// The cubic gives the diameter in buffer widths: 3.9 at x = 0, so the radius is 1.95
			// buffer widths. It falls to 0 at x = 4, reached at 1200 ms: -12.27 + 25.6 - 17.23 + 3.9
			// = 0.
			float diameter = (-0.191667f) * power(x, 3) + 1.6f * power(x, 2) - 4.30833f * x + 3.9f;
			radius = (Game.getBufferWidth() * diameter) / 2f;
			// After 1200 ms the radius is set negative so onRender stops clipping, and the level
			// resumes.
			if (diff > 1) {
				radius = -1;
				freeze = false;
			}
		}
		if (over != null)
			over.onAction();
		if (over == null || over == App.pause || over == App.editor)
			hud.onAction();
		// Time spent in this update, in milliseconds.
		anim_diff = SystemClock.elapsedRealtime() - t0;
	}

	/**
	 * Multiplies diff by itself i times; an i of zero or less gives 1.
	 */
	private float power(float diff, int i) {
		float r = 1;
		for (; i > 0; i--)
			r *= diff;
		return r;
	}

	@Override
	public void onRender() {
		LOD.onRender();
		if (!App.dontrender())
			level.onRender();

		if (freeze || (over != null && over != App.editor)) {
			if (freeze && radius > 0) {
				Path circle = new Path();
				circle.addCircle(cx, cy, radius, Path.Direction.CW);
				Game.mCanvas.save();
				// DIFFERENCE clipping confines the tint below to the area outside the circle, so
				// the level stays visible inside it around the ball.
				Game.mCanvas.clipPath(circle, Region.Op.DIFFERENCE);
			}
			if (over != App.pause && over != App.main && over != App.quit) {
				Game.drawColor(Editor.light_selected_color);
			}

		}

		// Same condition as the save above, so every save gets its restore.
		if ((freeze || (over != null && over != App.editor)) && freeze && radius > 0)
			Game.mCanvas.restore();

		if (over != null) {
			if (App.dontrender()) {
				Game.drawColor(Editor.selected_color);
				Game.drawColor(Color.argb(200, 255, 255, 255));
			}
			try {
				over.onRender();
			} catch (Exception e) {
			}
		}

		// The HUD and the ball position info show only with no overlay, or with pause or the
		// editor as the overlay.
		if (over == null || over == App.pause || over == App.editor) {
			hud.onRender();
			level.ball.drawInfoPosition();
		}
	}

	@Override
	public void onBackButton() {
		App.play(App.click);
		if (over != null) {
			over.onBackButton();
		} else
			onPause();
	}

	@Override
	public void onCall(final int action) {
		// Codes 999, 777, 42 and 100 open the search, the delete dialog, a notice and the about
		// dialog; other codes do nothing.
		switch (action) {
		case 999:
			SearchLevel.showSearch();
			break;
		case 777:
			Debug.showDelete(Game.getContext());
			break;
		case 42:
			Toast.makeText(Game.getContext(), "Work In Progress", Toast.LENGTH_LONG).show();
			break;
		case 100:
			MyAbout.show(Game.getContext());
			break;
		default:
			break;
		}
	}
}
