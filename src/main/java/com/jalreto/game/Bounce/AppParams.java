/*
 * Engine start-up settings for the game: analytics, keep-screen-on and debug flags, and a drawing
 * buffer sized from the HD preference.
 */
package com.jalreto.game.Bounce;

import com.jalreto.game.engine.AppParameters;
import com.jalreto.game.engine.Game;

public final class AppParams extends AppParameters {


	public AppParams() {
		super();
		this.LINK_MARKET_CUSTOM = "-Bounce";
		this.ANALYTICS_ENABLED = true;
		this.ANALYTICS_CHANNEL = "YOUR_ANALYTICS_ID";
		this.DEFAULT_KEEPSCREENON_ENABLED = true;
		this.DEFAULT_ENGINE_MODE = 1;
		this.DEBUG_MESSAGE_ENABLED = true;
	}

	@Override
	public String getPack() {
		return "";
	}

	@Override
	public int getBufferWidth() {
		// HD gives a 720×480 buffer and otherwise 480×320, the same 1.5 ratio as App.multiplier.
		return modPreferences.hd() ? 720 : 480;
	}

	@Override
	public int getBufferHeight() {
		return modPreferences.hd() ? 480 : 320;
	}

	@Override
	public int getColorMode() {
		return (Game.getAndroidSDKVersion() > 4 ? 2 : 1);
	}

}
