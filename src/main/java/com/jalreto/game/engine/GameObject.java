package com.jalreto.game.engine;

/**
 * Something placed on the buffer, acting and drawing each frame.
 */
public class GameObject {
	public float x, y;
	public int w, h;
	public boolean enabled = true;

	public void onAction() {
	}

	public void onRender() {
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getW() {
		return w;
	}

	public int getH() {
		return h;
	}

	public int getWidth() {
		return w;
	}

	public int getHeight() {
		return h;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setW(int w) {
		this.w = w;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setSize(int w, int h) {
		setW(w);
		setH(h);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
