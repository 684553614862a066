package com.jalreto.game.Bounce;

import com.jalreto.game.engine.SplashActivity;

/**
 * <b>Main</b> : Ecran d'entrée (splashscreen) Redirection vers l'écran du menu
 * principal.
 */
public final class Main extends SplashActivity {
	/**
	 * Shows the splash image, then opens MainActivity, the main menu.
	 */
	public Main() {
		super(com.jalreto.game.Bounce.activities.MainActivity.class, "magmamobilegames.png", 400, 2000);
	}
}
