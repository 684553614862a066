package com.jalreto.game.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jalreto.game.engine.menus.MenuEx;
import com.jalreto.game.engine.menus.MenuItemEx;

/**
 * The activity of an engine game: shows the buffer scaled to the whole screen, runs the game loop
 * on the main thread and hands touch, the back key and the options menu to the game.
 */
public class GameActivity extends Activity {
	private Bitmap buffer;
	private GameView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running;
	AdLayout banner, square;

	private final Runnable loop = new Runnable() {
		@Override
		public void run() {
			if (!running) return;
			long start = SystemClock.uptimeMillis();
			frame();
			long next = start + 1000 / Game.rate.fps - SystemClock.uptimeMillis();
			handler.postDelayed(this, Math.max(1, next));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameApplication app = (GameApplication) getApplication();
		Game.activity = this;
		if (Game.params == null) Game.params = app.onCreateParameters();
		buffer = Bitmap.createBitmap(Game.getBufferWidth(), Game.getBufferHeight(), Game.params.getBitmapConfig());
		Game.mCanvas = new Canvas(buffer);
		Game.mCanvas.setDrawFilter(Game.dwfilter);

		FrameLayout root = new FrameLayout(this);
		view = new GameView(this);
		root.addView(view);
		app.onEngineInitialize();
		banner = app.onCreateAdBanner();
		square = app.onCreateAdSquare();
		if (banner != null) banner.attach(root);
		if (square != null) square.attach(root);
		if (Game.quit) {
			Game.quit = false;
			StageManager.restart();
		}
		if (Game.params.DEFAULT_KEEPSCREENON_ENABLED) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Game.activity = this;
		if (!running) {
			running = true;
			handler.post(loop);
		}
	}

	@Override
	protected void onPause() {
		running = false;
		handler.removeCallbacks(loop);
		super.onPause();
	}

	/** One frame: the current stage acts, draws into the buffer, and the screen shows it. */
	void frame() {
		GameStage stage = StageManager.getCurrent();
		TouchScreen.nextFrame();
		if (stage != null) {
			stage.onAction();
			stage.onRender();
		}
		RenderCounter.frame();
		view.invalidate();
	}

	void showAd(final AdLayout ad, final boolean show) {
		if (ad == null) return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (show) ad.show();
				else ad.hide();
			}
		});
	}

	@Override
	public void onBackPressed() {
		GameStage stage = StageManager.getCurrent();
		if (stage != null) stage.onBackButton();
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		return onCreateOptionsMenu(new MenuEx(menu));
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		return onOptionsItemSelected(new MenuItemEx(item));
	}

	public boolean onCreateOptionsMenu(MenuEx menu) {
		return false;
	}

	public boolean onOptionsItemSelected(MenuItemEx item) {
		return false;
	}

	/** Shows the buffer stretched to the view and turns touches into buffer coordinates. */
	private final class GameView extends View {
		private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		private final Rect dst = new Rect();

		GameView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			dst.set(0, 0, getWidth(), getHeight());
			canvas.drawBitmap(buffer, null, dst, paint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			if (getWidth() == 0 || getHeight() == 0) return false;
			int bx = (int) (e.getX() * Game.getBufferWidth() / getWidth());
			int by = (int) (e.getY() * Game.getBufferHeight() / getHeight());
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				TouchScreen.add(TouchScreen.DOWN, bx, by);
				break;
			case MotionEvent.ACTION_MOVE:
				TouchScreen.add(TouchScreen.MOVE, bx, by);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				TouchScreen.add(TouchScreen.UP, bx, by);
				break;
			default:
				break;
			}
			return true;
		}
	}
}
