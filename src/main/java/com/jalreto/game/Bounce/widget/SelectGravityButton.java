/*
 * Square button whose icon is the path built by the in-game level's gravityswap, drawn in
 * Colors.colors[1] and outlined in white once clicked. A click only sets state; this class never
 * clears it.
 */
package com.jalreto.game.Bounce.widget;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public final class SelectGravityButton extends Button {

	public boolean state;
	public byte index;

	public SelectGravityButton() {
		super();

		this.state = false;

		int dim = App.scaleInt(40);
		super.setW(dim);
		super.setH(dim);

		super.setNinePatch(false);
	}

	@Override
	public void onAction() {
		super.onAction();
		if (onClick) {
			this.state = true;
		}
	}

	@Override
	public void onRender() {
		float stroke = App.scaleFloat(3);
		Path p = new Path();
		// Centers the shape with radius (w - 2*stroke)/2, e.g. 17 for w 40 and stroke 3, leaving a
		// margin of one stroke on each side.
		App.ingame.level.gravityswap(x + w / 2, y + h / 2,
				(w - stroke * 2) / 2, p);
		App.ingame.level.draw(p, Colors.colors[1], Game.mCanvas);
		App.ingame.level.drawLight(p, Game.mCanvas);
		if (state) {
			Paint pContour = new Paint();
			pContour.setColor(Color.WHITE);
			pContour.setStyle(Paint.Style.STROKE);
			pContour.setStrokeWidth(3);
			pContour.setStrokeJoin(Paint.Join.ROUND);
			Game.mCanvas.drawPath(p, pContour);
		}
	}
}
