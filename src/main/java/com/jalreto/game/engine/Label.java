package com.jalreto.game.engine;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * A line of text. Horizontal align 1 writes it from x onwards, 2 ends it at x, and 0 centres it
 * in x..x+w. It is centred vertically in y..y+h.
 */
public class Label extends GameObject {
	private final Painter painter = new Painter();
	private String text = "";
	private byte align;
	private boolean autoSize = true;

	public Label() {
		painter.setFontSize(20);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/** The text size. */
	public void setSize(int size) {
		painter.setFontSize(size);
	}

	public void setColor(int color) {
		painter.setColor(color);
	}

	public void setTypeface(Typeface typeface) {
		painter.setTypeface(typeface);
	}

	public void setStrokeWidth(float width) {
		painter.setStrokeWidth(width);
	}

	public void setAutoSize(boolean autoSize) {
		this.autoSize = autoSize;
	}

	public void setHorizontalAlign(byte align) {
		this.align = align;
	}

	public byte getHorizontalAlign() {
		return align;
	}

	public Painter getPainter() {
		return painter;
	}

	@Override
	public void onRender() {
		if (!enabled || text == null) return;
		Paint p = painter.getFillPaint();
		float tw = p.measureText(text);
		float tx;
		if (align == 1) tx = x;
		else if (align == 2) tx = x - tw;
		else tx = x + (w - tw) / 2f;
		Paint.FontMetrics fm = p.getFontMetrics();
		float baseline = y + h / 2f - (fm.ascent + fm.descent) / 2f;
		painter.drawText(Game.mCanvas, text, tx, baseline);
	}
}
