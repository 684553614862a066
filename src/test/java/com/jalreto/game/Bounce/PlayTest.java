/*
 * Plays real levels frame by frame: pilot reads the level board and the ball's private gravity and
 * vy through WorldsTest.get and holds or releases a touch on the right of the screen, which hold
 * only sends when it changes. Tests cover a full run of the last challenge world until the board
 * grows past 120 columns with the first level appended, the three ways the ball dies, the LOD
 * flags that slow frames turn off and a new game turns back on, and the floor ByteLevel gives for
 * unreadable levels. Frame times come from ShadowSystemClock, advanced by hand.
 */
package com.jalreto.game.Bounce;

import static com.jalreto.game.Bounce.WorldsTest.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.DrawFilter;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.bounce.HUD;
import com.jalreto.game.Bounce.bounce.LeftSide;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteLevel;
import com.jalreto.game.Bounce.system.LOD;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Play, continuous challenge play and the packed levels. */
public class PlayTest extends GameCase {
	/**
	 * Whether a touch is held now; hold compares against it so each press and release is sent
	 * once.
	 */
	boolean down;

	void openWorld(int i) throws Exception {
		WorldsTest.openWorlds(this);
		WorldsTest.tapCard(this, i);
	}

	void hold(boolean press) {
		// Only a change sends a touch, ACTION_DOWN or ACTION_UP at (400, 200); otherwise frames(1)
		// runs, so a loop of hold calls keeps the game moving either way.
		if (press != down)
			touch(press ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 400, 200);
		else
			frames(1);
		down = press;
	}

	/**
	 * One frame of a careful player: pushes right while the ball rises, or to leave a spike or a
	 * gap below it, or when the left edge comes near.
	 */
	void pilot() throws Exception {
		Level l = App.ingame.level;
		Ball b = l.ball;
		// wx is the ball's place in the level, its screen x plus the camera's scroll, so dividing
		// by Editor.cell gives a board column.
		float cell = Editor.cell, wx = b.x + l.x_camera;
		int g = (Integer) get(b, "gravity");
		boolean unsafe = false;
		// Scans from one column left of the ball's left edge to one right of its right edge; if
		// cell were 30 and radius 10, wx 305 would give columns 8 to 11.
		for (int c = (int) ((wx - Ball.radius) / cell) - 1; c <= (int) ((wx + Ball.radius) / cell) + 1; c++) {
			// Any code from 15 to 62 on any of the 17 rows of those columns counts as danger.
			for (int y = 0; y < 17; y++)
				unsafe |= l.board[y][c] >= 15 && l.board[y][c] < 63;
			// With gravity 1 an empty cell on row 15 is a gap below; with gravity flipped this
			// check is skipped.
			unsafe |= g == 1 && l.board[15][c] == 0;
		}
		// Pushes right when danger is near, when the ball is within 120 px of the left of the
		// screen, or while it moves against gravity (vy times gravity below 0) left of x 250.
		hold(unsafe || b.x < 120 || ((Float) get(b, "vy") * g < 0 && b.x < 250));
	}

	@Test
	public void lastChallengeLevelPlaysOnIntoTheFirst() throws Exception {
		// 36000 is 9 times 4000, the score that unlocks challenge world 9.
		modPreferences.addToTotalScore(36000);
		WorldsTest.openWorlds(this);
		// Six drags of 440 px each take the row to its end so card 9 is on screen; tapCard allows
		// for the scroll.
		for (int i = 0; i < 6; i++) { // drags the row to its end
			touch(MotionEvent.ACTION_DOWN, 460, 200);
			touch(MotionEvent.ACTION_MOVE, 240, 200);
			touch(MotionEvent.ACTION_MOVE, 20, 200);
			touch(MotionEvent.ACTION_UP, 20, 200);
		}
		frames(20);
		WorldsTest.tapCard(this, 9);
		assertNull(App.ingame.over);
		Level level = App.ingame.level;
		HUD hud = App.ingame.hud;
		boolean flipped = false, particles = false, fading = false;
		// The loop ends once the board is longer than 120 columns, that is once the next level has
		// been appended; the 700-frame bound turns a stuck run into a failure.
		for (int f = 0; level.board[0].length == 120; f++) {
			assertTrue("alive at frame " + f, !level.ball.dead && f < 700);
			long stars = hud.stars;
			pilot();
			// Remembers any frame with flipped gravity, and text particles seen on a frame where a
			// star was taken.
			flipped |= (Integer) get(level.ball, "gravity") < 0;
			if (hud.stars > stars)
				for (int a : (int[]) get(get(level, "text_particules"), "alpha"))
					particles |= a > 0;
			for (int a : (int[]) get(get(level, "particules"), "alpha"))
				fading |= a > 0 && a < 255; // the bitmap particles live and fade
		}
		assertTrue(level.x_camera > 1300 && hud.distance > 60 && hud.stars > 0 && flipped && particles && fading);
		// Score is distance plus 10 per star: distance 70 and 3 stars give 100.
		assertEquals(hud.distance + 10 * hud.stars, hud.score);
		// The shadow vibrator records a duration only once something asked to vibrate during the
		// run.
		assertTrue(shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() > 0);
		// Columns 120 to 239 of the grown board must equal challenge level 0, row by row.
		for (int y = 0; y < 17; y++)
			assertArrayEquals(SelectWorld.challenge_levels[0][y], Arrays.copyOfRange(level.board[y], 120, 240));
	}

