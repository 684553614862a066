/*
 * Runs and draws one scrolling level: a grid of byte cells that the camera pans across at a
 * time-based speed, with the ball, stars and particles drawn on top. onAction advances time, moves
 * the camera and calls continuous, which joins the next level's columns onto the right of the
 * board before the camera runs out of cells. onRender first tests the ball against on-screen
 * spikes and gravity swaps. It then draws the static layer (background, shadows, merged block
 * outlines, light), either directly for previews or through a Cache, and ends with onRenderDyn for
 * stars, particles and the ball. Cell codes are decoded by subtracting offsets and splitting the
 * rest into a direction (mod 4) and a colour (div 4): 0 is empty, 1 up to the colour count are
 * blocks, the next two are stars, and higher codes are spikes, slopes and the gravity swap.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.SystemClock;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.Debug;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.Bounce.common.Image;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.LOD;
import com.jalreto.game.Bounce.system.LevelStats;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * Both constructors call reset, which builds the board, ball, paths and particles that every
 * render and action call uses.
 */
public final class Level extends GameObject {
	/**
	 * Static, so all Level instances share it; reset sets it to the level after index, and
	 * continuous advances it with wraparound each time it appends.
	 */
	public static int next_index = 0;
	/**
	 * Has Editor.height rows and starts as a copy of the editor map; it widens as levels are
	 * appended, and collected stars are set to 0 in it.
	 */
	public byte[][] board;
	public Cache cache;
	public int index;
	// The community level appended last, and where its first column ends, until the ball is past it.
	int appended = -1;
	float appended_x;
	long timer;
	long time_previous;
	/**
	 * Elapsed frame time in units of 35 ms, recomputed on each onAction.
	 */
	float dt;
	public Ball ball;
	LeftSide left_side;
	/**
	 * Merged outline of the blocks, slopes and spikes on screen, rebuilt by makePath and used for
	 * the light effect.
	 */
	Path obstacle;
	/**
	 * One merged outline per colour, indexed like Colors.colors.
	 */
	Path[] obstacles;
	Paint[] paints;
	final static float cell = Editor.cell;
	/**
	 * Scratch region that makePath reuses to merge rectangles into outlines.
	 */
	Region path_of_region = new Region();
	public boolean editable = false;
	BallGhost ghost;
	Path path_shadow;
	TextParticules text_particules;
	Particules particules;

	/**
	 * One cell wide and four cells tall, fading from faint black at the top to transparent;
	 * drawShadow copies it one cell-high slice at a time below blocks.
	 */
	public static final Bitmap full_shadow = Bitmap.createBitmap((int) cell, (int) (cell * 4),
			Bitmap.Config.ARGB_8888);

	static {
		Canvas c = new Canvas(full_shadow);
		Paint p = new Paint();
		p.setShader(new LinearGradient(0, 0, 0, full_shadow.getHeight(), Color.argb(40, 0,
				0, 0), Color.argb(0, 0, 0, 0), Shader.TileMode.CLAMP));
		c.drawPaint(p);
	}

	Path path_light = new Path();
	Path all = new Path();
	Matrix matrix_background = new Matrix();
	Matrix matrix_camera;
	Paint paint_background;
	public Paint shadow;
	public Paint stroke;
	public Paint shadow_paint = new Paint();

	public Level(boolean is_preview) {
		this.is_preview = is_preview;
		makePaints();
		reset();
	}

	/**
	 * Linear search of Colors.colors; a colour that is not found yields 0, the same result as the
	 * first colour.
	 */
	public static int findColorIndex(int c) {
		for (int i = 0; i < Colors.size; i++) {
			if (Colors.colors[i] == c)
				return i;
		}
		return 0;
	}

	public void recomputePaintBackground() {
	}

