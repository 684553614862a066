package com.jalreto.game.engine;

import android.graphics.Bitmap;

/**
 * Settings of a game, given by GameApplication.onCreateParameters().
 */
public class AppParameters {
	/** Suffix added to the market links. */
	public String LINK_MARKET_CUSTOM = "";
	public boolean ANALYTICS_ENABLED = false;
	public String ANALYTICS_CHANNEL = "";
	/** The screen stays on while the game shows. */
	public boolean DEFAULT_KEEPSCREENON_ENABLED = true;
	public int DEFAULT_ENGINE_MODE = 0;
	/** Engine messages go to the log. */
	public boolean DEBUG_MESSAGE_ENABLED = false;

	/** Suffix of the packed assets file, data<pack>.pak. */
	public String getPack() {
		return "";
	}

	public int getBufferWidth() {
		return 480;
	}

	public int getBufferHeight() {
		return 320;
	}

	/** 1: RGB_565 buffer, 2: ARGB_8888 buffer. */
	public int getColorMode() {
		return 2;
	}

	Bitmap.Config getBitmapConfig() {
		return getColorMode() == 1 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
	}
}
