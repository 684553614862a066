/*
 * Turns rendering features off one at a time while the frame rate stays low; reset switches them
 * all back on.
 */
package com.jalreto.game.Bounce.system;

import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.RenderCounter;

public final class LOD
{

	public static boolean antialiasing = true;
	public static boolean particules = true;
	public static boolean leftside = true;
	public static boolean shadow = true;
	public static boolean light = true;
	public static boolean ballshadow = true;
	public static boolean trainee = true;

	public static void reset()
	{
		antialiasing = true;
		Game.setAntiAliasEnabled(modPreferences.antiAliasing);
		particules = true;
		leftside = true;
		shadow = true;
		light = true;
		ballshadow = true;
		trainee = true;
	}

	/**
	 * Turns off at most one flag per call. Antialiasing goes first, below 25 fps. Below 24 fps,
	 * leftside, trainee, particules, ballshadow, light and shadow follow in that order. Flags stay
	 * off until reset.
	 */
	public static void onRender()
	{
		int fps = RenderCounter.getFPS();
		if (antialiasing && fps < 25)
		{
			antialiasing = false;
			Game.setAntiAliasEnabled(antialiasing);
		} else if (leftside && fps < 24)
		{
			leftside = false;
		} else if (trainee && fps < 24)
		{
			trainee = false;
		} else if (particules && fps < 24)
		{
			particules = false;
		} else if (ballshadow && fps < 24)
		{
			ballshadow = false;
		} else if (light && fps < 24)
		{
			light = false;
		} else if (shadow && fps < 24)
		{
			shadow = false;
		}
	}

}
