/*
 * Drives Home through GameCase's frames, tap and back, and judges each step by the stage
 * App.ingame.over holds, by the next Intent Robolectric recorded as started, and by whether MyAds'
 * banner and square views are shown. Each button is a fixed point reached through tapOn, which
 * waits before tapping. The ad test walks one path through world selection, a challenge world,
 * pause, end of game, customize, settings and the Quit overlay, so each step starts from the state
 * the one before left.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.junit.Test;

/**
 * Home, the Quit overlay and where the ads show. Taps land on the buttons' places in the 480x320
 * buffer once their slide-in has ended.
 */
public class HomeTest extends GameCase {
	/**
	 * SettingsTest reuses SETTINGS and YES, so moving one of these buttons changes what both
	 * classes tap.
	 */
	static final int[] PLAY = {233, 130}, MORE_GAMES = {275, 221}, CUSTOMIZE = {80, 166};
	static final int[] APP_OF_DAY = {54, 289}, FACEBOOK = {178, 289}, SHARE = {302, 289}, SETTINGS = {426, 289};
	/**
	 * These three points are on the Quit overlay, not on Home, so they only hit once back() on
	 * Home has opened it.
	 */
	static final int[] YES = {50, 95}, NO = {50, 160}, OTHER_GAMES = {60, 275};

	private void tapOn(int[] at) {
		// Thirty frames pass first so a stage entered just before meets the tap with its buttons
		// at their final places.
		frames(30);
		tap(at[0], at[1]);
	}

	private String nextStarted() {
		Intent i = shadowOf(activity).getNextStartedActivity();
		// Screens inside the app have a component and are named by class; outside links have none
		// and are described as action, a space and the data URI, which the social page check
		// matches by prefix. If nothing was started Robolectric gives null here and the test
		// fails.
		return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
	}

	@Test
	public void homeButtonsOpenTheirScreens() {
		tapOn(PLAY);
		assertSame(App.selectWorld, App.ingame.over);
		// Every back() from a screen opened on Home is expected to bring Home (App.main) to the
		// front again.
		back();
		assertSame(App.main, App.ingame.over);
		tapOn(CUSTOMIZE);
		assertSame(App.selectBall, App.ingame.over);
		back();
		tapOn(SETTINGS);
		assertSame(App.settings, App.ingame.over);
		back();

		tapOn(MORE_GAMES);
		// Each call pops one started intent from Robolectric's queue, so taps and checks must stay
		// in the same order.
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), nextStarted());
		tapOn(APP_OF_DAY);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), nextStarted());
		tapOn(FACEBOOK);
		assertTrue(nextStarted().startsWith(Intent.ACTION_VIEW + " https://www.facebook.com/"));
		tapOn(SHARE);
		// Share wraps a send intent in a chooser; the inner intent comes from EXTRA_INTENT and its
		// text must equal res_share_txt.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.res_share_txt), send.getStringExtra(Intent.EXTRA_TEXT));
		// None of the outside launches changes the stage, so Home is still in front.
		assertSame(App.main, App.ingame.over);
	}

	@Test
	public void quitOverlayAsksBeforeQuitting() {
		// On Home, back opens the Quit overlay and a second back closes it again.
		back();
		assertSame(App.quit, App.ingame.over);
		back();
		assertSame(App.main, App.ingame.over);
		back();
		tapOn(NO);
		assertSame(App.main, App.ingame.over);
		back();
		tapOn(OTHER_GAMES);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), nextStarted());
		// Other games opens MMUSIAMoreGamesActivity without finishing the activity; only YES
		// finishes it.
		assertFalse(activity.isFinishing());
		tapOn(YES);
		assertTrue(activity.isFinishing());
		// The finished activity is torn down so launch() builds a new one, while App's static
		// fields stay as the run left them.
		controller.pause().stop().destroy();
		// Launched again in the same process, the game starts on Home, with its music and no ad.
		activity = launch();
		assertSame(App.main, App.ingame.over);
		assertTrue(App.music2.isPlaying());
		assertFalse(MyAds.adSquare.isShown());
	}

	private void assertAds(boolean banner, boolean square) {
		// Two frames pass before the views are read; the messages name the stage in front so a
		// failure shows where it happened.
		frames(2);
		assertEquals("banner on " + App.ingame.over, banner, MyAds.adBanner.isShown());
		assertEquals("square on " + App.ingame.over, square, MyAds.adSquare.isShown());
	}

	@Test
	public void adsShowOnTheirScreensOnly() {
		// Expected pairs along the path: Home none, world selection banner, play none, pause
		// square, end of game banner, customize banner, settings square, Quit square.
		assertAds(false, false);
		tapOn(PLAY);
		assertAds(true, false);
		frames(30);
		tap(150, 170); // the first challenge world
		assertNull(App.ingame.over);
		assertAds(false, false);
		back();
		assertSame(App.pause, App.ingame.over);
		assertAds(false, true);
		back();
		assertAds(false, false);
		// endGame is called directly so this check does not depend on how play goes; the back
		// after it returns to world selection, not Home.
		App.ingame.endGame(); // as when the ball dies
		assertAds(true, false);
		back();
		assertSame(App.selectWorld, App.ingame.over);
		assertAds(true, false);
		back();
		assertAds(false, false);
		tapOn(CUSTOMIZE);
		assertAds(true, false);
		back();
		assertAds(false, false);
		tapOn(SETTINGS);
		assertAds(false, true);
		back();
		assertAds(false, false);
		back();
		assertSame(App.quit, App.ingame.over);
		assertAds(false, true);
		back();
		assertAds(false, false);
	}
}