	@Test
	public void ballDiesAtTheLeftEdgeOnSpikesAndOffTheBottom() throws Exception {
		modPreferences.addToTotalScore(4000);
		openWorld(0);
		Ball ball = App.ingame.level.ball;
		// A touch at x 100, unlike pilot's at 400, pushes the ball back until it dies at the left
		// edge, within 60 frames.
		touch(MotionEvent.ACTION_DOWN, 100, 200); // a push to the left
		for (int f = 0; f < 60 && !ball.dead; f++)
			frames(1);
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertTrue(ball.dead && ball.x - Ball.radius < LeftSide.width / 2f);
		assertSame(App.endgame, App.ingame.over);

		frames(40);
		// After 40 frames end of game's private next button is tapped, which starts play again.
		tap((GameObject) get(App.endgame, "next"));
		ball = App.ingame.level.ball;
		for (int f = 0; f < 300 && !ball.dead; f++)
			hold(true);
		hold(false);
		float column = (ball.x + App.ingame.level.x_camera) / Editor.cell;
		// The column is the ball's world x over the cell size; 800 px over cells of 30 would give
		// 26.7, inside the accepted 25 to 28.5.
		assertTrue("on the spikes of columns 26-27: " + column, ball.dead && column > 25 && column < 28.5);
		// Dying inside the buffer height shows this death came from the spikes, not a fall.
		assertTrue(ball.y < Game.getBufferHeight());

		back();
		WorldsTest.tapCard(this, 1); // a gap at columns 26-28
		ball = App.ingame.level.ball;
		// Holds right until the ball passes column 27.5, inside the gap, then lets go so it drops.
		while (ball.x + App.ingame.level.x_camera < 27.5f * Editor.cell)
			hold(true);
		for (int f = 0; f < 300 && !ball.dead; f++)
			hold(false);
		// Only a fall leaves the ball's top edge below the buffer.
		assertTrue(ball.dead && ball.y - Ball.radius > Game.getBufferHeight());
	}

	@Test
	public void slowFramesDropTheEffects() throws Exception {
		// The frame counter lives on from the earlier tests, whose clocks went further.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
		openWorld(0);
		assertTrue(LOD.antialiasing && LOD.shadow);
		for (int i = 0; i < 20; i++) {
			// 200 ms a frame is five frames a second; twenty such frames turn every LOD flag off.
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
			frames(1);
		}
		assertFalse(LOD.antialiasing || LOD.leftside || LOD.trainee || LOD.particules || LOD.ballshadow || LOD.light
				|| LOD.shadow);
	}

	@Test
	public void aNewGameTurnsAntiAliasingBackOn() throws Exception {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
		openWorld(0);
		// Stops as soon as anti-aliasing goes, so other LOD flags may still be on.
		for (int i = 0; i < 20 && LOD.antialiasing; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(200));
			frames(1);
		}
		assertFalse(LOD.antialiasing);
		// The buffer's filter without anti-aliasing (Robolectric draws alike under either filter).
		DrawFilter slow = Game.mCanvas.getDrawFilter();
		App.ingame.onEnter(); // a new game, as the end of game's Next starts it
		assertNotSame(slow, Game.mCanvas.getDrawFilter());
		// onEnter restores Game.dwfilter, the filter in use when anti-aliasing is on.
		assertSame(Game.dwfilter, Game.mCanvas.getDrawFilter());
	}

	@Test
	public void unreadableLevelGivesAGeneratedFloor() throws Exception {
		// Bytes that are not a zip make custom 7 unreadable; both it and level x must come back as
		// the same kind of generated map.
		Files.write(new File(activity.getFilesDir(), "custom7.byte").toPath(), "not a zip".getBytes());
		for (byte[][] map : new byte[][][] { ByteLevel.load("custom", "7"), ByteLevel.load("level", "x") }) {
			assertEquals(120, map[0].length);
			byte floor = map[16][0];
			// The floor code is read from row 16 and must lie from 1 to Colors.size; rows 15 and
			// 16 hold only it and every other cell is 0.
			assertTrue(floor > 0 && floor <= Colors.size);
			for (int y = 0; y < 17; y++)
				for (int x = 0; x < 120; x++)
					assertEquals(y >= 15 ? floor : 0, map[y][x]);
		}
	}
}
