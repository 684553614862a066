/*
 * Text-only game button that sizes itself to its label and draws it as layered text (blurred
 * shadow, thick stroked outline, vertical gradient fill) with no background bitmaps. setText and
 * multiline split the label into lines and call compute. compute picks one font size that fits
 * every line, then shrinks the button's width and height to the measured text. onRender stacks the
 * lines using the height total tH that compute leaves, shifted by the ax/ay offsets.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.Game;

public class MyButton extends Button {

	/**
	 * onRender adds these to the drawn position; x and y themselves are not changed by them.
	 */
	public int ax = 0;
	public int ay = 0;
	int color1;
	int color2;
	int color1pressed;
	int color2pressed;
	int colorstroke;
	/**
	 * Total text block height from compute: each line's bounds height plus scaleInt(15) spacing,
	 * counted after the last line too.
	 */
	public int tH;
	String[] texts;

	/**
	 * Uses the current w, so call it after compute or setFontSize has shrunk the button to its
	 * text, otherwise the centre is off.
	 */
	public void setCenterX(int x) {
		this.x = x - w / 2;
	}

	public MyButton(int text) {
		this(Game.getResString(text));
	}

	public MyButton(String text) {
		this(text, App.scaleInt(100), App.scaleInt(400));
	}

	public MyButton(String text, int height, int width) {
		super();
		super.setSound(App.click);

		super.setNinePatch(false);
		super.setBackgrounds(null, null, null, null);

		super.setH(height);
		super.setW(width);
		super.setX(App.scaleInt(40));

		super.setText(text);
		if (Game.isHD()) {
			super.getPainter().setShadowColor(Color.WHITE);
			super.getPainter().setShadowRadius(App.scaleInt(4));
		}
		super.getPainter().setStrokeWidth(App.scaleInt(6));

		super.getPainter().setUseGradient(true);

		super.getPainter().setGradient1(0xFFE6B7C2);
		super.getPainter().setGradient2(0xFFDE6C86);
		super.getPainter().setStrokeColor(0xFF000000);

		super.setTypeface(Font.main);
		setText(text);
		color1 = 0xFFE6B7C2;
		color2 = 0xFFDE6C86;
		colorstroke = 0xFFA92C42;
		color1pressed = 0xFFE5D5D9;
		color2pressed = 0xFFDD8096;

		color1 = 0xFF4FFB4B;
		color2 = 0xFF1AB630;
		colorstroke = 0xFF107808;
		color1pressed = 0xFFBEFF4B;
		color2pressed = 0xFF3FFF30;

	}

	@Override
	public void setText(String v) {
		super.setText(v);
		texts = new String[] { v };
		compute();
	}

	public void setColors(int c1, int c2, int s) {
		color1 = c1;
		color2 = c2;
		colorstroke = s;
	}

	/**
	 * Font.size works on unscaled sizes and returns a scaled one. setFontSize then resizes the
	 * button to the text.
	 */
	void findTextSize(int initialSize) {
		int s = Font.size(Font.main, initialSize, super.getText(), w, h);
		setFontSize(s);
	}

	/**
	 * Sets the size directly and resizes the button to the bounds of the whole label as one line,
	 * ignoring any split into texts and leaving tH unchanged.
	 */
	public void setFontSize(int v) {
		Rect rectText = new Rect();
		super.setTextSize(v);

		Paint paint = new Paint();
		paint.setTextSize(v);
		paint.setTypeface(Font.main);
		String text = super.getText();
		paint.getTextBounds(text, 0, text.length(), rectText);
		super.setH(rectText.height());
		super.setW(rectText.width());
	}

	public void multiline() {
		// Each space-separated word becomes its own line; e.g. "PLAY NOW" gives two lines, each
		// fitted into a third of the height by compute.
		texts = super.getText().split(" ");
		compute();
	}

	public void compute() {
		// Starts at 100 and keeps the smallest size that fits any line, so all lines share one
		// font size; each line gets h/(n+1) of the height.
		int initialSize = 100;

		for (String t : texts) {
			int s = Font.size(Font.main, initialSize, t, w, h
					/ (texts.length + 1));
			initialSize = Math.min(s, initialSize);
		}

		super.getPainter().setFontSize(initialSize);

		Paint paint = new Paint();
		paint.setTextSize(initialSize);
		paint.setTypeface(Font.main);
		Rect rectText = new Rect();
		int nw = 0;
		tH = 0;
		for (String t : texts) {
			paint.getTextBounds(t, 0, t.length(), rectText);
			nw = Math.max(nw, rectText.width());
			tH += rectText.height();
			tH += App.scaleInt(15);
		}
		// The button shrinks to the text block, so a later compute fits into this smaller box and
		// can only keep or reduce the size.
		super.setW(nw);
		super.setH(tH);

	}

	@Override
	public void onRender() {
		float fontSize = super.getPainter().getFontSize();
		// Centres the text block vertically; since compute sets H to tH, the offset is zero until
		// the height is changed elsewhere.
		float _y = (y + ay) + (this.getH() - tH) / 2.0f;
		for (String text : texts) {
			Paint paint = new Paint();
			paint.setColor(0xFFE07A91);
			paint.setTextSize(fontSize);
			paint.setTypeface(Font.main);

			Paint paintStroke = new Paint();
			paintStroke.setColor(colorstroke);
			paintStroke.setTextSize(fontSize);
			paintStroke.setTypeface(Font.main);
			paintStroke.setStyle(Paint.Style.FILL_AND_STROKE);

			Paint paintShadow = new Paint();
			paintShadow.setMaskFilter(new BlurMaskFilter(5, BlurMaskFilter.Blur.OUTER));
			paintShadow.setColor(0xFF000000);
			paintShadow.setTextSize(fontSize);
			paintShadow.setTypeface(Font.main);

			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);

			// rect.top is negative (ascent above the baseline), so the baseline sits that far
			// below the line's top; the next line starts scaleInt(15) below this baseline.
			float baseline = _y - rect.top;
			_y = baseline + App.scaleInt(15);// marge entre les textes.

			int decpress = 0;
			// Pressed text drops by scaleInt(4), onto the lower stroke copy that is drawn only
			// when not pressed, so the label looks pushed into its edge.
			if (pressed) {
				decpress = App.scaleInt(4);
			}

			// Gradient runs from the glyph top (color1) to the baseline (color2), rebuilt per line
			// since each line has its own baseline.
			Shader shader = new LinearGradient(0, baseline - rect.height(),
					0, baseline, color1, color2, Shader.TileMode.CLAMP);
			paint.setShader(shader);

			Game.mCanvas.drawText(text, ax + x + App.scaleInt(2), App.scaleInt(4)
					+ baseline, paintShadow);

			paintStroke.setStrokeWidth(App.scaleInt(6));
			Game.mCanvas.drawText(text, ax + x, (decpress + baseline),
					paintStroke);

			if (!pressed) {
				Game.mCanvas.drawText(text, ax + x,
						App.scaleInt(4) + baseline, paintStroke);
			}
			Game.mCanvas.drawText(text, ax + x, (decpress + baseline), paint);

		}

	}
}
