/*
 * Player ball. onAction(time) scrolls the ball left, sets its horizontal speed from the touched
 * half of the screen and applies gravity, whose sign the gravity field flips. It then moves the
 * ball in steps of 5 units and calls handleContact and shouldDie after each step. handleContact
 * intersects the ball's disc with the level's obstacle path, pushes the ball out and makes it
 * bounce. die() keeps the best BallState, counts deaths and ends the game. onRender draws the
 * trail and the shadow, then the ball bitmap, mirrored when gravity is reversed.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.os.SystemClock;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.modPreferences;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.Bounce.system.ByteBall;
import com.jalreto.game.Bounce.system.LOD;
import com.jalreto.game.Bounce.system.LevelStats;
import com.jalreto.game.Bounce.system.Stats;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

public final class Ball extends GameObject {

	private final static Paint smooth_paint;
	static {
		smooth_paint = new Paint();
		smooth_paint.setAntiAlias(true);
	}
	/** The ball's radius */
	public static float radius = Editor.cell * 0.85f;
	private static Bitmap ball = null;
	private static Bitmap smallball = null;

	Path outline = new Path();
	Region ball_region = new Region();
	Region obstacle_region = new Region();
	Path p = new Path();
	RectF bounds = new RectF();
	Region r = new Region();
	Region clip = new Region();
	public static int colorBall;

	public static Bitmap getBall() {
		return ball;
	}

	public static void setBall(Bitmap ball) {
		Ball.ball = ball;

		// The small bitmap's side is ceil(2 * radius / 0.75), so the disc fills three quarters of
		// it. For example, radius 17 gives ceil(45.33) = 46 px. Because radius is static, changing
		// it later does not resize this bitmap.
		float d = (float) Math.ceil(2 * radius / 0.75f);
		smallball = Bitmap.createScaledBitmap(ball, (int) d, (int) d, true);

	}

	public Ball() {
		// The ball starts 17 cells from the left, a quarter of the way down the buffer, with all
		// speeds at zero. The colour is read from the bitmap set by setBall.
		x = Level.cell * 17f;
		y = Game.getBufferHeight() / 4f;
		Ball.colorBall = ByteBall.getColor(ball);
		vx = 0;
		vy = 0;
		ax = 0;
		ay = 0;
		state = new BallState();
		// The first end-of-level mark is 117 cells ahead. endLevel pushes it a further 117 cells
		// each time it is passed.
		this.end_level = Level.cell * 117f;
	}

	float time;
	int on;
	long prev;

	private void endLevel() {
		// The test fires when the ball's world x (x + x_camera) passes end_level. Moving the mark
		// forward makes the sound play once per 117-cell stretch.
		if (this.end_level - this.x - App.ingame.level.x_camera < 0) {
			App.endlevel.play();
			this.end_level += Level.cell * 117f;
		}
	}

	public BallState bestState;
	/**
	 * The no-argument form does nothing; frame updates go through onAction(float).
	 */
	@Override
	public void onAction() {
	}

	public void onAction(float time) {

		if (this.dead) {
			return;
		}

		// Elapsed time is scaled down by 10, so time 16 gives dt = 1.6.
		float dt = time / 10f;
		this.endLevel();

		this.time += dt;
		this.ax = 0;
		// Vertical acceleration is 150 scaled, times gravity (+1 pulls down, -1 pulls up).
		this.ay = App.scaleFloat(150) * this.gravity;
		// The ball drifts left on screen every frame, so it reaches the left kill zone in
		// shouldDie unless the player keeps it moving right.
		this.x -= App.scaleFloat(40.0f * dt);

		long current = SystemClock.elapsedRealtime();
		// Horizontal speed has no inertia: it is 0 without touch, and +150 or -150 scaled
		// depending on which half of the screen is touched.
		if (!TouchScreen.pressed) {
			this.vx = 0;
		} else {
			this.prev = current;
			boolean right = (TouchScreen.x > Game.getBufferWidth() / 2);
			this.vx = App.scaleInt(right ? 150 : -150);
		}
		// ax was just set to 0, so this leaves vx at its touch value.
		this.vx += this.ax * dt;
		this.vy += this.ay * dt;

		float dx = this.vx * dt;
		float dy = this.vy * dt;
		// A zero displacement returns before makePath and before any contact checks.
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		if (length == 0) {
			return;
		}
		/*
		 * move in small steps, checking collisions after each one, with a
		 * bounded number of steps
		 */

		final float unit = 5f;
		float orig_l = length;
		// Each step moves the ball by factor times the full displacement. For length 12, the steps
		// use 5/12, then 5/12, then 2/12 for the short remainder, which adds up to exactly the
		// full move.
		float factor = unit / length;
		int stuck = 0;

		// The obstacle path is rebuilt around the ball's leftmost cell column before stepping,
		// because handleContact reads level.obstacle.
		App.ingame.level.makePath(
				(int) ((this.x - radius + App.ingame.level.x_camera) / Editor.cell),
				2, false);
		do {
			this.initCorrect();

			if (length < unit) {
				factor = length / orig_l;
			}
			this.x += dx * factor;
			this.y += dy * factor;

			// The first contact or death ends the frame, and the rest of the displacement is
			// dropped.
			if (handleContact() || shouldDie()) {
				return;
			}
			length -= unit;
			if (length <= 0) {
				break;
			}
			// stuck caps the loop at 11 steps, so anything beyond 55 units in one frame is cut
			// off.
			if (++stuck > 10) {
				break;
			}
		} while (length > 0);

	}

	float prev_x;
	float prev_y;
	/**
	 * Saves the position as it was before each step.
	 */
	void initCorrect() {
		this.prev_x = this.x;
		this.prev_y = this.y;
	}
	void correctX(float delta) {
		this.x += delta;
	}
	void correctY(float delta) {
		this.y += delta;
	}

	Region obstacle_copy;
	boolean handleContact() {
		// This keeps the ball inside the right edge. With width 800, x 790 and radius 17 the
		// overflow is -7, so x becomes 783.
		float debordement = Game.getBufferWidth() - (this.x + radius);
		if (debordement < 0) {
			this.correctX(debordement);
		}
		
		this.outline.rewind();
		this.outline.addCircle(this.x, this.y, radius, Path.Direction.CCW);
		// The disc and the obstacle path are both turned into regions clipped to the ball's
		// bounding square and then intersected. The bounds of that overlap measure how far the
		// ball has sunk into the obstacle.
		this.clip.set((int) (this.x - radius), (int) (this.y - radius),
				(int) (this.x + radius), (int) (this.y + radius));
		this.ball_region.setPath(this.outline, this.clip);
		this.obstacle_region.setPath(App.ingame.level.obstacle, this.clip);
		this.obstacle_copy = new Region(this.obstacle_region);
		this.ball_region.op(this.obstacle_region, Region.Op.INTERSECT);

		this.p.rewind();
		this.ball_region.getBoundaryPath(this.p);
		// An empty overlap means no contact, so stepping goes on.
		if (this.p.isEmpty()) {
			return false;
		}
		
		App.vibrate(30);

		this.p.computeBounds(this.bounds, true);
		// An overlap taller than it is wide counts as a side hit. The ball is pushed sideways by
		// the overlap's width, vy is left as it is, and the method returns false so stepping
		// continues. Any other overlap counts as a top or bottom hit.
		if (this.bounds.width() < this.bounds.height()) {

			// If the overlap reaches further right of the centre than left, the wall is on the
			// right, so the ball is pushed left.
			if (this.bounds.right - this.x > this.x - this.bounds.left) {
				this.correctX(-this.bounds.width());
			} else {
				this.correctX(this.bounds.width());
			}

		} else {
			App.ploc();
			// Multiplying by gravity makes "above" mean against gravity. A hit on that side pushes
			// the ball back and reverses vy. A hit on the other side is a landing: it sets a fixed
			// rebound of 250 scaled against gravity, so the bounce height does not depend on the
			// fall speed.
			if ((this.y - this.bounds.top) * this.gravity > (this.bounds.bottom - this.y)
					* this.gravity) {
				App.ingame.level.particules.add(this.x
						+ App.ingame.level.x_camera, this.y - radius, 0);
				this.correctY(this.bounds.height() * this.gravity);
				this.vy *= -1;
				return true;
			} else {
				App.ingame.level.particules.add(this.x
						+ App.ingame.level.x_camera, this.y + radius, 0);
				this.correctY(-this.bounds.height() * this.gravity);
				this.vy = -App.scaleFloat(250) * this.gravity;
				return true;
			}
		}
		return false;
	}

	private boolean shouldDie() {
		boolean dead;
		// The ball dies past half the LeftSide width, or once it is wholly beyond the screen edge
		// gravity pulls toward. Leaving by the opposite edge is not fatal.
		if (this.x - radius < LeftSide.width / 2f) {
			dead = true;
		}
		else if (reversed_gravity == false) { 
			dead = this.y - radius > Game.getBufferHeight();
		} else {
			dead = this.y + radius < 0;
		}
		if (dead)
			this.die();
		return dead;
	}

	public boolean dead = false;
	public void die() {
		// The flag makes die run only once; later calls do nothing while dead stays true.
		if (!dead) {
			dead = true;

			// The first death keeps the current state. After that, more stars win. Otherwise, if
			// both states hold recorded points, the current one replaces the best when its newest
			// x (xs[9]) is at least as far. bestState points at the same object as state; no copy
			// is made.
			if (this.bestState == null) {
				this.bestState = this.state;
			}
			
			else if (this.bestState.nbStars < this.state.nbStars) {
				this.bestState = this.state;
			} else if (this.bestState.size > 0 && this.state.size > 0) {
				if (this.bestState.xs[9] <= this.state.xs[9])
					this.bestState = this.state;
			}

			// Deaths are counted only for tab 1, against the community level being played.
			if (SelectWorld.tab == 1) {
				// The key is the tab-1 prefix, "/", then the community level name at the current
				// level index. If Stats has no entry for the key, it is skipped.
				String key = SelectWorld.prefixes[SelectWorld.tab] + "/"
						+ SelectWorld.community_level_names[App.ingame.level.index];
				LevelStats info = Stats.get(key);
				if (info != null) {
					info.curr_death++;
				}
			}
			App.ingame.endGame();
			App.vibrate(100);

			if (modPreferences.sound) {
				// Errors from the sound calls are caught so they cannot escape die after endGame
				// has already run.
				try {
					App.current_res = -1;
					App.music2.pause();
					App.dead.play();
					App.ending.play();
				} catch (Exception e) {

				}
			}
		}
	}

	long gravity_timer = 0;
	boolean previously_swapped = false;
	boolean swapped = false;
	boolean reversed_gravity = false;
	int gravity = 1;
	/**
	 * Gravity flips only when the previous call came at least 500 ms earlier. Calls at 1000, 1200
	 * and 2000 ms flip at 1000 and 2000 but not at 1200. Every call resets the timer, so a stream
	 * of calls less than 500 ms apart flips only once.
	 */
	public void gravityswap() {
		long now = SystemClock.elapsedRealtime();
		if (now != gravity_timer) {
			if (now > gravity_timer && now < gravity_timer + 500) {
				gravity_timer = now;
				previously_swapped = swapped;
				swapped = true;
			} else if (now > gravity_timer) {
				gravity_timer = now;
				previously_swapped = false;
				swapped = false;
			}

			if (!previously_swapped && !swapped) {
				swapped = true;
				reversed_gravity = !reversed_gravity;
				if (reversed_gravity)
					gravity = -1;
				else
					gravity = 1;

				// After a flip, vy keeps its sign but its size is set to 250 scaled. A vy of 0
				// stays 0, because signum(0) is 0.
				vy = Math.signum(vy) * App.scaleInt(250);
			}
		}
	};

	Path obs = new Path();
	Paint paint = new Paint();
	Paint paint_stroke = new Paint();
	Path triangle = new Path();

	Region bottom = new Region();
	Region screen_obstacle = new Region();
	Rect rbounds = new Rect();
	Path circle = new Path();

	/**
	 * Draws the shadow. Up to three thin vertical probes (centre, left edge, right edge) run from
	 * the ball down to the bottom of the buffer and are intersected with the on-screen obstacle. A
	 * gradient circle is drawn at the top of each hit. An edge probe is skipped when its hit has
	 * the same top as the centre probe, so the same surface is not darkened twice.
	 */
	void drawBottom() {
		App.ingame.level.makePath(
				(int) ((this.x - radius + App.ingame.level.x_camera) / Editor.cell),
				2);

		obs.set(App.ingame.level.obstacle);
		// obs is the obstacle moved down by 7 scaled units. Clipping to the obstacle minus obs
		// leaves only a band that thick along the obstacle's upper surfaces.
		obs.offset(0, App.scaleInt(7));

		Region clip;
		float centre_top = 0;

		this.bottom.set((int) (this.x - 1), (int) (this.y),
				(int) (this.x + 1), Game.getBufferHeight());

		clip = App.ingame.level.screen;

		this.screen_obstacle.setPath(App.ingame.level.obstacle, clip);
		this.bottom.op(this.screen_obstacle, Region.Op.INTERSECT);

		if (!this.bottom.isEmpty()) {
			this.bottom.getBounds(this.rbounds);
			centre_top = this.rbounds.top;
			float cy = this.rbounds.top;
			float cx = this.x;
			this.paint.setShader(new RadialGradient(cx, cy, radius, Color
					.argb(100, 0, 0, 0), 0, Shader.TileMode.CLAMP));

			this.circle.rewind();
			this.circle.addCircle(this.x, cy, radius, Path.Direction.CCW);

			Game.mCanvas.save();
			Game.mCanvas.clipPath(App.ingame.level.obstacle);
			Game.mCanvas.clipPath(obs, Region.Op.DIFFERENCE);
			Game.mCanvas.clipPath(this.circle);
			Game.drawPaint(this.paint);
			Game.mCanvas.restore();
			this.paint.setShader(null);
		}

		this.bottom.set((int) (this.x - radius), (int) (this.y),
				(int) (this.x - radius + 1), Game.getBufferHeight());
		
		clip = App.ingame.level.screen;
		this.screen_obstacle.setPath(App.ingame.level.obstacle, clip);
		this.bottom.op(this.screen_obstacle, Region.Op.INTERSECT);

		if (!this.bottom.isEmpty()) {
			this.bottom.getBounds(this.rbounds);
			float cy = this.rbounds.top;
			if (cy != centre_top) {
				float cx = this.x;
				this.paint.setShader(new RadialGradient(cx, cy, radius, Color
						.argb(100, 0, 0, 0), 0, Shader.TileMode.CLAMP));

				this.circle.rewind();
				this.circle.addCircle(this.x, cy, radius, Path.Direction.CCW);
				
				Game.mCanvas.save();
				Game.mCanvas.clipPath(App.ingame.level.obstacle);
				Game.mCanvas.clipPath(obs, Region.Op.DIFFERENCE);
				Game.mCanvas.clipPath(this.circle);
				Game.drawPaint(this.paint);
				Game.mCanvas.restore();
				this.paint.setShader(null);
				
			}
		}

		this.bottom.set((int) (this.x + radius - 1), (int) (this.y),
				(int) (this.x + radius), Game.getBufferHeight());
		
		clip = App.ingame.level.screen;
		this.screen_obstacle.setPath(App.ingame.level.obstacle, clip);
		this.bottom.op(this.screen_obstacle, Region.Op.INTERSECT);

		if (!this.bottom.isEmpty()) {
			this.bottom.getBounds(this.rbounds);
			float cy = this.rbounds.top;
			if (cy != centre_top) {
				float cx = this.x;
				this.paint.setShader(new RadialGradient(cx, cy, radius, Color
						.argb(100, 0, 0, 0), 0, Shader.TileMode.CLAMP));

				this.circle.rewind();
				this.circle.addCircle(this.x, cy, radius, Path.Direction.CCW);

				Game.mCanvas.save();
				Game.mCanvas.clipPath(App.ingame.level.obstacle);
				Game.mCanvas.clipPath(obs, Region.Op.DIFFERENCE);
				Game.mCanvas.clipPath(this.circle);
				Game.drawPaint(this.paint);
				Game.mCanvas.restore();
				this.paint.setShader(null);
			}
		}

	}

	Paint trail_paint = new Paint();
	Matrix matrix = new Matrix();
	@Override
	public void onRender() {

		// Draws the trail from the recorded points, offset by the camera. With size 3 it draws
		// xs[7], xs[8] and xs[9] at scaled radii 2, 1 and 0, so the oldest point gets the largest
		// circle.
		if (LOD.trainee) {
			int nb_balls = this.state.size;
			int max = Math.min(nb_balls, 10);
			trail_paint.setColor(Color.WHITE);
			for (int i = 1; i <= max; i++) {
				int idx = nb_balls - i;
				float opacity = (max - i);
				Game.drawCircle(this.state.xs[9 - idx]
						- App.ingame.level.x_camera, this.state.ys[9 - idx]
						- App.ingame.level.y_camera, App.scaleInt((int) opacity),
						trail_paint);
			}
		}

		if (LOD.ballshadow) {
			this.drawBottom();
		}

		// The bitmap is centred on the ball. postScale(1, gravity) about the centre mirrors it
		// vertically when gravity is -1.
		float half = smallball.getWidth() * 0.5f;

		this.matrix.setTranslate(this.x - half, this.y - half);
		this.matrix.postScale(1, this.gravity, this.x, this.y);
		Game.mCanvas.drawBitmap(smallball, this.matrix, smooth_paint);


	}

	/**
	 * When the ball sticks out past the top or bottom edge, this draws a marker triangle at that
	 * edge. The white fill-and-stroke pass goes first so a white border shows around the black
	 * fill.
	 */
	public void drawInfoPosition() {
		this.paint.setColor(Color.BLACK);
		this.paint_stroke.setColor(Color.WHITE);
		this.paint_stroke.setStyle(Paint.Style.FILL_AND_STROKE);
		this.paint_stroke.setStrokeWidth(App.scaleFloat(4));

		if (this.y - radius < 0) {
			this.triangle.rewind();
			this.triangle.moveTo(this.x, 0);
			this.triangle.lineTo(this.x - App.scaleInt(15), App.scaleInt(25));
			this.triangle.lineTo(this.x + App.scaleInt(15), App.scaleInt(25));
			this.triangle.close();
			this.paint.setStyle(Paint.Style.FILL);
			Game.mCanvas.drawPath(this.triangle, this.paint_stroke);
			Game.mCanvas.drawPath(this.triangle, this.paint);
		}

		if (this.y + radius > Game.getBufferHeight()) {
			this.triangle.rewind();
			this.triangle.moveTo(this.x, Game.getBufferHeight());
			this.triangle
					.lineTo(this.x - App.scaleInt(15),
							Game.getBufferHeight() - App.scaleInt(25));
			this.triangle
					.lineTo(this.x + App.scaleInt(15),
							Game.getBufferHeight() - App.scaleInt(25));
			this.triangle.close();
			this.paint.setStyle(Paint.Style.FILL);
			Game.mCanvas.drawPath(this.triangle, this.paint_stroke);
			Game.mCanvas.drawPath(this.triangle, this.paint);
		}
	}

	float vx, vy, ax, ay;

	public BallState state;

	/**
	 * World x at which the end-level sound next plays; it only ever grows, in steps of 117 cells.
	 */
	private float end_level;
}
