// Stand-in for the ad library's ad providers (no ad network here); see AdLayout.
package com.jalreto.game.engine;

public enum AdProvider {
	ADMOBMEDIATION
}
