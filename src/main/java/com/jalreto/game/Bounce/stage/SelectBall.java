/*
 * Shows the ball-selection screen: two tabs of balls (0 heroes, 1 custom), each a scrolling grid,
 * plus a preview of the current ball and buttons to play, edit or create. init fills the static
 * per-tab lists through ByteBall and restores the stored choice. onEnter then builds the buttons
 * and one BallListing per tab from those lists, so init must run first. The static tab and
 * selected_index are shared with BallButton, which writes each new pick to modPreferences.
 * onAction sends play to world selection and edit or create to the customize stage.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.system.ByteBall;
import com.jalreto.game.Bounce.ui.Scrollable;
import com.jalreto.game.Bounce.widget.SelectButton;
import com.jalreto.game.Bounce.widget.Tabs;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.GameStage;

import java.io.File;
import java.util.ArrayList;

public final class SelectBall extends GameStage {
	int margin;
	int margin_top;

	BallListing[] ballsBut;

	Tabs tabs;
	MyButton create;
	MyButton play;
	MyButton edit;

	public static final Bitmap empty_ball = Image.load(K.GFX_BALL);
	public static final Bitmap selection = Image.load(K.GFX_SELECTION);

	public static int tab = 0; // 0: heroes, 1: customs
	public static int selected_index = 0;

	static final Paint bg_paint = new Paint();

	/**
	 * Indexed by tab and kept parallel to balls_color, so the same index pairs a bitmap with its
	 * color.
	 */
	public static ArrayList<Bitmap>[] balls;
	public static ArrayList<Integer>[] balls_color;

	static {
		bg_paint.setColor(0xFF155FA6);
	}

	/**
	 * Reads the stored choice; init overwrites both fields while loading and reads them again
	 * afterwards.
	 */
	public SelectBall() {
		margin = App.scaleInt(10);
		margin_top = App.scaleInt(100);

		tab = modPreferences.getCurrentBallTab();
		selected_index = modPreferences.getCurrentBall();
	}

	public void buildme() {
		init();
	}

	@SuppressWarnings("unchecked")
	public void init() {
		balls = (ArrayList<Bitmap>[]) (new ArrayList[2]);
		balls_color = (ArrayList<Integer>[]) (new ArrayList[2]);
		boolean found;
		int i = 0;
		int t = 0;
		// Each tab loads from index 0 until ByteBall.load returns null, so any gap ends that tab's
		// list.
		do {
			balls[t] = new ArrayList<Bitmap>();
			balls_color[t] = new ArrayList<Integer>();
			found = true;
			i = 0;
			// Load saved balls of this tab until one is missing
			while (found) {
				Bitmap _ball = ByteBall.load(t, i);
				if (_ball != null) {
					int color = ByteBall.getColor(_ball);
					// tab and selected_index briefly point at the ball being loaded. The list
					// stores the result of makeBall via Ball.getBall, not the raw file bitmap.
					App.customize.user = _ball;
					tab = t;
					selected_index = i;
					App.customize.makeBall(color);
					balls[t].add(Ball.getBall());
					balls_color[t].add(new Integer(color));
					i++;
				} else {
					found = false;
				}
			}
			t++;
		} while (t < balls.length);
		tab = modPreferences.getCurrentBallTab();
		selected_index = modPreferences.getCurrentBall();
		
		// Fall back to the other tab, then to a random hero, if the stored ball is missing
		try {
			Ball.setBall(balls[tab].get(selected_index));	
		} catch(Exception e) {
			tab = 0;
			selected_index = modPreferences.getCurrentBall();
		
			
			try {
				Ball.setBall(balls[tab].get(selected_index));
			} catch(Exception ee) {
				tab = 1;
				selected_index = modPreferences.getCurrentBall();
				try {
					Ball.setBall(balls[tab].get(selected_index));
				} catch(Exception eee) {
					tab = 0;
					selected_index = Debug.random.nextInt(balls[tab].size());
				
					Ball.setBall(balls[tab].get(selected_index));
				}
			}
		}
		
		selected_index = Math.max(0, selected_index);
		selected_index = Math.min(balls[tab].size() - 1, selected_index);
		// Saves the resolved pair so the next init starts from it.
		modPreferences.setCurrentBall(tab, selected_index);
		
	}

	@Override
	public void onEnter() {
		super.onEnter();

		// Button height: at scale 1 this is 1.5 * (100 - 30) = 105; play is twice that.
		int _h = (int) (1.5 * (margin_top - margin * 3));
		int _w = App.scaleInt(250);

		create = new MyButton(Game.getResString(R.string.res_create), _h, _w);
		String[] name = {Game.getResString(R.string.res_heroes), Game.getResString(R.string.res_custom)};
		tabs = new Tabs(name);
		tabs.index = tab;

		edit = new MyButton(Game.getResString(R.string.res_edit), _h, _w);
		play = new MyButton(Game.getResString(R.string.res_play), _h * 2, _w);
		// Right-column center: with a 1200 px buffer, cx = 990.
		int cx = Game.getBufferWidth() * 5 / 6 - 10;
		create.setCenterX(cx);
		edit.setCenterX(cx);
		play.setCenterX(cx);
		edit.setY(Game.getBufferWidth() / 3 - App.scaleInt(20));
		create.setY(edit.getY() + edit.getH() + App.scaleInt(20));
		// Play shares edit's row because only one of them shows at a time: play on heroes, edit
		// and create on custom.
		play.setY(edit.getY());
		// Listings copy the lists at entry, so a ball added later shows only after the stage is
		// entered again.
		ballsBut = new BallListing[2];
		ballsBut[0] = new BallListing(0, balls[0]);
		ballsBut[1] = new BallListing(1, balls[1]);
		MyAds.banner();
	}

	@Override
	public void onAction() {
		// ballsBut stays null until onEnter, and the whole frame is skipped before then.
		if (ballsBut != null) {
			tabs.index = tab;
			tabs.onAction();
			if (tab != tabs.index) {
				tab = tabs.index;
			}
			// tab indexes two-element arrays, so anything outside 0..1 is reset to heroes.
			if (tab != 0 && tab != 1) 
			{
				tabs.index = 0;
				tab = 0;
			}

			if (tab == 1) {
				if (balls[tab].size() > 0)
					edit.onAction();
				create.onAction();
			} else {
				play.onAction();
			}

			// A click on the tabs consumes the frame, so no button acts on it.
			if (!tabs.onClick) {
				if (play.onClick) {
					App.analytics("SelectBall/Play");
					App.setStage(App.selectWorld);
				} else if (edit.onClick) {
					App.analytics("SelectBall/Edit");
					App.customize.user = ByteBall.load(tab, selected_index);
					App.setStage(App.customize);

				} else {

					// Any exception from the grid is ignored.
					try {
						ballsBut[tab].onAction();
					} catch (Exception e) {

					}

					
					
					if (create.onClick) {
						App.analytics("SelectBall/Create");
						// The new ball's index equals the old size, so it goes at the end of the
						// custom list. It is a transparent square as tall as the buffer, with
						// color 0.
						selected_index = balls[1].size();
						Bitmap b = Bitmap.createBitmap(Game.getBufferHeight(), Game.getBufferHeight(),
								Bitmap.Config.ARGB_8888);
						if (b != null) {
							b.eraseColor(0x0);
							balls[1].add(b);
							balls_color[1].add(new Integer(0));
							modPreferences.setCurrentBall(tab, selected_index);
							App.customize.user = b;
							App.customize.makeBall(0x0);
							App.setStage(App.customize);
						}

					}

				}

			}
		}
	}

	@Override
	public void onRender() {

		if (ballsBut != null) {
			ballsBut[tab].onRender();
			// A 4-unit divider starts where the right panel begins and runs down from
			// SelectWorld.top.
			int top = SelectWorld.top;
			int left = Game.getBufferWidth() - App.scaleInt(260);

			Game.drawRect(left, top, App.scaleInt(4), Game.getBufferHeight() - top, bg_paint);

			tabs.onRender();
			// The preview draws Ball.getBall, the current ball, which may come from the tab not on
			// view.
			if (selected_index < balls[tab].size()) {
				int x = Game.getBufferWidth() * 2 / 3;
				int y = App.scaleInt(0);
				int w = Game.getBufferWidth() / 3 - App.scaleInt(20);
				Game.drawBitmap(Ball.getBall(), x, y, w, w);
			}

			if (tab == 1) {
				create.onRender();
				if (balls[tab].size() > 0) {
					edit.onRender();
				}
			} else {
				play.onRender();
			}
		}
	}

	@Override
	public void onBackButton() {
		App.analytics("SelectBall/Back");
		// Keeps the chosen ball's tab and index so the next init selects the same ball; the tab on
		// view may be the other one.
		tab = modPreferences.getCurrentBallTab();
		modPreferences.setCurrentBall(tab, selected_index);
		App.setStage(App.main);
	}

	/**
	 * Deletes ball<i>.png and renames each later file down by one. For files 0..3, removing 1
	 * moves 2 to 1 and 3 to 2, then stops at the missing 4. Errors are ignored, and the in-memory
	 * lists are not changed.
	 */
	public void removeBall(int i) {
		try {
			File dir = Game.getFilesDir();
			File b = new File(dir, "ball" + i + ".png");
			b.delete();
			int j = i + 1;
			// Shift the following ball files down by one index
			do {
				File b_ = new File(dir, "ball" + j + ".png");
				if (b_.exists()) {
					b_.renameTo(new File(dir, "ball" + (j - 1) + ".png"));
					j++;
				} else {
					break;
				}
			} while (true);
		} catch (Exception e) {

		}

	}

	static final class BallButton extends SelectButton {
		int index;
		int tab;

		public BallButton(BallButton[] panel, int w, int tab, int i) {
			super(panel, null, null);
			index = i;
			this.tab = tab;
			setSize(w, w);
			super.setSound(App.click);
		}

		@Override
		public void onAction() {
			super.onAction();
			// Acts only when the clicked ball differs from the stored choice, by index or by tab.
			if (onClick && (selected_index != index || modPreferences.getCurrentBallTab() != tab)) {
				App.play(App.click);
				selected_index = index;
				modPreferences.setCurrentBall(tab, selected_index);
				App.customize.user = ByteBall.load(tab, selected_index);
				// Looks up the color in this tab first, then in the other tab at the same index.
				// If both fail, makeBall is not called.
				try {
					App.customize.makeBall(SelectBall.balls_color[tab].get(selected_index));
				} catch (Exception e) {
					try {
						App.customize.makeBall(SelectBall.balls_color[1 - tab].get(selected_index));
					} catch (Exception ee) {

					}
				}
			}
		}

		@Override
		public void onRender() {
			try {
				// state draws the selection frame beneath the ball.
				if (state) {
					Game.drawBitmap(selection, (int) x, (int) y, w, w);
				}
				Paint fill = new Paint();
				Bitmap b = balls[tab].get(index);
				fill.setColor(balls_color[tab].get(index));
				// For w = 120: the fill circle has radius 45, and the 90 px empty_ball overlay is
				// inset by a = 15.
				Game.drawCircle(x + w / 2, y + w / 2, w * 3 / 8, fill);

				int a = (w - w * 3 / 4) / 2; 
				Game.drawBitmap(empty_ball, (int) x + a, (int) y + a, w * 3 / 4, w * 3 / 4);
				Game.drawBitmap(b, (int) x, (int) y, w, w);
			} catch (Exception e) {

			}
		}
	}

	static final class BallListing extends GameObject {
		private Bitmap[] bitmaps;
		private BallButton[] balls;
		private Scrollable view;

		public BallListing(int tab, ArrayList<Bitmap> bs) {
			int len = bs.size();
			bitmaps = new Bitmap[len];
			balls = new BallButton[len];

			bs.toArray(bitmaps);
			final int k = 3;
			final int space = App.scaleInt(10);
			final int m_ = App.scaleInt(10);
			final int top = SelectWorld.top + App.scaleInt(10);

			// Cell size lets k = 3 rows fit between the top and the bottom margin.
			int w = (Game.getBufferHeight() - top - App.scaleInt(90) - space * 2) / k;
			// Lay out buttons in columns of k, newest ball first
			for (int i = 0; i < len; i++) {
				// Indices are reversed, so the newest ball comes first. Slot i goes to column i /
				// k and row i % k; for example i = 4 lands at column 1, row 1.
				int j = len - i - 1;
				balls[i] = new BallButton(balls, w, tab, j);

				balls[i].setX((w + space) * (i / k) + m_);
				balls[i].setY((w + space) * (i % k) + top);

			}

			// Content width is (len + k) / k columns with integer division: len 4 gives 2, len 3
			// gives 2.
			final int _w = (w + space) * (len + k) / k;
			final int _h = (Game.getBufferHeight() - top - 100);

			// Wrapper object that the Scrollable moves; it forwards action and render to every
			// button.
			GameObject g = new GameObject() {
				{
					setY(top);
					setX(m_);
					setW(_w);
					setH(_h);
				}

				@Override
				public void onAction() {
					for (GameObject g : balls) {
						g.onAction();
					}
				}

				@Override
				public void onRender() {
					for (GameObject g : balls) {
						g.onRender();
					}
				}
			};

			// The clip keeps the grid out of the right-hand button panel.
			Rect clip = new Rect(0, SelectWorld.top, Game.getBufferWidth() - App.scaleInt(260), Game.getBufferHeight());

			view = new Scrollable(g, clip);
			// Each scroll step moves by one column.
			view.stepX = w + space; 

		}

		@Override
		public void onAction() {
			view.onAction();
		}

		@Override
		public void onRender() {
			view.onRender();
		}
	}

}