	public void makePaints() {
		stroke = new Paint();
		stroke.setColor(0xFF000000);
		stroke.setStrokeWidth(App.scaleInt(3));
		stroke.setStyle(Style.STROKE);
		stroke.setStrokeJoin(Join.ROUND);

		shadow = new Paint();
		shadow.setColor(0xFF000000);
		shadow.setMaskFilter(new BlurMaskFilter(3, Blur.OUTER));
		region_shadow = new Region();
		path_shadow = new Path();
		shadow_paint.setShader(new LinearGradient(0, 0, 0,
				Game.getBufferHeight() - 50, Color.argb(25, 0, 0, 0), Color.argb(0, 0,
						0, 0), Shader.TileMode.CLAMP));
	}

	/**
	 * return the real coordinate from the cell coordinate
	 * 
	 * @param x
	 *            the cell coordinate
	 */
	static float rx(final int x) {
		return x * cell;
	}

	/**
	 * return the real coordinate from the cell coordinate
	 * 
	 * @param y
	 *            the cell coordinate
	 */
	static float ry(final int y) {
		return y * cell;
	}

	/**
	 * return the cell coordinate from the real coordinate
	 * 
	 * @param x
	 *            the real coordinate
	 */
	static int cx(float x) {
		return Math.round(x / cell);
	}

	/**
	 * return the cell coordinate from the real coordinate
	 * 
	 * @param y
	 *            the real coordinate
	 */
	static int cy(final float y) {
		// Math.round(t - 0.5) equals floor(t), so this picks the row that contains y, while cx
		// rounds to the nearest column line; with a cell of 40, cx(70) is 2 but cy(70) is 1.
		return Math.round(y / cell - 0.5f);
	}

	/**
	 * Resets everything for the current level & start over again
	 */
	public void reset() {
		LOD.reset();
		continuous_dec = 0;
		index = App.editor.index;
		appended = -1;
		// Because next_index is static, setting it here makes the endless scroll continue with the
		// level after this one.
		next_index = index + 1;
		// Previews leave the shared Editor colours untouched; any other start picks a random
		// background colour and its light variant.
		if (!is_preview) {
			Editor.selected_color = Colors.random();
			Editor.light_selected_color = Colors.makeLight(Editor.selected_color);
		}
		recomputePaintBackground();
		left_side = new LeftSide();
		create = false;
		time_create = SystemClock.elapsedRealtime();
		getBoardCopy();
		text_particules = new TextParticules();
		particules = new Particules();
		// The old ball's best state becomes a ghost and is handed to the new ball, so the best run
		// carries across restarts; if there was no earlier best, the ghost field keeps what it
		// already held.
		if (ball != null && ball.bestState != null)
			ghost = new BallGhost(ball.bestState);
		ball = new Ball();
		if (ghost != null)
			ball.bestState = ghost.state;
		obstacle = new Path();
		obstacles = new Path[Colors.colors.length];
		int i;
		for (i = 0; i < obstacles.length; i++) {
			obstacles[i] = new Path();
		}
		// Paints depend only on Colors, so they are built once and kept across resets.
		if (paints == null) {
			paints = new Paint[Colors.colors.length];
			for (i = 0; i < paints.length; i++) {
				paints[i] = new Paint();
				paints[i].setStyle(Style.FILL);
				paints[i].setColor(Colors.colors[i]);
			}
		}
		x_camera = 0;
		y_camera = 0;
	}

	public float x_camera;
	public float y_camera;
	static float continuous_dec = 0;
	/**
	 * Clip used when paths are turned into regions: it is 20 buffer widths wide and one buffer
	 * tall, so outline parts outside it are cut off.
	 */
	public Region screen = new Region(0, 0, Game.getBufferWidth() * 20, Game.getBufferHeight());
	public static long time_create = 0;
	public static boolean create = true;

	/**
	 * Counts a play of the community level at index.
	 */
	public void countPlay() {
		// Expects index to be valid in community_level_names; a missing stats entry is ignored.
		LevelStats info = Stats.get("community/" + SelectWorld.community_level_names[index]);
		if (info != null)
			info.curr_played++;
	}

