/*
 * Plays challenge world 0 through the WorldsTest helpers and checks the pause overlay, the
 * end-of-game screen with its counters, and the prompt shown every tenth game. The tests rely on
 * the ball dying at the first spikes of that world to reach the end screen, and they read private
 * fields with get.
 */
package com.jalreto.game.Bounce;

import static com.jalreto.game.Bounce.WorldsTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

import org.junit.Test;

/** The pause overlay and the end of a game. */
public class EndGameTest extends GameCase {

	/** Plays challenge world 0 and holds right until the ball dies on the first spikes. */
	void playToTheSpikes() throws Exception {
		touch(MotionEvent.ACTION_DOWN, 400, 200);
		// The loop is capped at 300 frames, so a ball that never dies still ends it, and the
		// callers' assertions then fail.
		for (int f = 0; f < 300 && !App.ingame.level.ball.dead; f++)
			frames(1);
		touch(MotionEvent.ACTION_UP, 400, 200);
	}

	void tapNext() throws Exception {
		frames(40); // the closing circle and the button's slide
		tap((GameObject) get(App.endgame, "next"));
	}

	@Test
	public void pauseContinuesGoesHomeAndShowsOtherGames() throws Exception {
		WorldsTest.openWorlds(this);
		WorldsTest.tapCard(this, 0);
		Level level = App.ingame.level;
		tap((GameObject) get(App.ingame.hud, "pause"));
		frames(30);
		assertSame(App.pause, App.ingame.over);
		float camera = level.x_camera;
		frames(5);
		assertEquals(camera, level.x_camera, 0);

		tap((GameObject) get(App.pause, "next"));
		assertNull(App.ingame.over);
		frames(5);
		assertTrue(level.x_camera > camera);

		// Back during play opens pause, and back from pause resumes.
		back();
		assertSame(App.pause, App.ingame.over);
		back();
		assertNull(App.ingame.over);

		// The third back opens pause again and waits out its 30-frame entry before the other-games
		// and back buttons are tapped.
		back();
		frames(30);
		tap((GameObject) get(App.pause, "otherGames"));
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.jalreto.mmusia.activities.MMUSIAMoreGamesActivity", more.getComponent().getClassName());
		tap((GameObject) get(App.pause, "back"));
		assertSame(App.selectWorld, App.ingame.over);
	}

	@Test
	public void endOfGameCountsAgainstTheBestsAndAddsToTheTotal() throws Exception {
		WorldsTest.openWorlds(this);
		WorldsTest.tapCard(this, 0);
		playToTheSpikes();
		assertSame(App.endgame, App.ingame.over);
		assertTrue(App.ingame.freeze && App.ingame.radius > 0);
		long score = App.ingame.hud.score, distance = App.ingame.hud.distance;
		assertTrue(score > 0);
		frames(40);
		// A radius of -1 after 40 frames means the closing circle has finished.
		assertEquals(-1, App.ingame.radius, 0);
		assertEquals(distance, get(get(App.endgame, "distance"), "show"));
		assertEquals(score, modPreferences.getTotalScore());

		tapNext();
		assertNull(App.ingame.over);
		assertEquals(0, App.ingame.hud.distance);
		// A shorter game: the best distance stays.
		for (int f = 0; f < 300 && !App.ingame.level.ball.dead; f++)
			frames(1);
		frames(40);
		Object counter = get(App.endgame, "distance");
		assertEquals(0L, get(counter, "show"));
		assertEquals(distance, get(counter, "best"));

		back();
		assertSame(App.selectWorld, App.ingame.over);
		frames(1);
		// One frame lets the world screen refresh its score label from the total.
		assertEquals("Score " + score, ((Label) get(App.selectWorld, "l_score")).getText());
	}

	@Test
	public void everyTenthGameSuggestsThePainterThenAsksForARating() throws Exception {
		// prefGameCount 9 makes this game the tenth, so Next shows the bubble instead of starting
		// a new game.
		modPreferences.prefGameCount = 9;
		WorldsTest.openWorlds(this);
		WorldsTest.tapCard(this, 0);
		playToTheSpikes();
		tapNext();
		assertSame("no new game yet", App.endgame, App.ingame.over);
		Object bubble = get(App.endgame, "perso");
		assertNotNull(bubble);
		tap((GameObject) get(bubble, "yes"));
		assertSame(App.selectBall, App.ingame.over);

		// With the painter already visited and a 20th game, the same bubble opens a rating page as
		// an ACTION_VIEW intent and sets never-ask-again.
		modPreferences.getEditor().putBoolean("visited_customization", true).commit();
		modPreferences.prefGameCount = 19;
		App.setStage(App.selectWorld);
		WorldsTest.tapCard(this, 0);
		playToTheSpikes();
		tapNext();
		tap((GameObject) get(get(App.endgame, "perso"), "yes"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(modPreferences.prefAsk4RateNeverAskAgain);
	}
}
