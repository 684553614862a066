/*
 * Choice button in a group whose icon is the path that the in-game level's pente writes into a
 * fresh Path, at this button's angle and in the editor's selected color. A click clears state on
 * every button in the shared panel and then sets it here, and the selected one gets a white
 * outline. The off bitmap, when given, sets the size.
 */
package com.jalreto.game.Bounce.widget;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.stage.Editor;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public final class SelectSlopeButton extends Button {

	Bitmap off, on;
	public boolean state;
	public byte index;
	SelectSlopeButton[] panel;
	int angle;

	public SelectSlopeButton(SelectSlopeButton[] panel, Bitmap off, Bitmap on,
			int angle) {
		super();

		this.angle = angle;
		this.panel = panel;
		this.off = off;
		this.on = on;
		this.state = false;

		super.setNinePatch(false);
		if (off != null) {
			super.setW(off.getWidth());
			super.setH(off.getHeight());
		}
	}

	public void onAction() {
		super.onAction();
		if (onClick) {
			for (SelectSlopeButton b : this.panel) {
				b.state = false;
			}
			this.state = true;
		}
	}

	public void onRender() {

		float stroke = App.scaleFloat(3);
		Path p = new Path();

		// The shape starts one stroke in from the corner and is w minus two strokes wide, leaving
		// a margin of one stroke on each side.
		App.ingame.level.pente(x + stroke, y + stroke, angle,
				w - stroke * 2, p);
		App.ingame.level.draw(p, Editor.selected_color, Game.mCanvas);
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