	public void continuous() {
		if (SelectWorld.tab == 2)
			return;

		// The appended community level takes the deaths, and counts as played in a game (the level
		// also scrolls on behind the menus), once the ball is past its first column.
		if (appended != -1 && ball.x + x_camera > appended_x) {
			index = appended;
			appended = -1;
			if (App.ingame.over == null)
				countPlay();
		}

		float wi = board[0].length * Editor.cell;

		// Appends only when fewer than two screen widths of board remain ahead of the camera; for
		// example, a 120-column board with a cell of 40 is 4800 wide, so on an 800-wide buffer it
		// extends once x_camera passes 3200.
		if (x_camera + Game.getBufferWidth() * 2 < wi)
			return;

		byte[][] next_map = null;
		// Any failure while reading the level list, such as an empty array, skips appending for
		// this frame, and the next call tries again.
		try {

			// Community levels are picked at random.
			if (SelectWorld.tab == 1)
				next_index = Debug.random.nextInt(SelectWorld.ws[SelectWorld.tab].length);
			// The last level is followed by the first one.
			next_index %= SelectWorld.ws[SelectWorld.tab].length;

			next_map = SelectWorld.ws[SelectWorld.tab][next_index].level;
			if (next_map == null)
				return;
		} catch (Exception e) {
			return;
		}

		// Only community levels are tracked as appended; appended_x is in board pixels, matching
		// ball.x plus x_camera in the check above.
		if (SelectWorld.tab == 1) {
			appended = SelectWorld.ws[1][next_index].index;
			appended_x = wi + cell;
		}
		next_index = (next_index + 1) % SelectWorld.ws[SelectWorld.tab].length;

		// The row count comes from Editor.height, so next_map must have at least that many rows.
		byte[][] new_board = new byte[Editor.height][board[0].length + next_map[0].length];

		for (int y = 0; y < Editor.height; y++) {
			for (int x = 0; x < new_board[0].length; x++) {
				if (x < board[0].length)
					new_board[y][x] = board[y][x];
				else
					new_board[y][x] = next_map[y][x - board[0].length];
			}
		}

		board = new_board;

		// The board changed, so the cache is flagged through invalidate.
		if (cache != null) {
			cache.invalidate = true;
		}
	}

	@Override
	public void onAction() {
		long current = SystemClock.elapsedRealtime();
		if (timer == 0) {
			timer = current;
		}
		if (time_previous == 0) {
			time_previous = current;
		}
		// On the first call time_previous is set to now, so dt is 0; after that, 70 ms gives a dt
		// of 2 and a camera step of scaleFloat(8).
		dt = (current - time_previous) / 35f;

		text_particules.onAction();
		particules.onAction();
		left_side.onAction(dt);

		// Scrolling and appending stop while paused, but particles and the left side keep
		// animating.
		if (App.not_paused()) {
			float dx = App.scaleFloat(dt * 4);
			x_camera += dx;
			continuous();
			y_camera = 0;
		}

		if (App.ingame.over == null)
			ball.onAction(dt);

		time_previous = current;
	}

	/**
	 * Renders a random stretch of the board into a preview-sized RGB_565 bitmap and writes it to
	 * out. The canvas matrix shrinks the full buffer to the preview size. is_preview is on during
	 * onRender, so the static layer is drawn directly and the ball, particles and left side are
	 * skipped, though the collision checks still run. x_camera keeps the random value afterwards.
	 */
	public Bitmap saveRender(String key, int index, String out) {
		Bitmap bmp = Bitmap.createBitmap(SelectWorld.preview_width,
				SelectWorld.preview_height, Config.RGB_565);

		float sx = (float) bmp.getWidth() / Game.getBufferWidth();
		float sy = (float) bmp.getHeight() / Game.getBufferHeight();

		Matrix make_small = new Matrix();
		make_small.setScale(sx, sy);

		Canvas c = new Canvas(bmp);
		c.setMatrix(make_small);

		is_preview = true;
		// Picks a start between 0 and the editor level width minus one screen, so the view stays
		// inside an editor-sized board.
		x_camera = Debug.random.nextInt((int) (cell * Editor.width - Game.getBufferWidth()));
		onRender(c);
		is_preview = false;

		bmp = Bitmap.createScaledBitmap(bmp, SelectWorld.preview_width,
				SelectWorld.preview_height, true);

		Image.saveBitmap(out, bmp);

		return bmp;
	}

