/*
 * Runs the community level flow against an HTTP server started by reflection on a temporary
 * directory. Sharing uploads a level, HttpCommunication.get downloads the shared ones, SelectWorld
 * lists and sorts them, and Stats counts plays and deaths and uploads them. Static state that
 * survives between tests, the last download and the Stats fields, is cleared in startServer.
 * waitFor polls while running game frames, because downloads and uploads finish on other threads.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.jalreto.game.Bounce.bounce.HttpCommunication;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.LevelStats;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.Game;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Date;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Community levels against the level server stand-in on port 80. */
public class CommunityTest extends GameCase {
	static HttpServer server;

	/**
	 * Stops the server after every test so that the next start can bind the port again.
	 */
	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Starts the stand-in on dir and clears what a new process has not fetched yet. */
	static File startServer(File dir) throws Exception {
		server = (HttpServer) Class.forName("LevelServer").getMethod("start", File.class, int.class).invoke(null, dir, 80);
		HttpCommunication.received = null;
		forgetStats();
		return dir;
	}

	/** Sets a field of Stats, as a new process has it. */
	static Object statsField(String name, boolean clear) throws Exception {
		Field field = Stats.class.getDeclaredField(name);
		field.setAccessible(true);
		// The field is set to null only when clear is true; the value after that is returned
		// either way, so false just reads it.
		if (clear) field.set(null, null);
		return field.get(null);
	}

