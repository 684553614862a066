/*
 * Thumbnail view of a whole level. The constructor renders the level once into an RGB_565 bitmap
 * and then marks long runs of identical columns as red zones. Touch drags a highlighted camera
 * window across the thumbnail, kept inside the margins. onRender draws the frame, a translucent
 * backdrop, the bitmap, the zones and the window.
 */
package com.jalreto.game.Bounce.bounce;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.TouchScreen;

import java.util.Arrays;

public final class BigPreview extends GameObject {

	public static int margin = App.scaleInt(20);
	public static int width = Game.getBufferWidth() - margin * 2;
	/**
	 * The thumbnail fills the buffer width minus both margins and keeps the editor's aspect ratio.
	 * The multiplication comes before the integer division, which reduces rounding loss.
	 */
	public static int height = width * Editor.height / Editor.width;

	public int x_camera = 0;
	public int camera_width = App.scaleInt(130);
	byte[][] map;
	Bitmap level;
	public int nb_stars;

	public BigPreview(byte[][] map, int y) {
		setX(margin);
		setY(y);
		setW(width);
		setH(height);
		this.map = map;
		

		this.level = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(this.level);
		Matrix matrix = new Matrix();
		// One factor, the ratio of thumbnail height to buffer height, is used for both axes, so
		// the level's full height fits the bitmap.
		float scale_f = (float) height / (float) Game.getBufferHeight();
		matrix.setScale(scale_f, scale_f);
		canvas.setMatrix(matrix);

		// This resets the shared level camera to 0 as a side effect, so the render starts at
		// column 0.
		App.ingame.level.x_camera = 0;

		App.ingame.level.onRenderStatic(0, Editor.width, canvas);

		// This must run after setX and setW, because computeBadZones reads x and w.
		this.computeBadZones();
	}

	/**
	 * Transposing turns each data[x] into one whole map column, so columns can be compared with
	 * Arrays.equals. Cells equal to colors.length + 1 or + 2 are counted as stars, and nb_stars is
	 * reset on each call. Every row is assumed to be as long as map[0].
	 */
	private byte[][] transpose(byte[][] map) {
		this.nb_stars = 0;
		byte data[][] = new byte[map[0].length][map.length];
		for (int y = 0; y < map.length; y++) {
			for (int x = 0; x < map[y].length; x++) {
				data[x][y] = map[y][x];
				if (data[x][y] == Colors.colors.length + 1
						|| data[x][y] == Colors.colors.length + 2)
					this.nb_stars++;
			}
		}
		return data;
	}

	public Path bad_zones;

	public void computeBadZones() {
		int count = 0;
		byte[][] data = this.transpose(this.map);

		float left = this.x;
		float wi = this.w;
		// This reduces to wi / Editor.width, which is the same as cw, so the cells are square.
		float ch = wi * Editor.height / Editor.width / Editor.height;
		float cw = wi / Editor.width;

		// Runs of at least 16 identical consecutive columns become red zones. The loop goes one
		// past the end so a final run is still closed. Columns 10 to 25 equal give count 15 at x =
		// 26 and a rectangle from 10.5 to 25.5 cell widths.
		for (int x = 1; x <= data.length; x++) {
			if (x < data.length && Arrays.equals(data[x - 1], data[x])) {
				count++;
			} else {
				if (count >= 15) {
					// The path is created only when a run qualifies. It stays null when there are
					// none, and onRender then skips it; calling the method again adds to the
					// existing path.
					if (this.bad_zones == null) {
						this.bad_zones = new Path();
					}
					int _left = (int) ((x - count - 0.5f) * cw + left);
					int _top = (int) (this.y + 0.5f * ch);
					int _right = (int) ((x - 0.5f) * cw + left);
					int _bottom = (int) (this.y + 16.5f * ch);
					this.bad_zones.addRect(_left, _top, _right, _bottom,
							Path.Direction.CCW);
				}
				count = 0;
			}
		}
	}

	@Override
	public void onAction() {
		if (TouchScreen.eventDown || TouchScreen.eventMoving
				|| TouchScreen.eventUp) {
			// The window is centred on the touch point and then clamped. With buffer 800, margin
			// 20, width 130 and touch 30: 30 - 65 = -35, which the clamp raises to 20.
			this.x_camera = TouchScreen.x - this.camera_width / 2;
			this.x_camera = Math.max(margin, this.x_camera);
			this.x_camera = Math.min(
					Game.getBufferWidth() - margin - this.camera_width,
					this.x_camera);
		}
	}

	@Override
	public void onRender() {
		float left = this.x;
		float wi = this.w;

		// With a new default Paint the first rectangle is a black fill; the second pass, with an
		// 8-pixel stroke, widens it into a border.
		Paint paint = new Paint();

		Game.drawRect((int) this.x, (int) this.y, this.w, this.h, paint);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(8);
		Game.drawRect((int) this.x, (int) this.y, this.w, this.h, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(200, 255, 255, 255));
		Game.drawRect((int) left, (int) this.y, (int) wi, this.h, paint);

		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(2);

		Paint paint2 = new Paint(paint);
		paint2.setStrokeWidth(0.5f);
		paint2.setStyle(Paint.Style.STROKE);

		Game.drawBitmap(this.level, this.x, this.y);

		if (this.bad_zones != null) {
			Paint paint_bad_zones = new Paint();
			paint_bad_zones.setColor(Color.argb(100, 200, 0, 0));
			Game.drawPath(this.bad_zones, paint_bad_zones);
			paint_bad_zones.setStyle(Paint.Style.STROKE);
			paint_bad_zones.setColor(Color.WHITE);
			paint_bad_zones.setStrokeWidth(App.scaleInt(2));
			Game.drawPath(this.bad_zones, paint_bad_zones);
		}

		// The camera window is a translucent white fill, a black rounded outline offset 1 unit
		// down, and a thick white outline drawn on top.
		paint.setColor(Color.argb(100, 255, 255, 255));
		Game.drawRect(this.x_camera, (int) this.y, this.camera_width, this.h, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLACK);
		Game.drawRoundRect(this.x_camera, (int) this.y + App.scaleInt(1),
				this.camera_width, this.h, App.scaleInt(4), paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(App.scaleInt(8));
		Game.drawRoundRect(this.x_camera, (int) this.y, this.camera_width,
				this.h, App.scaleInt(4), paint);

	}

}