	public Level() {
		this(false);
	}

	void makePath() {
		// Covers two screen widths of columns, starting from the column under the camera's left
		// edge.
		int width = (int) Math.ceil(Game.getBufferWidth() / cell) * 2;
		int start = (int) Math.floor(x_camera / cell);
		makePath(start, width);
	}

	void makePath(int start, int width) {
		makePath(start, width, true);
	}

	/**
	 * Positions are in screen space with x_camera subtracted, so the paths must be rebuilt
	 * whenever the camera moves; spikes are left out when has_triangle is false.
	 */
	void makePath(int start, int width, boolean has_triangle) {
		obstacle.rewind();
		for (Path po : obstacles)
			po.rewind();
		int i;
		for (int y = 0; y < board.length; y++) {
			for (i = 0; i <= width; i++) {
				int x = start + i;
				if (x < 0 || x >= board[y].length)
					continue;
				if (board[y][x] != 0) {
					int n = board[y][x] - 1;
					if (n >= 0 && n < Colors.colors.length) {
						float left = rx(start + i) - x_camera;
						float top = ry(y) - y_camera;
						obstacles[n].addRect(left, top, cell + left, cell + top,
								Path.Direction.CCW);
						obstacle.addRect(left, top, cell + left, cell + top,
								Path.Direction.CCW);
					} else {
						// pics
						int peaks_start = Colors.colors.length + 2;
						int i_peak = board[y][x] - peaks_start - 1;
						if (i_peak >= 0) {
							int dir = i_peak % 4;
							int col = i_peak / 4;
							if (col >= Colors.colors.length) {
								// gravity swap or slope
								i_peak -= Colors.colors.length * 4;
								dir = i_peak % 4;
								col = i_peak / 4;
								if (col >= Colors.colors.length) {
									float _x = rx(start + i) - x_camera
											+ cell / 2f;
									float _y = ry(y) + cell / 2f;
									// The gravity swap is a circle of radius one third of a cell
									// that goes only into colour 1's path, not into obstacle, so
									// it gets no light effect.
									gravityswap(_x, _y, cell / 3f,
											obstacles[1]);
								} else {
									float _x = rx(start + i) - x_camera;
									float _y = ry(y);
									pente(_x, _y, dir, obstacles[col]);
									pente(_x, _y, dir, obstacle);
								}
							} else {
								if (has_triangle) {
									float _x = rx(start + i) - x_camera;
									float _y = ry(y);
									// triangle returns a shared Path that the next call
									// overwrites; addPath copies its contents into both outlines.
									Path t = triangle(_x, _y, dir);
									obstacles[col].addPath(t);
									obstacle.addPath(t);
								}
							}
						}
					}
				}
			}
		}
		// Passing each path through a Region unions the touching cell rectangles into one shape,
		// so the stroke traces the outer edge of a group rather than every cell.
		for (i = 0; i < obstacles.length; i++) {
			path_of_region.setPath(obstacles[i], screen);
			obstacles[i] = path_of_region.getBoundaryPath();
		}
		path_of_region.setPath(obstacle, screen);
		obstacle = path_of_region.getBoundaryPath();
	}

	/**
	 * Walks each visible column top to bottom. A block of colour index 1 or higher sets size to 0,
	 * and each open cell after it gets the next slice of full_shadow, so the shade fades over up
	 * to four cells. Codes 0 and 1 and codes past the colour range count as open.
	 */
	void drawShadow(Canvas c) {
		Rect rcSrc = new Rect();
		RectF rcDst = new RectF();

		int width = (int) Math.ceil(Game.getBufferWidth() / cell) * 2;
		int start = (int) Math.floor(x_camera / cell);
		for (int i = 0; i <= width; i++) {
			int x = start + i;
			int size = -1;
			for (int y = 0; y < board.length; y++) {
				if (x < 0 || x >= board[y].length) {
					// nothing
				} else if ((board[y][x] - 1) <= 0
						|| (board[y][x] - 1) >= Colors.colors.length) {
					if (size == -1) {
						// ignore
					} else {
						int tile = full_shadow.getWidth();
						float left = rx(start + i) - x_camera;
						float top = tile * y - y_camera;
						int src_top = tile * size;
						int src_bottom = src_top + tile;
						// After four slices the next one would fall past the bitmap, so the shadow
						// ends until the next block.
						if ((size + 1) * tile > full_shadow.getHeight()) {
							// reset
							size = -1;
						} else {
							rcSrc.set(0, src_top, tile, src_bottom);
							rcDst.set(left, top, tile + left, tile + top);
							c.drawBitmap(full_shadow, rcSrc, rcDst, null);
							size++;
						}
					}
				} else {
					size = 0;
				}
			}
		}
	}

