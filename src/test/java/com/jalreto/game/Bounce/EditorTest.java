/*
 * Plays the level editor through screen taps at fixed buffer points and checks the edited map,
 * empty_map, cell by cell. openCustomCard is static and takes the GameCase to tap on, so other
 * tests can share it.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;

import org.junit.Test;

import java.io.File;

/**
 * The level editor, played on the screen: the create card of the Custom tab, the tools of the
 * side panels, help, the HUD switch to play, the camera and back.
 */
public class EditorTest extends GameCase {

	/** Opens the Custom tab of world selection and taps its card n (cards are 20 + 287n apart). */
	static void openCustomCard(GameCase game, int n) {
		App.setStage(App.selectWorld);
		frames(5);
		game.tap(365, 25);
		game.tap(153 + 287 * n, 176);
		frames(3);
	}

	/** Taps the grid cell at column x, row y while the camera is at 0 (cells are 19 px). */
	void tapCell(int x, int y) {
		// Taps the cell centre: column 10 maps to x 199, and row 5 to y 104.
		tap(x * 19 + 9, y * 19 + 9);
	}

	@Test
	public void createCardOpensEditorAndBackSavesTheListedLevel() throws Exception {
		openCustomCard(this, 0);
		assertSame(App.editor, App.ingame.over);
		assertTrue(App.ingame.level.editable);
		tap(18, 21); // black
		tapCell(10, 5);
		assertEquals(1, App.editor.empty_map[5][10]);

		back();
		assertSame(App.selectWorld, App.ingame.over);
		assertTrue(new File(activity.getFilesDir(), "custom0.byte").exists());
		// The Custom tab now lists two entries, and its first card at (153, 176) reopens the saved
		// level.
		assertEquals(2, SelectWorld.ws[2].length);

		tap(153, 176);
		frames(3);
		assertSame(App.editor, App.ingame.over);
		assertArrayEquals(ByteLevel.load("custom", "0"), App.editor.empty_map);
		assertEquals(1, App.editor.empty_map[5][10]);
	}

	@Test
	public void toolsPaintTheirCellsAndTheCameraDrags() throws Exception {
		openCustomCard(this, 0);
		byte[][] map = App.editor.empty_map;
		// Black, the 4 slopes, the 4 spikes, the small and the big star, the gravity swap, orange.
		int[][] tools = { { 18, 21 }, { 18, 213 }, { 18, 180 }, { 51, 180 }, { 51, 213 }, { 18, 299 },
			{ 18, 266 }, { 51, 266 }, { 51, 299 }, { 88, 233 }, { 88, 299 }, { 86, 173 }, { 51, 21 } };
		int[] codes = { 1, 63, 64, 65, 66, 15, 16, 17, 18, 14, 13, 111, 5 };
		// Each tool paints one cell of row 3, starting at column 7, and the message names the tool
		// that fails.
		for (int i = 0; i < tools.length; i++) {
			tap(tools[i][0], tools[i][1]);
			tapCell(7 + i, 3);
			assertEquals("tool " + i, codes[i], map[3][7 + i]);
		}
		tap(456, 255); // eraser
		tapCell(7, 3);
		assertEquals(0, map[3][7]);

		tap(456, 296); // paint
		tap(456, 86); // help: the next touch only closes it
		tapCell(7, 4);
		assertEquals(0, map[4][7]);
		tapCell(7, 4);
		assertEquals(5, map[4][7]);

		// The same HUD point switches between play and edit.
		tap(456, 24); // HUD: play
		assertNull(App.ingame.over);
		tap(456, 24); // HUD: edit
		assertSame(App.editor, App.ingame.over);

		tap(456, 214); // camera
		float start = App.ingame.level.x_camera;
		touch(MotionEvent.ACTION_DOWN, 300, 150);
		// Five moves of 30 pixels to the left drag the camera 150 to the right, and no paint lands
		// while the camera tool is on.
		for (int i = 1; i <= 5; i++) {
			touch(MotionEvent.ACTION_MOVE, 300 - 30 * i, 150);
		}
		assertEquals(start + 150, App.ingame.level.x_camera, 0.1);
		assertEquals(5, map[4][7]);
		touch(MotionEvent.ACTION_UP, 150, 150);
		float released = App.ingame.level.x_camera;
		// After the release, the camera keeps moving on its own.
		frames(10);
		assertTrue(App.ingame.level.x_camera > released);
	}
}
