/*
 * Left-aligned heading whose text size is fitted by Font.size, starting from 80, to a box half the
 * buffer wide and a sixth of it high.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

public final class Title extends GameObject {

	public String titre = "";

	public Title(String t) {
		super();
		titre = t;
		setW(Game.getBufferWidth() / 2);
		setH(Game.getBufferHeight() / 6);
		setX(App.scaleInt(30));
	}

	@Override
	public void onAction() {

	}

	@Override
	public void onRender() {
		Paint paint = new Paint();
		paint.setTypeface(Font.main);
		paint.setTextSize(Font.size(80, titre, w, h));
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setColor(0xFFA92C42);
		paint.setStrokeWidth(6);
		// A dark stroked copy sits on the box bottom, then the fill is drawn scaleInt(3) higher,
		// leaving a thin outline visible below the text.
		Game.drawText(titre, (int) x, (int) y + h, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFDE6C86);
		Game.drawText(titre, (int) x, (int) y + h - App.scaleInt(3), paint);
	}

}