	public void onRenderStatic(Canvas c) {
		int width = (int) Math.ceil(Game.getBufferWidth() / cell) * 2;
		int start = (int) Math.floor(x_camera / cell);
		onRenderStatic(start, width, c);
	}

	/**
	 * Shadows are drawn before the colour paths so the blocks cover them, and the light goes on
	 * last.
	 */
	public void onRenderStatic(int start, int width, Canvas c) {
		matrix_background.setTranslate((-x_camera / 3), y_camera);
		paint_color.setColor(Editor.light_selected_color);
		c.drawPaint(paint_color);
		if (LOD.shadow)
			drawShadow(c);
		all.rewind();
		makePath(start, width);
		for (int i = 0; i < obstacles.length; i++) {
			Path o = obstacles[i];
			draw(o, Colors.colors[i], c);
		}
		if (LOD.light)
			drawLight(obstacle, c);
	}

	/**
	 * Called when you have to do the drawing for this level.
	 */
	@Override
	public void onRender() {
		onRender(Game.mCanvas);
	}

	public void onRender(Canvas c) {
		// The collision pass scans one screen width, half of what makePath covers.
		int width = (int) Math.ceil(Game.getBufferWidth() / cell);
		int start = (int) Math.floor(x_camera / cell);
		int peaks_start = Colors.colors.length + 2;
		for (int y = 0; y < board.length; y++) {
			for (int i = 0; i <= width; i++) {
				int x = start + i;
				if (x < 0 || x >= board[y].length)
					continue;
				int i_peak = board[y][x] - peaks_start - 1;
				if (i_peak >= 0) {
					int dir = i_peak % 4;
					int col = i_peak / 4;
					if (dir < 4) {
						// Codes in the second band and above land here; only the exact gravity
						// swap code acts, and slopes have no effect in this pass.
						if (col >= Colors.colors.length) {
							// gravity swap
							if (board[y][x] == Colors.colors.length * 9 + 3) {
								float _x = rx(start + i) - x_camera;
								float _y = ry(y);
								float dx = ball.x - _x - cell / 2f;
								float dy = ball.y - _y - cell / 2f;
								float dist = dx * dx + dy * dy;
								float dt2 = Ball.radius + cell / 2f;
								if (dist < dt2 * dt2) {
									ball.gravityswap();
								}
							}
						} else {
							// A spike kills only when the ball centre is within one ball radius of
							// the cell centre, a tighter test than for stars and swaps, and never
							// after game over.
							float _x = rx(start + i) - x_camera;
							float _y = ry(y);
							if (App.ingame.over == null) {
								float dx = ball.x - _x - cell / 2f;
								float dy = ball.y - _y - cell / 2f;
								float dist = dx * dx + dy * dy;
								if (dist < Ball.radius * Ball.radius) {
									ball.die();
								}
							}
						}
					}
				}
			}
		}

		// Previews draw the static layer fresh each time; in play it goes through a Cache created
		// on the first render.
		if (is_preview) {
			onRenderStatic(c);
		} else {
			if (cache == null) {
				cache = new Cache(this);
			}
			cache.onRender();
		}

		// A solid white line under a black dash of 10 on and 10 off gives a black-and-white marker
		// at column 117 plus continuous_dec, which scrolls with the board.
		endLine.setStyle(Style.STROKE);
		endLine.setStrokeWidth(5);
		{
			endLine.setColor(0xFFFFFFFF);
			endLine.setPathEffect(null);
			float e = 117 * cell - x_camera + continuous_dec;
			c.drawLine(e, 0, e, Game.getBufferHeight(), endLine);
		}
		{
			endLine.setColor(0xFF000000);
			Path line = new Path();
			float e = 117 * cell - x_camera + continuous_dec;
			line.moveTo(e, 0);
			line.lineTo(e, Game.getBufferHeight());
			endLine.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			c.drawPath(line, endLine);
		}
		
		onRenderDyn(c);
	}

