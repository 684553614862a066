/*
 * Taps the rows of Settings at fixed heights and checks each effect right away against
 * modPreferences: the canvas draw filter for effects, music for sound, and the shadow vibrator for
 * vibration. The second test quits through the Quit overlay and loads the preferences again into
 * modPreferences to see that vibration off was saved.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

/**
 * Settings: each row toggles its setting on a touch and applies it at once; the settings are kept
 * across a quit and a new start.
 */
public class SettingsTest extends GameCase {
	/**
	 * Row heights in the 480x320 buffer; the x of 200 used with them lies inside each row.
	 */
	static final int EFFECTS = 100, SOUND = 150, VIBRATE = 205;

	private void openSettings() {
		frames(30);
		tap(HomeTest.SETTINGS[0], HomeTest.SETTINGS[1]);
		frames(30);
	}

	@Test
	public void rowsToggleAtOnceAndAboutShowsTheDialog() {
		openSettings();
		assertSame(App.settings, App.ingame.over);
		// The filter before the tap is kept to show that turning effects off swaps it.
		android.graphics.DrawFilter smooth = com.jalreto.game.engine.Game.mCanvas.getDrawFilter();
		tap(200, EFFECTS);
		assertFalse(modPreferences.antiAliasing);
		assertNotSame(smooth, com.jalreto.game.engine.Game.mCanvas.getDrawFilter());

		assertTrue(App.music2.isPlaying());
		tap(200, SOUND);
		assertFalse(modPreferences.sound);
		assertFalse(App.music2.isPlaying());
		tap(200, SOUND);
		assertTrue(App.music2.isPlaying());

		ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
		tap(200, VIBRATE);
		assertFalse(modPreferences.vibrate);
		App.vibrate(50);
		// With vibration off, App.vibrate gives no buzz.
		assertFalse(vibrator.isVibrating());
		// The toggle is sent as a DOWN alone so the buzz that confirms it can be checked before
		// the UP.
		frames(5);
		touch(android.view.MotionEvent.ACTION_DOWN, 200, VIBRATE);
		assertTrue(modPreferences.vibrate);
		assertTrue(vibrator.isVibrating()); // the buzz that confirms it
		touch(android.view.MotionEvent.ACTION_UP, 200, VIBRATE);

		// (80, 290) is the About entry at the foot of Settings.
		tap(80, 290);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		WebView web = about.findViewById(R.id.webAbout);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Bounce 1.0"));
	}

	@Test
	public void vibrationOffIsKeptAfterQuit() {
		openSettings();
		tap(200, VIBRATE);
		// The first back leaves Settings for Home; the second opens the Quit overlay.
		back();
		back();
		frames(30);
		tap(HomeTest.YES[0], HomeTest.YES[1]);
		assertTrue(activity.isFinishing());
		// The field is set to true by hand so only LoadPreferences can make it false again.
		modPreferences.vibrate = true;
		modPreferences.LoadPreferences(activity);
		assertFalse(modPreferences.vibrate);
	}
}
