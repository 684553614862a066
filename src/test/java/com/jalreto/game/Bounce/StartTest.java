package com.jalreto.game.Bounce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalreto.game.Bounce.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the game as a phone does: the splash, then MainActivity, until Home shows. The screen is
 * written to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {

	@Test
	public void splashOpensTheGameWhichShowsHome() throws Exception {
		GameCase.registerMusic();
		Main splash = Robolectric.buildActivity(Main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		GameCase.frames(30);
		assertSame(App.main, App.ingame.over);
		GameCase.screenshot(game, "target/home.png");
	}
}