	Paint endLine = new Paint();
	
	/**
	 * Runs after the static layer so stars, particles, the ball and the left side appear over the
	 * blocks.
	 */
	public void onRenderDyn(Canvas c){
		int width = (int) Math.ceil(Game.getBufferWidth() / cell);
		int start = (int) Math.floor(x_camera / cell);
		int bonus_start = Colors.colors.length + 1;
		for (int y = 0; y < board.length; y++) {
			for (int i = 0; i <= width; i++) {
				int x = start + i;
				if (x >= 0 && x < board[y].length) {
					// Codes colour count + 1 and + 2 are stars: i_bonus 1 uses bonusB, star1 and
					// vibrate(10), and i_bonus 0 uses bonusBigB, star2 and vibrate(20).
					int i_bonus = board[y][x] - bonus_start;
					if (i_bonus >= 0 && i_bonus <= 1) {
						float _x = rx(start + i) - x_camera + cell / 2;
						float _y = ry(y) + cell / 2;
						if (App.ingame.over == null) {
							float dx = ball.x - _x;
							float dy = ball.y - _y;
							float dist = dx * dx + dy * dy;
							float dt = Ball.radius + cell / 2f;
							// A star is collected when the centres are closer than the ball radius
							// plus half a cell; clearing its cell stops it being collected twice,
							// and continue skips drawing it.
							if (dist < dt * dt) {
								board[y][x] = 0;
								App.ingame.hud.stars++;
								ball.state.collectStar();
								text_particules.add(_x + x_camera, _y, i_bonus == 1 ? 0 : 1);
								particules.add(_x + x_camera, _y, i_bonus == 1 ? 1 : 2);
								App.play(i_bonus == 1 ? App.star1 : App.star2);
								App.vibrate(i_bonus == 1 ? 10 : 20);
								continue;
							}
						}
						Bitmap bmp = i_bonus == 1 ? bonusB : bonusBigB;
						c.drawBitmap(bmp, _x - bmp.getWidth() / 2f, _y
								- bmp.getHeight() / 2f, bitmap_paint);
					}
				}
			}
		}

		if (!is_preview) {
			if (LOD.particules)
				text_particules.onRender();
			if (LOD.particules)
				particules.onRender();
			if (App.ingame.freeze || App.playing())
				ball.onRender();
		}

		if (!is_preview)
			left_side.onRender();
	}

	Matrix inkm = new Matrix();
	Matrix mpeak = new Matrix();
	public static final Bitmap bonusB = Image.load(K.GFX_BONUS, (int) (cell * 3 / 4),
			(int) (cell * 3 / 4));
	public static final Bitmap bonusBigB = Image.load(K.GFX_BONUS2,
			(int) (cell * 3 / 4), (int) (cell * 3 / 4));
	public boolean is_preview = false;

	/**
	 * Fills with the colour first, then strokes the black outline over it.
	 */
	public void draw(Path p, int c, Canvas cc) {
		std.setColor(c);
		cc.drawPath(p, std);
		cc.drawPath(p, stroke);
	}

