package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an image of the assets on the whole screen, fading in, then opens the next activity.
 */
public class SplashActivity extends Activity {
	private final Class<?> next;
	private final String image;
	private final int fadeIn;
	private final int delay;

	/**
	 * @param next the activity opened after the splash
	 * @param image the asset shown
	 * @param fadeIn the fade-in time, in ms
	 * @param delay the time the splash shows, in ms
	 */
	public SplashActivity(Class<?> next, String image, int fadeIn, int delay) {
		this.next = next;
		this.image = image;
		this.fadeIn = fadeIn;
		this.delay = delay;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView v = new ImageView(this);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		try {
			InputStream in = getAssets().open(image);
			v.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
		}
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(fadeIn);
		v.startAnimation(fade);
		setContentView(v);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(SplashActivity.this, next));
				finish();
			}
		}, delay);
	}
}
