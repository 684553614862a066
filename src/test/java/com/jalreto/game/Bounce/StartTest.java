/*
 * Runs GameCase.launch outside a GameCase, under its own Robolectric runner on an 800x480
 * landscape mdpi screen, checks that Home is the stage in front and saves the screen through
 * GameCase.screenshot.
 */
package com.jalreto.game.Bounce;

import static org.junit.Assert.assertSame;

import com.jalreto.game.Bounce.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as a phone does: the splash, then MainActivity, until Home shows. The screen is
 * written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void splashOpensTheGameWhichShowsHome() throws Exception {
		MainActivity game = GameCase.launch();
		assertSame(App.main, App.ingame.over);
		GameCase.screenshot(game, "target/home.png");
	}
}
