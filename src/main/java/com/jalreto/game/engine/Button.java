package com.jalreto.game.engine;

import android.graphics.Bitmap;
import android.graphics.Typeface;

/**
 * A button: pressed while a touch that went down on it stays down, onClick for the one frame in
 * which that touch is released on it. It draws the bitmap of its state stretched to its size, an
 * icon and its label.
 */
public class Button extends GameObject {
	public boolean pressed;
	public boolean onClick;
	/** Set when the button moves or resizes: its label and icon are placed again at the next render. */
	public boolean hasMoved = true;
	public boolean selected;
	public int index;

	private final Label label = new Label();
	private Bitmap normal, down, chosen, disabled;
	private Bitmap icon;
	private int iconAlign;
	private int iconPadding;
	private boolean iconTextAlign = true;
	private Sound sound;
	private boolean tracking;

	public Button() {
		label.setHorizontalAlign((byte) 0);
	}

	@Override
	public void onAction() {
		onClick = false;
		if (!enabled) {
			pressed = tracking = false;
			return;
		}
		boolean inside = MathUtils.PtInRect((int) x, (int) y, (int) x + w, (int) y + h, TouchScreen.x, TouchScreen.y);
		if (TouchScreen.eventDown) tracking = inside;
		if (tracking && TouchScreen.eventUp) {
			tracking = false;
			if (inside) {
				onClick = true;
				if (sound != null) sound.play();
			}
		}
		if (!TouchScreen.pressed && !TouchScreen.eventDown) tracking = false;
		pressed = tracking && inside;
	}

	@Override
	public void onRender() {
		Bitmap b = !enabled ? disabled : pressed ? down : selected ? chosen : normal;
		if (b != null) Game.drawBitmap(b, (int) x, (int) y, w, h);
		if (hasMoved) layout();
		if (icon != null) {
			int iy = (int) y + (h - icon.getHeight()) / 2;
			int ix = iconAlign == 1 ? (int) x + iconPadding : (int) x + (w - icon.getWidth()) / 2;
			Game.drawBitmap(icon, ix, iy);
		}
		label.onRender();
	}

	/** Places the label over the button, past a left icon when the text aligns with it. */
	private void layout() {
		hasMoved = false;
		int left = (icon != null && iconAlign == 1 && iconTextAlign) ? icon.getWidth() + iconPadding * 2 : 0;
		label.setX(x + left);
		label.setY(y);
		label.setW(w - left);
		label.setH(h);
	}

	@Override
	public void setX(float x) {
		label.setX(label.getX() + x - this.x);
		super.setX(x);
		hasMoved = true;
	}

	@Override
	public void setY(float y) {
		label.setY(label.getY() + y - this.y);
		super.setY(y);
		hasMoved = true;
	}

	@Override
	public void setW(int w) {
		super.setW(w);
		hasMoved = true;
	}

	@Override
	public void setH(int h) {
		super.setH(h);
		hasMoved = true;
	}

	/** Bitmaps for the normal, pressed, selected and disabled states; null draws nothing. */
	public void setBackgrounds(Bitmap normal, Bitmap down, Bitmap chosen, Bitmap disabled) {
		this.normal = normal;
		this.down = down;
		this.chosen = chosen;
		this.disabled = disabled;
	}

	/** Backgrounds are stretched to the button; nine-patch stretching is not drawn. */
	public void setNinePatch(boolean ninePatch) {
	}

	public void setSound(Sound sound) {
		this.sound = sound;
	}

	public void setText(String text) {
		label.setText(text);
	}

	public String getText() {
		return label.getText();
	}

	public void setTextSize(int size) {
		label.setSize(size);
	}

	public void setTextColor(int color) {
		label.setColor(color);
	}

	public void setTypeface(Typeface typeface) {
		label.setTypeface(typeface);
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	/** 1: the icon at the left of the button, else centred. */
	public void setIconAlign(int align) {
		iconAlign = align;
		hasMoved = true;
	}

	public void setIconPadding(int padding) {
		iconPadding = padding;
		hasMoved = true;
	}

	/** Whether the text starts past the icon. */
	public void setIconTextAlign(boolean align) {
		iconTextAlign = align;
		hasMoved = true;
	}

	public Label getLabel() {
		return label;
	}

	public Painter getPainter() {
		return label.getPainter();
	}
}