	static void forgetStats() throws Exception {
		statsField("infos", true);
		statsField("run_thread", true);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls at most 250 times, with 20 ms of sleep plus one frame each, and fails the test if
		// done is still false.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			frames(1);
		}
		assertTrue(done.getAsBoolean());
	}

	/** Shares a level as Debug.showShareConfirmation does; returns its name. */
	static String share(byte[][] level) throws Exception {
		String[] name = new String[1];
		// sendLevel is handed an open dialog, and the wait ends when it is no longer showing;
		// name[0] then holds the level's name.
		AlertDialog wait = new AlertDialog.Builder(Game.getContext()).show();
		HttpCommunication.sendLevel(0, level, name, wait);
		waitFor(() -> !wait.isShowing());
		return name[0];
	}

	static String serverStats() throws Exception {
		return new String(new URL("http://levels.example/stats").openStream().readAllBytes());
	}

	private void download() throws Exception {
		HttpCommunication.get();
		waitFor(() -> HttpCommunication.ok);
	}

	private void communityTab(String name) throws Exception {
		App.setStage(App.selectWorld);
		// (227, 27) opens the Community tab. The wait ends once Stats marks the named level
		// for_real.
		tap(227, 27);
		waitFor(() -> Stats.get("community/" + name).for_real);
	}

	private String[] listed() {
		String[] names = new String[SelectWorld.ws[1].length];
		for (int i = 0; i < names.length; i++) names[i] = SelectWorld.community_level_names[SelectWorld.ws[1][i].index];
		return names;
	}

	@Test
	public void sharedLevelIsDownloadedOnceADayListedAndSortedByServerStats() throws Exception {
		File dir = Files.createTempDirectory("levels").toFile();
		// Two levels named played and deaths are put on the server, with stats rows that make Most
		// played and Hardest order them differently.
		Files.write(new File(dir, "played").toPath(), new byte[2040]);
		Files.write(new File(dir, "deaths").toPath(), new byte[2040]);
		Files.writeString(new File(dir, "stats").toPath(), "played\t2000\t50\t0\t3\ndeaths\t1000\t5\t0\t90\n");
		startServer(dir);
		// Blocks of every colour: the level's zip entry does not inflate in a single read.
		byte[][] busy = new byte[17][120];
		Random random = new Random(1);
		for (byte[] row : busy)
			for (int x = 0; x < row.length; x++) row[x] = (byte) random.nextInt(Colors.size + 1);
		String id = share(busy);
		assertTrue(id.matches("[a-z]{6}") && new File(dir, id).isFile());

		download();
		File community = new File(activity.getFilesDir(), "community");
		assertArrayEquals(busy, ByteLevel.load("community", id));
		communityTab(id);
		tap(73, 107); // New
		assertArrayEquals(new String[] { id, "played", "deaths" }, listed());
		tap(127, 163); // Most played
		assertArrayEquals(new String[] { "played", "deaths", id }, listed());
		tap(110, 227); // Hardest
		assertArrayEquals(new String[] { "deaths", "played", id }, listed());

		String later = share(ByteLevel.load("level", "4"));
		// Clearing received makes get fetch again; the new level's missing file then shows that
		// the second download of the day was skipped.
		HttpCommunication.received = null;
		HttpCommunication.get();
		// A fixed wait is used, since a skipped download gives no signal to wait for.
		Thread.sleep(300);
		assertFalse(new File(community, later + ".byte").exists());
	}

	@Test
	public void aLevelAppendedAheadOfTheBallIsNotCharged() throws Exception {
		startServer(Files.createTempDirectory("levels").toFile());
		String[] ids = { share(ByteLevel.load("level", "3")), share(ByteLevel.load("level", "4")) };
		download();
		communityTab(ids[1]);
		tap(SelectWorld.ws[1][0]);
		String played = SelectWorld.community_level_names[App.ingame.level.index];
		String other = played.equals(ids[0]) ? ids[1] : ids[0];
		// The camera nears the end: a level is appended; the ball dies before it reaches it.
		App.ingame.level.x_camera = 120 * Editor.cell - Game.getBufferWidth() * 2;
		waitFor(() -> App.ingame.over == App.endgame);
		// 240 columns: the played level's 120 plus the appended level.
		assertEquals(240, App.ingame.level.board[0].length);
		LevelStats s = Stats.get("community/" + played), o = Stats.get("community/" + other);
		assertTrue(o.for_real);
		// Only the level where the ball died counts a play and a death.
		assertEquals("1 1 0 0", s.curr_played + " " + s.curr_death + " " + o.curr_played + " " + o.curr_death);
	}

	@Test
	public void playsAndDeathsAreKeptUntilAnUploadIsDue() throws Exception {
		startServer(Files.createTempDirectory("levels").toFile());
		String id = share(ByteLevel.load("level", "3"));
		download();
		communityTab(id);
		tap(SelectWorld.ws[1][0]);
		// The camera jumps on until the ball is in the next community level, which is appended.
		App.ingame.level.x_camera = 122 * Editor.cell - App.ingame.level.ball.x;
		waitFor(() -> App.ingame.over == App.endgame);
		assertEquals(240, App.ingame.level.board[0].length);
		LevelStats s = Stats.get("community/" + id);
		// Only one level is shared, so the appended level is the same one, and it counts two plays
		// and one death.
		assertEquals(2, s.curr_played);
		assertEquals(1, s.curr_death);

		// Uploaded today: no upload is due, the counts are kept for a later day.
		SharedPreferences pref = modPreferences.getPref();
		// An upload stamp from today leaves the server's row unchanged. Moving the stamp back two
		// days makes sendData upload, and after that the stored play count is reset.
		pref.edit().putLong("stats_uploaded", new Date().getTime()).commit();
		Stats.sendData();
		assertTrue(serverStats().endsWith("\t0\t0\t0\n"));
		pref.edit().putLong("stats_uploaded", pref.getLong("stats_uploaded", 0) - 2 * 86400000L).commit();
		Stats.sendData();
		assertTrue(serverStats().endsWith("\t2\t0\t1\n"));
		assertEquals(0, pref.getLong("stats_me_played_" + id, -1));

		// Quit, then a launch in the same process: Home shows and no play is counted.
		App.setStage(App.quit);
		frames(30);
		tap(HomeTest.YES[0], HomeTest.YES[1]);
		controller.pause().stop().destroy();
		// launch builds the splash and a new MainActivity in this same process, so the static
		// stages and Stats remain.
		launch();
		assertEquals(0, Stats.get("community/" + id).curr_played);
	}

	@Test
	public void cachedStatsAreNotLostToThePlaceholder() throws Exception {
		modPreferences.getEditor().putString("stats", "abc\t1\t2\t0\t3").putLong("stats_time", new Date().getTime()).commit();
		Stats.assoc("community/abc", "abc");
		// The thread that reads the cached stats could end before the placeholder was set.
		for (int i = 0; i < 100; i++) {
			// Repeated 100 times, each time from cleared Stats, because the reading thread's
			// timing varies from run to run.
			forgetStats();
			Stats.get("community/abc");
			((Thread) statsField("run_thread", false)).join();
			// The join just before means the cached stats have already been read when this check
			// runs.
			assertTrue("fetch " + i, Stats.get("community/abc").for_real);
		}
	}
}
