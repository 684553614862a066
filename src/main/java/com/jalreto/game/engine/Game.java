package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * The engine's entry points for the game: the buffer and its drawing, resources, sound, the
 * display, the market links and the ads.
 */
public final class Game {
	/** Draws into the buffer that the screen shows. */
	public static Canvas mCanvas;
	/** The draw filter of the buffer: bitmap filtering, with anti-aliasing when it is enabled. */
	public static DrawFilter dwfilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

	static GameActivity activity;
	static AppParameters params;
	static GameRate rate = GameRate.fast;
	static int colorMode = 2;
	private static boolean soundEnabled = true;
	private static boolean vibrateEnabled = true;
	/** Set by Quit: the next activity starts the game again from its first stage. */
	static boolean quit;
	private static final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	private static final String MARKET = "market://details?id=";
	private static final String PUBLISHER = "JalreTo";

	public static Activity getContext() {
		return activity;
	}

	public static int getBufferWidth() {
		return params.getBufferWidth();
	}

	public static int getBufferHeight() {
		return params.getBufferHeight();
	}

	public static String getResString(int id) {
		return activity.getString(id);
	}

	public static File getFilesDir() {
		return activity.getFilesDir();
	}

	// Display

	private static DisplayMetrics metrics() {
		return activity != null ? activity.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
	}

	public static int getDisplayWidth() {
		return metrics().widthPixels;
	}

	public static int getDisplayHeight() {
		return metrics().heightPixels;
	}

	/** The longest side of the display, in pixels. */
	public static int getDisplaySize() {
		return Math.max(getDisplayWidth(), getDisplayHeight());
	}

	public static boolean isHD() {
		return getDisplaySize() > 1300;
	}

	private static float inches() {
		DisplayMetrics m = metrics();
		float w = m.widthPixels / m.xdpi, h = m.heightPixels / m.ydpi;
		return (float) Math.sqrt(w * w + h * h);
	}

	public static boolean isTablet() {
		return inches() >= 6.5f;
	}

	public static boolean isBigTablet() {
		return inches() >= 9f;
	}

	/** dp to display pixels. */
	public static float dpi(float dp) {
		return dp * metrics().density;
	}

	public static float screenTobufferX(float x) {
		return x * getBufferWidth() / getDisplayWidth();
	}

	public static float screenTobufferY(float y) {
		return y * getBufferHeight() / getDisplayHeight();
	}

	public static float bufferToScreenX(int x) {
		return (float) x * getDisplayWidth() / getBufferWidth();
	}

	public static float bufferToScreenY(int y) {
		return (float) y * getDisplayHeight() / getBufferHeight();
	}

	public static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	// Settings

	public static void setRate(GameRate r) {
		rate = r;
	}

	public static void setColorMode(int mode) {
		colorMode = mode;
	}

	public static void setAntiAliasEnabled(boolean enabled) {
		dwfilter = new PaintFlagsDrawFilter(enabled ? 0 : Paint.ANTI_ALIAS_FLAG, Paint.FILTER_BITMAP_FLAG | (enabled ? Paint.ANTI_ALIAS_FLAG : 0));
		if (mCanvas != null) mCanvas.setDrawFilter(dwfilter);
	}

	public static void setSoundEnable(boolean enabled) {
		soundEnabled = enabled;
	}

	static boolean isSoundEnabled() {
		return soundEnabled;
	}

	public static void setVibrateEnable(boolean enabled) {
		vibrateEnabled = enabled;
	}

