/*
 * Places and toggles the banner and square ads through Game. banner() and square() each hide the
 * other kind first, so these calls never leave both requested visible.
 */
package com.jalreto.game.Bounce;

import com.jalreto.game.engine.AdLayoutAdsKit;
import com.jalreto.game.engine.Game;

public final class MyAds {
	public static AdLayoutAdsKit adBanner;
	public static AdLayoutAdsKit adSquare;
	
	/**
	 * Centers the square ad in the area to the right of the first third of the buffer and below a
	 * top margin. It works in buffer coordinates first, then converts the result to screen pixels.
	 */
	public static void centerSquare(){
		float square_y_min = App.scaleInt(110);
		float square_x_min = App.scaleInt(80) + Game.getBufferWidth() / 3f;
		float square_w = Game.screenTobufferX(Game.dpi(300f));
		float square_h = Game.screenTobufferY(Game.dpi(250f));
		float square_x = square_x_min + (Game.getBufferWidth() - square_x_min - square_w) / 2f;
		float square_y = square_y_min + (Game.getBufferHeight() - square_y_min - square_h) / 2f;
		square_x = Game.bufferToScreenX((int)square_x);
		square_y = Game.bufferToScreenY((int)square_y);
		square_x_min = Game.bufferToScreenX((int)square_x_min);
		square_y_min = Game.bufferToScreenY((int)square_y_min);
		float max_x = (int)(Game.getDisplayWidth() - Game.dpi(300f));
		float max_y = (int)(Game.getDisplayHeight() - Game.dpi(250f));
		// Keeps the ad clear of the left and top limits and inside the display edge. The max
		// checks come last, so on a display too small for 300x250 dp the right and bottom edges
		// win over the minimums.
		if (square_x < square_x_min) square_x = square_x_min;
		if (square_y < square_y_min) square_y = square_y_min;
		if (square_x > max_x) square_x = max_x;
		if (square_y > max_y) square_y = max_y;
		MyAds.adSquare.setMarginLeft((int) square_x);
		MyAds.adSquare.setMarginTop((int) square_y);
	}
	private static void showBanner(){
		Game.showBanner();
	}
	private static void showSquare(){
		Game.showSquare();
	}
	private static void hideBanner(){
		Game.hideBanner();
	}
	private static void hideSquare(){
		Game.hideSquare();
	}
	public static void hide(){
		hideBanner();
		hideSquare();
	}
	public static void square(){
		hideBanner();
		showSquare();
	}
	public static void banner(){
		hideSquare();
		showBanner();
	}
}
