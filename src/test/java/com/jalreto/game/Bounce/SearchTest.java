/*
 * Runs world selection's search against the LevelServer that CommunityTest starts, typing the key
 * into the search dialog and waiting in CommunityTest.waitFor until a view of the answer appears.
 * A found level must join SelectWorld.community_level_names and start when Play is pressed; a
 * three-letter key must leave the dialog open, and an unknown six-letter key must bring the error
 * view. The server is stopped after each test so the next one can start it again.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.Arrays;

/** Search a level by its key on the level server stand-in. */
public class SearchTest extends GameCase {

	@After
	public void stopServer() {
		// CommunityTest.server is static, so this class stops it though it never holds it itself.
		CommunityTest.server.stop(0);
	}

	/** Taps the search button of world selection and types key into its dialog. */
	private Dialog search(String key) {
		App.setStage(App.selectWorld);
		// The search button sits at (447, 21) on world selection.
		tap(447, 21);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.txtSearchKey)).setText(key);
		d.findViewById(R.id.btnSearch).performClick();
		return d;
	}

	private boolean latestShows(int id) {
		// ShadowDialog gives the latest dialog whatever it is, so the answer is told apart by a
		// view id only its layout has.
		return ShadowDialog.getLatestDialog().findViewById(id) != null;
	}

	@Test
	public void searchFetchesASharedLevelAndPlayStartsIt() throws Exception {
		CommunityTest.startServer(Files.createTempDirectory("levels").toFile());
		String id = CommunityTest.share(ByteLevel.load("level", "5"));
		modPreferences.setLastFetch(System.currentTimeMillis()); // no daily download brings it
		search(id);
		CommunityTest.waitFor(() -> latestShows(R.id.btnPlay));
		assertTrue(Arrays.asList(SelectWorld.community_level_names).contains(id));

		ShadowDialog.getLatestDialog().findViewById(R.id.btnPlay).performClick();
		frames(3);
		assertNull(App.ingame.over);
		// The found level opens on tab 1 with the board of level 5, the map that was shared.
		assertEquals(1, SelectWorld.tab);
		assertArrayEquals(ByteLevel.load("level", "5"), App.ingame.level.board);
	}

	@Test
	public void aShortKeyDoesNothingAnUnknownOneShowsTheError() throws Exception {
		CommunityTest.startServer(Files.createTempDirectory("levels").toFile());
		Dialog d = search("abc");
		// After three frames the search dialog is still the latest and showing, so a key this
		// short sent no request.
		frames(3);
		assertTrue(d.isShowing());
		assertSame(d, ShadowDialog.getLatestDialog());

		search("zzzzzz");
		CommunityTest.waitFor(() -> latestShows(R.id.txtBackupInfoError));
	}
}
