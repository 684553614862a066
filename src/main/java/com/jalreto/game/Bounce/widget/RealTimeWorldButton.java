/*
 * Button whose face is a live, scaled-down render of a level grid. The constructor wraps the grid
 * in a Level with create off. Each render draws a blurred shadow and a white rounded card, maps
 * the whole game buffer into the card's inset area, and renders the level there with is_preview
 * set only for that call.
 */
package com.jalreto.game.Bounce.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.bounce.Level;
import com.jalreto.game.Bounce.common.Font;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public final class RealTimeWorldButton extends Button {

	Paint white, shadow, subtitle, subtitleStroke, subtitleNum,
			subtitleNumStroke;
	Bitmap preview;
	Level lvl;
	public byte[][] level;
	public int index;
	public int x_camera;

	public RealTimeWorldButton(int index, byte[][] level, float x, float y) {
		super();
		this.init();
		this.index = index;
		this.preview = null;
		this.level = level;
		this.x = x;
		this.y = y;
		w = SelectWorld.width;
		// Height keeps a 720:480 ratio in integer math, so a width of 360 gives 240.
		h = w * 480 / 720;
		this.lvl = new Level();
		lvl.create = false;
		lvl.board = this.level;
	}

	/**
	 * Each stroke paint copies its fill paint's size and font but draws black with
	 * FILL_AND_STROKE, to outline text.
	 */
	void init() {
		white = new Paint();
		white.setColor(0xFFFFFFFF);
		shadow = new Paint();
		shadow.setMaskFilter(new BlurMaskFilter(3f,
				BlurMaskFilter.Blur.NORMAL));
		subtitle = new Paint();
		subtitle.setColor(0xFFFFFFFF);
		subtitle.setTextSize(App.scaleInt(30));
		subtitle.setTypeface(Font.main);
		subtitle.setTextAlign(Paint.Align.CENTER);
		subtitleStroke = new Paint();
		subtitleStroke.setColor(0xFF000000);
		subtitleStroke.setTextSize(App.scaleInt(30));
		subtitleStroke.setTypeface(Font.main);
		subtitleStroke.setTextAlign(Paint.Align.CENTER);
		subtitleStroke.setStrokeWidth(App.scaleInt(3));
		subtitleStroke.setStyle(Paint.Style.FILL_AND_STROKE);
		subtitleNum = new Paint();
		subtitleNum.setColor(0xFFFFE400);
		subtitleNum.setTextSize(App.scaleInt(60));
		subtitleNum.setTypeface(Font.main);
		subtitleNum.setTextAlign(Paint.Align.RIGHT);
		subtitleNumStroke = new Paint();
		subtitleNumStroke.setColor(0xFF000000);
		subtitleNumStroke.setTextSize(App.scaleInt(60));
		subtitleNumStroke.setTypeface(Font.main);
		subtitleNumStroke.setTextAlign(Paint.Align.RIGHT);
		subtitleNumStroke.setStrokeWidth(App.scaleInt(3));
		subtitleNumStroke.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	public void onRender() {
		int yy = 0;
		int xx = 0;
		int b = SelectWorld.border;
		if (onClick)
			yy = App.scaleInt(4);
		if (onClick)
			xx = App.scaleInt(0);
		int r = App.scaleInt(10);
		// The shadow is offset by 1 and 6 and drawn slightly smaller, softened by the 3-pixel
		// blur.
		Game.drawRoundRect((int) x + 1, (int) y + 6, w - 1, h - 5, r, shadow);
		Game.drawRoundRect((int) x + xx, (int) y + yy, w, h, r, white);
		lvl.x_camera = x_camera;
		// The inner area is the card inset by the border on each side: x 0, width 360 and border
		// 10 give 10 to 350.
		RectF rect = new RectF((int) x + xx + b, (int) y + b + yy, w + (int) x
				+ xx + b - 2 * b, h + (int) y + b + yy - 2 * b);
		Game.mCanvas.save();
		Game.mCanvas.clipRect(rect);
		Matrix m = new Matrix();
		RectF from = new RectF(0, 0, Game.getBufferWidth(), Game
				.getBufferHeight());
		// FILL scales each axis separately, so the whole buffer fits the area even when the aspect
		// ratios differ.
		m.setRectToRect(from, rect, Matrix.ScaleToFit.FILL);
		Game.mCanvas.setMatrix(m);
		lvl.is_preview = true;
		lvl.onRender();
		lvl.is_preview = false;
		Game.mCanvas.restore();
	}

}
