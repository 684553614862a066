/*
 * Gives each test a fresh MainActivity, but the App stages are static and carry over, so startGame
 * resets the overlay state and returns to Home. Input is given in buffer coordinates and scaled to
 * the view's size before dispatch. Every touch and tap runs frames so that the game loop sees it.
 * frames advances the main looper's clock, which runs the loop.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalreto.game.Bounce.activities.MainActivity;
import com.jalreto.game.engine.Game;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Runs the game in Robolectric on an 800x480 landscape phone: MainActivity as the splash opens
 * it, frames of the game loop, taps and drags on the screen in buffer coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameCase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	/** The music files play as ten minutes of sound. */
	public static void registerMusic() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** Launches the game as a phone does: the splash, then the activity that it opens. */
	public static MainActivity launch() {
		registerMusic();
		Main splash = Robolectric.buildActivity(Main.class).setup().get();
		// 2100 ms of looper time lets the splash reach the point where it starts MainActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The game activity is built from the splash's own intent, so any extras pass through.
		MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		frames(30);
		return game;
	}

	@Before
	public void startGame() {
		registerMusic();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// The stages are static and live on from the previous test, as in a process kept alive.
		App.ingame.freeze = false;
		App.setStage(App.main);
		frames(3);
	}

	/** Runs the game loop for n frames of the fast rate. */
	public static void frames(int n) {
		// Each frame is 34 ms, so for example frames(30) advances 1020 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(n * 34L));
	}

	protected View gameView() {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(0);
	}

	protected void touch(int action, float bx, float by) {
		View v = gameView();
		// Scales from buffer to view: with a view twice the buffer width, bx 240 becomes 480.
		float sx = bx * v.getWidth() / Game.getBufferWidth();
		float sy = by * v.getHeight() / Game.getBufferHeight();
		long t = SystemClock.uptimeMillis();
		// The down time and the event time are the same uptime, with no meta state, and the event
		// is recycled after dispatch.
		MotionEvent e = MotionEvent.obtain(t, t, action, sx, sy, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		// One frame runs after every event, so each event is handled in its own frame.
		frames(1);
	}

	/** A press and a release at a point of the buffer. */
	protected void tap(float bx, float by) {
		touch(MotionEvent.ACTION_DOWN, bx, by);
		touch(MotionEvent.ACTION_UP, bx, by);
		// Two more frames let the click's result, such as a stage change, take effect before the
		// caller checks it.
		frames(2);
	}

	/** A tap on the middle of a game object. */
	protected void tap(com.jalreto.game.engine.GameObject o) {
		tap(o.getX() + o.getW() / 2f, o.getY() + o.getH() / 2f);
	}

	protected void back() {
		activity.onBackPressed();
		frames(2);
	}

	/** Writes what the screen shows to a PNG file. */
	public static void screenshot(android.app.Activity a, String file) throws IOException {
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new android.graphics.Canvas(b));
		// Creates the parent folders, so file must have a parent path.
		new File(file).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
