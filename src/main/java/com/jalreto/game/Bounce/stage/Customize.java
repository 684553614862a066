/*
 * Ball painting screen. The user draws strokes onto a user bitmap that is shown over the ball
 * image, with tools on a left panel (colors, sizes) and a right panel (tools, save, help, delete).
 * onEnter loads the bitmap once, rebuilds every button and resets the tool, color and size.
 * onAction routes touches between the panels into a Path kept in bitmap coordinates. newPath
 * commits that path to the bitmap through render and then clears it, so every change of tool,
 * color or size flushes the pending stroke first. Leaving composes the finished ball, stores its
 * preview and saves.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.MyAds;
import com.jalreto.game.Bounce.R;
import com.jalreto.game.Bounce.bounce.Ball;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.common.Asset;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.system.ByteBall;
import com.jalreto.game.Bounce.widget.SelectButton;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameStage;
import com.jalreto.game.engine.TouchScreen;

public final class Customize extends GameStage {
	
	public static final Bitmap panel1 = Asset.panel1;
	public static final Bitmap panel2 = Asset.panel2c;

	/**
	 * Tool images are scaled to the right panel's width minus 2 so they fit inside it with a
	 * one-pixel margin.
	 */
	public static final Bitmap brush_off	= Image.loadWithWidth(K.GFX_MENU_BRUSH_OFF, panel1.getWidth()-2);
	public static final Bitmap brush_on		= Image.loadWithWidth(K.GFX_MENU_BRUSH_ON, panel1.getWidth()-2);
	public static final Bitmap erase_off	= Image.loadWithWidth(K.GFX_MENU_ERASE_OFF, panel1.getWidth()-2);
	public static final Bitmap erase_on		= Image.loadWithWidth(K.GFX_MENU_ERASE_ON, panel1.getWidth()-2);
	public static final Bitmap ballcolor_off= Image.loadWithWidth(K.GFX_MENU_BALLCOLOR_OFF, panel1.getWidth()-2);
	public static final Bitmap ballcolor_on	= Image.loadWithWidth(K.GFX_MENU_BALLCOLOR_ON, panel1.getWidth()-2);	
	public static final Bitmap back_off		= Image.loadWithWidth(K.GFX_MENU_SAVE_OFF, panel1.getWidth()-2);
	public static final Bitmap back_on		= Image.loadWithWidth(K.GFX_MENU_SAVE_ON, panel1.getWidth()-2);	
	public static final Bitmap delete_off	= Image.loadWithWidth(K.GFX_MENU_DELETE_OFF, panel1.getWidth()-2);
	public static final Bitmap delete_on	= Image.loadWithWidth(K.GFX_MENU_DELETE_ON, panel1.getWidth()-2);	
	public static final Bitmap box_off		= Image.loadWithWidth(K.GFX_MENU_BOX_OFF, App.scaleInt(45));
	public static final Bitmap box_on		= Image.loadWithWidth(K.GFX_MENU_BOX_ON, App.scaleInt(45));	
	
	public static final Bitmap size1_on		= Image.loadWithWidth(K.GFX_MENU_SIZE1_ON, App.scaleInt(45));
	public static final Bitmap size2_on		= Image.loadWithWidth(K.GFX_MENU_SIZE2_ON, App.scaleInt(45));	
	public static final Bitmap size3_on		= Image.loadWithWidth(K.GFX_MENU_SIZE3_ON, App.scaleInt(45));	
	
	public static final Bitmap size1_off	= Image.loadWithWidth(K.GFX_MENU_SIZE1_OFF, App.scaleInt(45));
	public static final Bitmap size2_off	= Image.loadWithWidth(K.GFX_MENU_SIZE2_OFF, App.scaleInt(45));	
	public static final Bitmap size3_off	= Image.loadWithWidth(K.GFX_MENU_SIZE3_OFF, App.scaleInt(45));	
	
	/**
	 * Three quarters of the screen height; the ball image is scaled to this height and sets the
	 * radius of every drawn ball circle.
	 */
	final static int w =  Game.getBufferHeight()*3/4;	
	final static Bitmap ball = Image.loadWithHeight(K.GFX_BALL, w);
	
	Bitmap small_user;
	public int color = Color.BLACK;
	public int colorBall;

	/**
	 * Square scratch bitmap with a side equal to the screen height; makeBall composes the fill,
	 * the ball image and the user drawing into it before taking the preview.
	 */
	static final Bitmap over = Bitmap.createBitmap(Game.getBufferHeight(), Game.getBufferHeight(), Config.ARGB_8888);
	
	/**
	 * Screen position of the user bitmap's top-left corner; a touch point minus these gives bitmap
	 * coordinates.
	 */
	int ax, ay;
	Path path;
	Canvas c;
	boolean move;
	/**
	 * Last touch point in bitmap coordinates, compared with the next touch to decide between a new
	 * dot and a continued line.
	 */
	int x, y;
	/**
	 * Holds 4 only until the first touch event, when the selected size button maps it to 8, 16 or
	 * 24.
	 */
	int stroke = 4;
	Tutorial tutorial;
	/**
	 * While true, onAction only waits for a release to dismiss the tutorial, and the ball and
	 * strokes are not drawn.
	 */
	boolean tutorial_visible = true;
	
	ColorButton [] colors;
	SelectButton [] sizes;
	SelectButton brush, erase, ballcolor;
	Button back, help, delete;
	
	public Customize() {
		super();
		makeTutorial();
	}
	
	/**
	 * The pending path is drawn into the bitmap before saving, so a stroke in progress is not
	 * lost. small_user must already exist, which onBackButton ensures by calling makeBall first.
	 */
	public void save() {
		this.render(0, 0, this.c);
		ByteBall.save(SelectBall.selected_index, user, small_user);
	}

	/**
	 * The bitmap being painted. It is loaded only when null, so edits survive re-entering the
	 * stage.
	 */
	Bitmap user;

	/**
	 * Each hint is placed near the control it explains: the first two at a fixed x near the left
	 * panel, the rest at a fixed x near the right panel, at heights matching that side's buttons.
	 */
	public void makeTutorial() {
		tutorial = new Tutorial();
		final int m = App.scaleInt(160);
		tutorial.add(Game.getResString(R.string.res_tuto_colors), m, App.scaleInt(130));
		tutorial.add(Game.getResString(R.string.res_tuto_toolsize), m, Game.getBufferHeight()-App.scaleInt(100));
		final int p = Game.getBufferWidth()-App.scaleInt(140);
		tutorial.add(Game.getResString(R.string.res_tuto_paint), p, Game.getBufferHeight()-App.scaleInt(50));
		tutorial.add(Game.getResString(R.string.res_tuto_erase), p, Game.getBufferHeight()-App.scaleInt(130));
		tutorial.add(Game.getResString(R.string.res_tuto_background), p, Game.getBufferHeight()-App.scaleInt(210));
		tutorial.add(Game.getResString(R.string.res_tuto_save), p, App.scaleInt(50));
		tutorial.add(Game.getResString(R.string.res_tuto_help), p, App.scaleInt(120));
		tutorial.add(Game.getResString(R.string.res_tuto_delete), p, App.scaleInt(190));
	}
	
	Paint bitmap_paint = new Paint();
	
	/**
	 * The canvas wraps user, so every committed stroke lands in that bitmap. It is rebuilt on each
	 * call.
	 */
	public void init() {
		
		if (user == null)
			user = ByteBall.load();

		this.c = new Canvas(user);
		this.c.setDrawFilter(Game.dwfilter);

	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		MyAds.hide();
		tutorial_visible = true;
		
		init();
		
		// The ball's background color is read back from the user bitmap, where ByteBall stores it.
		colorBall = ByteBall.getColor(user);
		// Centers the bitmap between the left panel (panel2) and the right panel (panel1). For
		// example, with a buffer width of 1280, panels of 200 and 150 and a user width of 600, ax
		// = 200 + (1280-600-150-200)/2 = 365.
		this.ax = panel2.getWidth() + ((Game.getBufferWidth() - this.user.getWidth()-panel1.getWidth()-panel2.getWidth()))/2;
		this.ay = (Game.getBufferHeight() - this.user.getHeight())/2;
		this.path = new Path();

		// Left edge of the right panel; the tool buttons are placed from here.
		int x = Game.getBufferWidth() - panel1.getWidth();
		int y;
		
		back = new Button();
		back.setNinePatch(false);
		back.setBackgrounds(back_off, back_on, back_on, null);
		back.setSize(back_on.getWidth(), back_on.getHeight());
		back.setX(x+1);
		back.setY(App.scaleInt(5));

		help = new Button();
		help.setNinePatch(false);
		help.setBackgrounds(Asset.help_off, Asset.help_on, Asset.help_on, null);
		help.setSize(Asset.help_off.getWidth(), Asset.help_off.getHeight());
		help.setX(x + App.scaleInt(10));
		help.setY(back.getY() + back.getH() + App.scaleInt(10));
		
		delete = new Button();
		delete.setNinePatch(false);
		delete.setBackgrounds(Asset.delete_off, Asset.delete_on, Asset.delete_on, null);
		delete.setSize(Asset.delete_off.getWidth(), Asset.delete_off.getHeight());
		delete.setX(x + App.scaleInt(10));
		delete.setY(help.getY() + help.getH() + App.scaleInt(10));
		delete.setSound(App.eraser);
		
		// The group order is brush 0, ballcolor 1, erase 2. On screen they stack from the bottom
		// up: brush, erase, ballcolor.
		SelectButton [] sb = new SelectButton[3];
		
		brush = sb[0] = new SelectButton(sb, brush_off, brush_on);
		brush.setX(x+1);
		brush.setY(Game.getBufferHeight()-1-back.getH());
		brush.state = true;
		
		
		erase = sb[2] = new SelectButton(sb, erase_off, erase_on);
		erase.setX(x+1);
		erase.setY(brush.getY()-erase.getH()-App.scaleInt(10));
		erase.setSound(App.eraser);
		
		
		ballcolor = sb[1] = new SelectButton(sb, ballcolor_off, ballcolor_on);
		ballcolor.setX(x+1);
		ballcolor.setY(erase.getY()-ballcolor.getH()-App.scaleInt(10));

		
		// Swatches go into two columns of c rows. When i reaches c, x moves one box plus a gap to
		// the right, and i%c restarts the rows. For example, with 10 colors c is 5, and i = 7
		// lands in the second column, third row.
		int palette[] = Colors.colors;
		colors = new ColorButton[palette.length];
		final int w = box_on.getWidth();
		x = App.scaleInt(10);
		// colors are laid out in two columns
		final int c = palette.length / 2 ;
		for (byte i=0; i<palette.length; i++) {
			if (i==c) {
				x += w+App.scaleInt(5);
			}
			y = App.scaleInt(10) + (i%c) * (w+App.scaleInt(5));
			// The loop counter is a byte to match ColorButton's index parameter.
			colors[i] = new ColorButton(colors, i);
			colors[i].setX(x);
			colors[i].setY(y);
		}
		// Only the highlight is set here; this.color stays BLACK until onAction reads the selected
		// swatch.
		colors[0].state = true;
		
		sizes = new SelectButton[3];

		// Size buttons are centered in the left panel and stacked upward from the bottom: sizes[2]
		// is lowest, and each earlier one sits a box height (the local w) plus a gap higher.
		x = (panel2.getWidth() - size1_off.getWidth())/2;
		
		y = Game.getBufferHeight()-App.scaleInt(10)- (App.scaleInt(5)+w)*2 -w;
		sizes[0] = new SelectButton(sizes, size1_off, size1_on);
		sizes[0].setX(x);
		sizes[0].setY(y);

		y = Game.getBufferHeight()-App.scaleInt(10)- (App.scaleInt(5)+w)*1 -w;
		sizes[1] = new SelectButton(sizes, size2_off, size2_on);
		sizes[1].setX(x);
		sizes[1].setY(y);

		y = Game.getBufferHeight()-App.scaleInt(10)- (App.scaleInt(5)+w)*0 -w;
		sizes[2] = new SelectButton(sizes, size3_off, size3_on);
		sizes[2].setX(x);
		sizes[2].setY(y);
		
		sizes[1].state = true;
		
	}
	
	/**
	 * Passing 0 means use the color stored in the user bitmap.
	 */
	public void makeBall() {
		makeBall(0);
	}
	
	/**
	 * Rebuilds the stage through onEnter, which resets every button, then commits the pending
	 * path. It composes a filled circle of color c, the ball image and the user drawing, all
	 * centered in the over bitmap, and turns the result into a preview.
	 */
	public void makeBall(int c) {
		this.onEnter();
		init();
		newPath();
		over.eraseColor(Color.TRANSPARENT);
		Canvas c1 = new Canvas(over);
		Paint cfill = new Paint();
		// Zero acts as "no color given", so a zero color can never be forced through this
		// parameter.
		if (c == 0)
			c = ByteBall.getColor(user);
		
		cfill.setColor(c);
		c1.drawCircle(over.getWidth()/2, over.getHeight()/2, ball.getWidth()/2, cfill);
		c1.drawBitmap(ball, (over.getWidth()-ball.getWidth())/2f, (over.getHeight()-ball.getHeight())/2f, bitmap_paint);
		c1.drawBitmap(user, (over.getWidth()-user.getWidth())/2f, (over.getHeight()-user.getHeight())/2f, bitmap_paint);
		small_user = ByteBall.preview(over);
		// The SelectBall lists are updated only when the selected index exists in the current tab;
		// Ball.setBall runs in every case.
		if (SelectBall.balls[SelectBall.tab].size() > SelectBall.selected_index) {
			SelectBall.balls_color[SelectBall.tab].set(SelectBall.selected_index, c);
			SelectBall.balls[SelectBall.tab].set(SelectBall.selected_index, small_user);
		}
		Ball.setBall(small_user);
	}

	
	@Override
	public void onAction() {
		
		// Any release closes the tutorial and records the visited_customization flag, which
		// EndGame's AskForRate reads to choose its message.
		if (tutorial_visible) {
				
			if (TouchScreen.eventUp) {
				tutorial_visible = false;
				modPreferences.getEditor().putBoolean("visited_customization", true).commit();
			}
			
		} else {
			
			
			// Every tool button is updated before any click is examined below.
			this.brush.onAction();
			this.ballcolor.onAction();
			this.erase.onAction();
			this.help.onAction();
			this.back.onAction();
			this.delete.onAction();
			
			// Reopening the tutorial does not stop the rest of this frame from running.
			if (help.onClick) {
				tutorial_visible = true;
			}
			
	
			// A delete click skips all drawing for this frame and raises call 777, which onCall
			// turns into the delete dialog.
			if (!delete.onClick) {
				
				
				for (Button b : colors) {
					b.onAction();
				}
				for (Button b : sizes) {
					b.onAction();
				}
				
				boolean event = TouchScreen.eventDown || TouchScreen.eventMoving || TouchScreen.eventUp;
				
				if (event) {
						
					// Picking a swatch while erasing switches back to the brush.
					for ( ColorButton b : colors)
						if (b.onClick) {
							if (erase.state) {
								erase.state = false;
								brush.state = true;
							}
						}
	
					// Picking a size while in ball-color mode switches back to the brush, because
					// sizes mean nothing for the background.
					for ( SelectButton b : sizes)
						if (b.onClick) {
							if (ballcolor.state) {
								ballcolor.state = false;
								brush.state = true;
							}
						}
					
					
					// Return at once, because onBackButton has already saved and changed the
					// stage.
					if (back.onClick) {
						App.analytics("CustomizeBall/Validate");
						onBackButton();
						return;
					} else if (brush.onClick) {
						// Black is a fallback; the swatch loop below replaces it when a swatch is
						// selected.
						newPath();
						this.color = Color.BLACK;
					} else if (erase.onClick) {
						newPath();
						this.color = Color.TRANSPARENT;
						for ( ColorButton b : colors)
							b.state = false;
					} else if (ballcolor.onClick) {
						// Highlights only the swatch equal to the current ball color; if none
						// matches, no swatch is selected.
						for ( ColorButton b : colors)
							b.state = b.color == this.colorBall;
					}
					
					// render paints the whole pending path in the current color, so a swatch click
					// commits the old path first. Otherwise the previous stroke would be
					// recolored.
					if (brush.state)
						for ( ColorButton b : colors) {
							if (b.onClick) newPath();
							if (b.state) {
								this.color = b.color;
								break;
							}
						}
					// In ball-color mode, the selected swatch becomes colorBall. It is written
					// into the bitmap as a palette index, and only when it actually changed.
					if (erase.state) {
						this.color = Color.TRANSPARENT;
					} else if (ballcolor.state) {
						final int c = this.colorBall; 
						for ( ColorButton b : colors) {
							if (b.state) {
								colorBall = b.color;
								if (c != colorBall)
									ByteBall.setColor(user, Level.findColorIndex(colorBall));
								break;
							}
						}
					}
					
					// Committing before a size change keeps the new width from restyling the
					// stroke already drawn.
					for ( SelectButton b : sizes)
							if (b.onClick) {
								newPath();
								break;
							}
					// These are unscaled sizes. render passes them through App.scaleFloatHd, and
					// the dot radius below uses App.scaleFloat(stroke/2).
					if (sizes[0].state) {
						this.stroke = 8;
					} else if (sizes[1].state) {
						this.stroke = 16;
					} else if (sizes[2].state) {
						this.stroke = 24;
					}

					// Only touches strictly between the two panels affect the drawing; touches on
					// a panel never reach the path.
					if ( (TouchScreen.x > panel2.getWidth() && 
							(TouchScreen.x < Game.getBufferWidth()-panel1.getWidth() )
						) ) {
							int _x = TouchScreen.x-this.ax;
							int _y = TouchScreen.y-this.ay;
							
							final int dx = _x - x;
							final int dy = _y - y;							
							// Squared distance from the last point. A press more than this
							// distance away starts a new subpath with a dot. For example, last
							// point (0,0) and a press at (3,1) give 10, which is not greater than
							// 10, so the press continues the line instead.
							final int dist = dx*dx + dy*dy;
							
				
							if ( TouchScreen.eventDown && dist > 10) {
								
								path.moveTo(_x, _y);
								Paint paint = new Paint();
								paint.setAntiAlias(true);
								paint.setColor(this.color);
								if (this.color == Color.TRANSPARENT)
									paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
								// The dot goes straight into the bitmap, while the line segments
								// stay in the path until it is committed.
								c.drawCircle(_x, _y, App.scaleFloat(this.stroke/2f), paint);
								
							} else {
								path.lineTo(_x, _y);
								// onRender shows no preview for transparent strokes, so while
								// erasing the path is drawn into the bitmap on every move to show
								// the effect immediately.
								if (color == Color.TRANSPARENT)
									render(0, 0, this.c);
							}
							
							x = _x;
							y = _y;
						
					}
						
				}
				
			} else {
			    call(777);
			}
			
		}
		
	}

	@Override
	public void onCall(int callId) {
		if (callId == 777) {
			Debug.showDelete(Game.getContext());
		}
	}
	
	/**
	 * Builds a round-capped stroke paint from the current color and size, and uses CLEAR mode when
	 * the color is transparent so pixels are removed. The path is copied before offsetting so the
	 * stored path stays in bitmap coordinates. The offset is 0,0 for the bitmap and the bitmap's
	 * screen position for the on-screen preview.
	 */
	void render(int dx, int dy, Canvas canvas) {
		final Paint paint = new Paint();
		paint.setColor(this.color);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(App.scaleFloatHd(this.stroke));
		paint.setStrokeJoin(Join.ROUND);
		paint.setStrokeCap(Cap.ROUND);
		paint.setAntiAlias(true);
		if (this.color == Color.TRANSPARENT)
			paint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
		final Path p = new Path(this.path);
		p.offset(dx, dy);
		canvas.drawPath(p, paint);  
		
	}
	
	/**
	 * rewind empties the path but keeps its allocated storage for reuse.
	 */
	void newPath() {
		render(0, 0, this.c);
		this.path.rewind();	
	}
	
	@Override
	public void onRender() {
		
		// The ball is centered between the panels: a fill circle in colorBall, a black outline,
		// the ball image, then the user drawing.
		if (!tutorial_visible) {
			
			/** dessin de la balle **/
			final int cx = panel2.getWidth() + ( ( Game.getBufferWidth() - this.panel1.getWidth()-panel2.getWidth() ) ) / 2;
	
			Paint cfill = new Paint();
			cfill.setColor(this.colorBall);
			Game.drawCircle(cx, Game.getBufferHeight()/2, ball.getWidth()/2, cfill);
			cfill.setColor(Color.BLACK);
			cfill.setStyle(Style.STROKE);
			cfill.setStrokeWidth(App.scaleFloatHd(6));
			Game.drawCircle(cx, Game.getBufferHeight()/2, ball.getWidth()/2, cfill);
			Game.drawBitmap(ball, cx - ball.getWidth()/2, (Game.getBufferHeight()-ball.getHeight())/2);
			Game.drawBitmap(this.user, cx - this.user.getWidth()/2, (Game.getBufferHeight()-this.user.getHeight())/2);
			
			if (this.color != Color.TRANSPARENT) {
				// This offset is the same screen position as ax and ay up to rounding, so the
				// preview lines up with the committed drawing.
				this.render( cx - this.user.getWidth()/2, (Game.getBufferHeight()-this.user.getHeight())/2, Game.mCanvas );
			}
		}
		
		final Paint paint = new Paint();
		final int w = this.panel1.getWidth();
		Game.drawBitmap(panel2);
		// Any exception while drawing the swatches and size buttons is ignored, for example when
		// their arrays have not been built yet.
		try {
			for (Button b : this.colors )
				b.onRender();
			for (Button b : this.sizes )
				b.onRender();
		} catch(Exception e) { }
		// The right panel reuses its bitmap mirrored horizontally.
		Game.drawBitmapFlipped(this.panel1, Game.getBufferWidth() - w, 0, true, false, paint);
		this.brush.onRender();
		this.ballcolor.onRender();
		this.erase.onRender();
		help.onRender();
		this.back.onRender();
		this.delete.onRender();
		
		// The tutorial is drawn last so it covers everything else.
		if (tutorial_visible) {
			if (tutorial==null)
				makeTutorial();
			tutorial.onRender();
		}

	}
	
	
	/**
	 * Order matters. The pending stroke is committed, then makeBall rebuilds the preview and
	 * updates SelectBall, then save persists the bitmap and preview, and only then does the stage
	 * change.
	 */
	@Override
	public void onBackButton() {
		App.analytics("CustomizeBall/Back");
		newPath();
		makeBall();
		this.save();
		App.setStage(App.selectBall);
	}	
	
}
