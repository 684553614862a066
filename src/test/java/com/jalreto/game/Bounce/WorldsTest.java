/*
 * Besides its two tests, gives the other test classes their way into the game: get reads any
 * private field up the class chain, openWorlds taps Home's private play button, and tapCard taps a
 * challenge card by its WorldButton bounds minus the row's scroll. The tests check tabs, card
 * previews, the drag and fling of the card row, and that challenge world i opens at a total score
 * of 4000 times i.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.ui.Scrollable;
import com.jalreto.game.Bounce.widget.WorldButton;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

/** World selection and the choice of a challenge world. */
public class WorldsTest extends GameCase {

	/** A field the game keeps to itself (widgets of the stages), by name. */
	static Object get(Object o, String name) throws Exception {
		// Walks from the object's class up its superclasses so fields of a base class are found;
		// the NoSuchFieldException escapes only once Object has been searched.
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
		}
	}

	/** Home's Play button, then world selection settles. */
	static void openWorlds(GameCase g) throws Exception {
		frames(20);
		g.tap((GameObject) get(App.main, "play"));
		frames(20);
	}

	/** A tap on the card of challenge world i (cards 0 and 1 show without scrolling). */
	static void tapCard(GameCase g, int i) {
		WorldButton w = SelectWorld.ws[0][i];
		// Aims a quarter into the card from its left and at its vertical middle; subtracting
		// scrollX turns the card's place in the row into a screen x.
		g.tap(w.x - App.selectWorld.view[0].scrollX + w.w / 4f, w.y + w.h / 2f);
	}

	@Test
	public void tabsPreviewsScrollingAndBack() throws Exception {
		openWorlds(this);
		assertSame(App.selectWorld, App.ingame.over);
		WorldButton first = SelectWorld.ws[0][0];
		((Thread) get(first, "previewThread")).join();
		// The preview is made on its card's previewThread; joining it first makes the preview and
		// its PNG file ready to check.
		assertNotNull(get(first, "preview"));
		assertTrue(new File(activity.getFilesDir(), "challenge_preview0.png").exists());
		// Card 5 is off screen, so no preview has been made for it yet.
		assertNull("off screen: spinner", get(SelectWorld.ws[0][5], "preview"));

		// Tabs 0, 1 and 2 are tapped at x 70, 200 and 365 on the top strip.
		tap(200, 20);
		assertEquals(1, SelectWorld.tab);
		tap(365, 20);
		assertEquals(2, SelectWorld.tab);
		tap(70, 20);
		assertEquals(0, SelectWorld.tab);

		Scrollable row = App.selectWorld.view[0];
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, 400 - 40 * i, 200);
		// Five moves of 40 px scroll the row by 200, within 1.
		assertEquals(200, row.scrollX, 1);
		touch(MotionEvent.ACTION_UP, 200, 200);
		frames(20);
		// After release the row keeps moving, past 250 within 20 frames.
		assertTrue("flung on: " + row.scrollX, row.scrollX > 250);
		assertSame(App.selectWorld, App.ingame.over);

		back();
		assertSame(App.main, App.ingame.over);
	}

	@Test
	public void challengeWorldUnlocksAtIndexTimes4000AndPlaysItsLevel() throws Exception {
		// 3999 is one short of card 1's 4000; the label shows it with a grouping comma.
		modPreferences.addToTotalScore(3999);
		openWorlds(this);
		assertEquals("Score 3,999", ((Label) get(App.selectWorld, "l_score")).getText());
		tapCard(this, 1);
		assertSame("locked", App.selectWorld, App.ingame.over);

		modPreferences.addToTotalScore(1);
		tapCard(this, 1);
		assertNull(App.ingame.over);
		// The one extra point unlocks it, and the level opened has index 1 and the board of
		// challenge_levels[1].
		assertEquals(1, App.ingame.level.index);
		assertArrayEquals(SelectWorld.challenge_levels[1], App.ingame.level.board);
	}
}