	public static void vibrate(long ms) {
		if (!vibrateEnabled) return;
		Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) v.vibrate(ms);
	}

	public static void Quit() {
		quit = true;
		activity.finish();
	}

	// Packed assets

	public static Bitmap loadBitmap(int index) {
		byte[] b = GamePak.getBytes(index);
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	public static Sound getSound(int index) {
		return new Sound(index);
	}

	public static Music getMusic(int index) {
		return new Music(index);
	}

	// Links

	public static final class Market {
		public String getCurrentGameUrl() {
			return MARKET + activity.getPackageName();
		}

		public String getPublisherUrl() {
			return "market://search?q=pub:" + PUBLISHER;
		}
	}

	public static Market getMarket() {
		return new Market();
	}

	private static void view(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}

	public static void showMarket(String packageName) {
		view(MARKET + packageName + "&referrer=" + params.LINK_MARKET_CUSTOM);
	}

	public static void showMarketUpdate() {
		view(getMarket().getCurrentGameUrl());
	}

	public static void showFacebookPage() {
		view("https://www.facebook.com/" + PUBLISHER);
	}

	public static void showPrivacyPolicy() {
		view("https://www.jalreto.com/privacy");
	}

	// Ads

	public static void showBanner() {
		activity.showAd(activity.banner, true);
	}

	public static void hideBanner() {
		activity.showAd(activity.banner, false);
	}

	public static void showSquare() {
		activity.showAd(activity.square, true);
	}

	public static void hideSquare() {
		activity.showAd(activity.square, false);
	}

	// Drawing on the buffer

	public static void drawColor(int color) {
		mCanvas.drawColor(color);
	}

	public static void drawPaint(Paint paint) {
		mCanvas.drawPaint(paint);
	}

	public static void drawBitmap(Bitmap b) {
		mCanvas.drawBitmap(b, 0, 0, bitmapPaint);
	}

	public static void drawBitmap(Bitmap b, float x, float y) {
		mCanvas.drawBitmap(b, x, y, bitmapPaint);
	}

	public static void drawBitmap(Bitmap b, int x, int y, int w, int h) {
		drawBitmap(b, x, y, w, h, bitmapPaint);
	}

	public static void drawBitmap(Bitmap b, int x, int y, int w, int h, Paint paint) {
		mCanvas.drawBitmap(b, null, new RectF(x, y, x + w, y + h), paint);
	}

	public static void drawBitmap(Bitmap b, Matrix m, Paint paint) {
		mCanvas.drawBitmap(b, m, paint);
	}

	/** Rotated by angle degrees about its centre, which is put at (cx, cy). */
	public static void drawBitmap(Bitmap b, int cx, int cy, int angle, Paint paint) {
		Matrix m = new Matrix();
		m.setTranslate(cx - b.getWidth() / 2f, cy - b.getHeight() / 2f);
		m.postRotate(angle, cx, cy);
		mCanvas.drawBitmap(b, m, paint);
	}

	public static void drawBitmapFlipped(Bitmap b, int x, int y, boolean horizontal, boolean vertical, Paint paint) {
		Matrix m = new Matrix();
		m.setScale(horizontal ? -1 : 1, vertical ? -1 : 1, b.getWidth() / 2f, b.getHeight() / 2f);
		m.postTranslate(x, y);
		mCanvas.drawBitmap(b, m, paint);
	}

	/** Copies the bitmap at (x, y) without filtering or blending. */
	public static void bitBltBitmap(Bitmap b, int x, int y) {
		mCanvas.drawBitmap(b, x, y, null);
	}

	public static void drawText(String text, int x, int y, Paint paint) {
		mCanvas.drawText(text, x, y, paint);
	}

	public static void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
		mCanvas.drawLine(x0, y0, x1, y1, paint);
	}

	public static void drawRect(int x, int y, int w, int h, Paint paint) {
		mCanvas.drawRect(x, y, x + w, y + h, paint);
	}

	public static void drawRoundRect(int x, int y, int w, int h, float r, Paint paint) {
		mCanvas.drawRoundRect(new RectF(x, y, x + w, y + h), r, r, paint);
	}

	public static void drawCircle(float cx, float cy, float r, Paint paint) {
		mCanvas.drawCircle(cx, cy, r, paint);
	}

	public static void drawPath(Path path, Paint paint) {
		mCanvas.drawPath(path, paint);
	}
}
