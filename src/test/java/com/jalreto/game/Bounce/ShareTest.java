/*
 * Goes from a saved custom level through the editor's share preview to the upload: preview saves
 * the map as custom 0 and opens the preview, refusal reads the preview's private bad_explain
 * label, and shareAndConfirm confirms and waits for the answer dialog. LevelServer runs in this
 * JVM on port 80 and stores each level as a file named by its six-letter id; after every test it
 * is stopped and Stats' static ids are cleared. The maps come from level, whose count and code of
 * marks are set through step and mark.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.Label;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Sharing a custom level from the editor: the preview's refusals, the upload to the level server
 * stand-in on 127.0.0.1:80 (stubs/hosts names it), its success and error dialogs.
 */
public class ShareTest extends GameCase {
	/**
	 * Null until startServer succeeds; stopServer checks it because not every test starts one.
	 */
	HttpServer server;

	@After
	public void stopServer() throws Exception {
		if (server != null) server.stop(0);
		// The ids of shared levels are static: custom/0 must not stay shared for the next test.
		Field ids = Stats.class.getDeclaredField("ids");
		ids.setAccessible(true);
		((Map<?, ?>) ids.get(null)).clear();
	}

	/** Starts LevelServer (default package) on port 80, waiting while another run holds it. */
	void startServer(File dir) throws Exception {
		// Tries again each second while start fails, for instance while the port is taken, and
		// lets the failure through on the 121st try.
		for (int i = 0; server == null; i++) {
			try {
				// Reflection is needed because a class in the default package cannot be imported
				// from a named package.
				server = (HttpServer) Class.forName("LevelServer").getMethod("start", File.class, int.class).invoke(null, dir, 80);
			} catch (InvocationTargetException e) {
				if (i == 120) throw e;
				Thread.sleep(1000);
			}
		}
	}

	/** A floor with a mark of the given code every step columns, on rows that go down and up. */
	static byte[][] level(int mark, int step) {
		byte[][] map = new byte[17][120];
		for (int x = 0; x < 120; x++) {
			// Rows 15 and 16 form a floor of code 1.
			map[15][x] = map[16][x] = 1;
			// Every step-th column gets the mark on a row from 2 to 9 that cycles with x / step:
			// with step 5, x 0 to 35 use rows 2 to 9, x 40 starts again at row 2, and there are 24
			// marks in all.
			if (x % step == 0) map[2 + x / step % 8][x] = (byte) mark;
		}
		return map;
	}

	/** Saves the map as custom level 0, opens it in the editor and taps the editor's share. */
	void preview(byte[][] map) {
		ByteLevel.save("custom", "0", map);
		EditorTest.openCustomCard(this, 0);
		// (456, 138) is the editor's share button.
		tap(456, 138);
		assertSame(App.preview_share, App.ingame.over);
	}

	String refusal() throws Exception {
		Field f = App.preview_share.getClass().getDeclaredField("bad_explain");
		f.setAccessible(true);
		Label l = (Label) f.get(App.preview_share);
		// Null means the preview found nothing to refuse.
		return l == null ? null : l.getText();
	}

	/** Taps the preview's Share button and then the confirm dialog's Share; returns the answer. */
	Dialog shareAndConfirm() throws Exception {
		tap(380, 187);
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btnOk).performClick();
		assertSame(App.selectWorld, App.ingame.over);
		// Polls up to 300 times, 20 ms apart, while the waiting dialog is the latest, running a
		// frame each time.
		for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().findViewById(R.id.txtSearchWait) != null; i++) {
			Thread.sleep(20);
			frames(1);
		}
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void sharedLevelIsUploadedAnnouncedAndThenPlayed() throws Exception {
		File dir = Files.createTempDirectory("levels").toFile();
		startServer(dir);
		// Code Colors.size + 1 every 5 columns gives 24 marks, a map the preview accepts.
		byte[][] map = level(Colors.size + 1, 5);
		preview(map);
		assertNull(refusal());

		Dialog success = shareAndConfirm();
		success.findViewById(R.id.btnShareMyLevel).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The one file with a six-letter lowercase name is the stored level, and the shared text
		// must carry that id.
		String name = dir.list((d, n) -> n.matches("[a-z]{6}"))[0];
		assertTrue(text, text.contains(name));
		// The stored bytes must equal ByteLevel.data of the map.
		assertArrayEquals(ByteLevel.data(map), Files.readAllBytes(new File(dir, name).toPath()));

		frames(3);
		// A tap at (153, 176) then starts play, and the level opened is not editable.
		tap(153, 176);
		frames(3);
		assertNull(App.ingame.over);
		assertFalse(App.ingame.level.editable);
	}

	@Test
	public void previewRefusesBoringOrTooFewOrTooManyStars() throws Exception {
		// An empty map, 24 marks of code 2, and 120 marks of Colors.size + 2, matched in order
		// with the three refusal strings.
		byte[][][] maps = { new byte[17][120], level(2, 5), level(Colors.size + 2, 1) };
		int[] reasons = { R.string.res_boring, R.string.res_notenough_stars, R.string.res_toomany_stars };
		for (int i = 0; i < maps.length; i++) {
			preview(maps[i]);
			assertEquals(activity.getString(reasons[i]), refusal());
			tap(380, 187);
			// A refused preview opens no confirm dialog when Share is tapped.
			assertNull(ShadowDialog.getLatestDialog());
		}
	}

	@Test
	public void refusedUploadShowsTheErrorDialog() throws Exception {
		// The server cannot store levels in a folder that is a file: it answers 400.
		startServer(File.createTempFile("levels", ""));
		preview(level(Colors.size + 1, 5));
		Dialog error = shareAndConfirm();
		// The error is an AlertDialog whose custom view has the message text as its first child.
		View text = ((ViewGroup) shadowOf((AlertDialog) error).getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.share_error), ((TextView) text).getText().toString());
	}
}
