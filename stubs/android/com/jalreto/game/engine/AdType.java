// Stand-in for the ad library's ad formats (no ad network here); see AdLayout.
package com.jalreto.game.engine;

public enum AdType {
	BANNER, SMARTBANNER, SQUARE
}
