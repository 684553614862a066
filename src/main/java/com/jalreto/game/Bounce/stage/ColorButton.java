/*
 * A palette swatch that shares a pile array with its sibling buttons. Its byte index picks the
 * color from Colors.colors, and it draws that color as a rounded fill under the box frame.
 */
package com.jalreto.game.Bounce.stage;

import android.graphics.Paint;

import com.jalreto.game.Bounce.Colors;
import com.jalreto.game.Bounce.widget.SelectButton;
import com.jalreto.game.engine.Game;

public final class ColorButton extends SelectButton {
	public int color;
	private Paint paint;
	public ColorButton(ColorButton [] pile, byte index) {
		super(pile, Customize.box_off, Customize.box_on);
		super.index = index;
		color = Colors.colors[index];
		paint = new Paint();
		paint.setColor(color);
	}
	@Override
	public void onRender() {
		// The fill is inset one pixel on each side, so the box bitmap drawn by super.onRender
		// frames it.
		Game.drawRoundRect((int)(x+1), (int)(y+1), w-2, h-2, 8, paint);
		super.onRender();
	}
}
