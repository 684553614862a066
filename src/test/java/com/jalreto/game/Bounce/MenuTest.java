/*
 * Checks MainActivity outside the game loop: the options menu built by onCreateOptionsMenu and
 * clicked through Robolectric's shadow, the LastVersion preference and music across pause and
 * resume, and the rate dialog, found by starting a fresh MainActivity after writing prefGameCount.
 * Menu items are clicked by position, so the order 0 Quit, 1 more games, 2 About, 3 privacy is
 * itself under test.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jalreto.game.Bounce.activities.MainActivity;
import com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * MainActivity's bookkeeping at start, pause and resume, the rate dialog every tenth game, and
 * the Android options menu.
 */
public class MenuTest extends GameCase {

	@Test
	public void optionsMenuItemsDoTheirJobs() {
		// The RoboMenu is only filled to count items and read a title; the clicks below go through
		// the activity's own menu.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		assertEquals("About Bounce", menu.getItem(2).getTitle().toString());

		shadowOf(activity).clickMenuItem(1);
		assertEquals(MMUSIAMoreGamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(2);
		// One frame passes so the About dialog is up before it is looked up.
		frames(1);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// The About page reaches the WebView through loadDataWithBaseURL; the shadow keeps the
		// last such call, so its HTML can be searched for the version, the history text and the
		// market link.
		String html = shadowOf((WebView) about.findViewById(R.id.webAbout)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Bounce 1.0") && html.contains(activity.getString(R.string.about_history)));
		assertTrue(html.contains("market://details?id=com.jalreto.game.Bounce"));
		about.dismiss();
		shadowOf(activity).clickMenuItem(3);
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());

		// Quit goes back to Home from another screen, and exits from Home.
		App.setStage(App.settings);
		shadowOf(activity).clickMenuItem(0);
		assertSame(App.main, App.ingame.over);
		assertFalse(activity.isFinishing());
		// A second Quit, now on Home, finishes the activity.
		shadowOf(activity).clickMenuItem(0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startRecordsTheVersionAndMusicFollowsPauseAndResume() {
		// The start writes the app's version, 1.0 here, under LastVersion.
		assertEquals("1.0", modPreferences.getPref().getString("LastVersion", null));
		assertTrue(App.music2.isPlaying());
		controller.pause();
		assertFalse(App.music2.isPlaying());
		controller.resume();
		assertTrue(App.music2.isPlaying());
	}

	/** Starts the game again after gameCount games and gives the dialog shown then, if any. */
	private Dialog startAfter(int gameCount) {
		// ShadowDialog keeps giving the last dialog ever shown, so the one from before the start
		// is remembered and only a new, showing dialog counts.
		Dialog before = ShadowDialog.getLatestDialog();
		modPreferences.getEditor().putInt("prefGameCount", gameCount).commit();
		// The count is committed first so the new MainActivity reads it while it starts.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		return d != before && d != null && d.isShowing() ? d : null;
	}

	@Test
	public void rateDialogAsksOncePerTenGamesUntilAnswered() {
		// Worked through: 9 gives nothing, 10 asks, 19 gives nothing after a No, 20 asks again,
		// and 30 stays silent once Never ask again was ticked.
		assertNull(startAfter(9));
		Dialog rate = startAfter(10);
		rate.findViewById(R.id.btnAskNo).performClick();
		assertFalse(rate.isShowing());
		assertNull(startAfter(19));

		rate = startAfter(20);
		((CheckBox) rate.findViewById(R.id.chkNeverAskAgain)).setChecked(true);
		rate.findViewById(R.id.btnAskNo).performClick();
		assertNull(startAfter(30));
	}

	@Test
	public void rateYesOpensTheMarketAndStopsAsking() {
		Dialog rate = startAfter(10);
		// Yes opens the market page, and the silent start at 20 shows it also stops later
		// questions without the checkbox.
		rate.findViewById(R.id.btnAskYes).performClick();
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.jalreto.game.Bounce", market.getDataString());
		assertNull(startAfter(20));
	}
}