	/**
	 * Clips to the shape and paints translucent white where a copy shifted right and down does not
	 * cover it, which brightens the top and left edges, then translucent black where a copy
	 * shifted left and up does not reach, which shades the bottom and right. The three saves are
	 * matched by three restores, and p is left unchanged because offset writes into path_light.
	 */
	public void drawLight(Path p, Canvas cc) {
		path_light.rewind();
		cc.save();
		cc.clipPath(p);
		cc.save();

		p.offset(App.scaleFloat(2), App.scaleFloat(5), path_light);
		cc.clipPath(path_light, Region.Op.DIFFERENCE);
		paint_color_static.setColor(Color.argb(100, 255, 255, 255));
		cc.drawPaint(paint_color_static);
		try
		{
		cc.restore();
		} catch (Exception e){}

		cc.save();
		p.offset(App.scaleFloat(-2), App.scaleFloat(-5), path_light);
		cc.clipPath(path_light, Region.Op.DIFFERENCE);
		paint_color_static.setColor(Color.argb(100, 0, 0, 0));
		cc.drawPaint(paint_color_static);
		try
		{
		cc.restore();
		}catch (Exception e){}
		try{
		cc.restore();
		}catch (Exception e){}
	}

	final Path triangle = new Path();
	Matrix tri_matrix = new Matrix();
	final Matrix slope_matrix = new Matrix();
	Region region_shadow;

	public Path triangle(float rx, float ry, int dir) {
		return triangle(rx, ry, dir, cell);
	}

	/**
	 * Two cubic curves run from the cell's top-left corner to the middle of its right edge and
	 * back to the bottom-left, then the shape is rotated by dir quarter turns about the cell
	 * centre; with y pointing down, dir 1 points down, 2 left and 3 up.
	 */
	public Path triangle(float rx, float ry, int dir, float cell) {
		float c2 = cell / 2f;
		float c4 = cell / 4f;

		float f = ry - y_camera;
		triangle.rewind();

		triangle.moveTo(rx, f);

		triangle.cubicTo(rx, f + c4, rx + c2, f + c2, rx + cell,
				f + c2);
		triangle.cubicTo(rx + c2, f + c2, rx, f + c2 + c4, rx, f + cell);

		triangle.close();

		tri_matrix.setRotate((dir * 90), rx + c2, f + c2);
		triangle.transform(tri_matrix);

		return triangle;
	}

	public Path pente(float rx, float ry, int dir, Path triangle) {
		return pente(rx, ry, dir, cell, triangle);
	}

	/**
	 * Appends, without rewinding, a right triangle that fills half the cell: dir 0 fills the
	 * top-left half, 1 the top-right, 2 the bottom-right and 3 the bottom-left.
	 */
	public Path pente(float rx, float ry, int dir, float cell, Path triangle) {
		float f = ry - y_camera;
		switch (dir) {
		case 0:
			triangle.moveTo(rx, f);
			triangle.lineTo(rx + cell, f);
			triangle.lineTo(rx, f + cell);
			break;
		case 1:
			triangle.moveTo(rx, f);
			triangle.lineTo(rx + cell, f);
			triangle.lineTo(rx + cell, f + cell);
			break;
		case 2:
			triangle.moveTo(rx + cell, f);
			triangle.lineTo(rx + cell, f + cell);
			triangle.lineTo(rx, f + cell);
			break;
		case 3:
			triangle.moveTo(rx, f);
			triangle.lineTo(rx + cell, f + cell);
			triangle.lineTo(rx, f + cell);
			break;
		}
		triangle.close();
		return triangle;
	}

	final Paint paint_color = new Paint();

	/**
	 * Here the cell parameter is the circle's radius.
	 */
	public void gravityswap(float rx, float ry, float cell, Path triangle) {
		triangle.addCircle(rx, ry, cell, Direction.CCW);
	}

	/**
	 * Copies the editor map cell by cell into a new array, so erasing stars and appending columns
	 * never alter the editor's map.
	 */
	public void getBoardCopy() {
		byte[][] b = new byte[Editor.height][Editor.width];

		for (int y = 0; y < Editor.height; y++) {
			for (int x = 0; x < Editor.width; x++) {
				b[y][x] = App.editor.empty_map[y][x];
			}
		}

		board = b;

		recomputePaintBackground();
	}

	Paint std = new Paint();
	Paint paint_color_static = new Paint();
	Paint bitmap_paint = new Paint();
}
