/*
 * Builds a toggle control from an engine Button whose icon shows the on, off or grey state and
 * whose label sits just right of the icon. The size and position setters forward to the button and
 * its label, onAction flips state once per press, and onRender repositions the label before
 * drawing.
 */
package com.jalreto.game.Bounce.common;

import android.graphics.Bitmap;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.K;
import com.jalreto.game.engine.Button;
import com.jalreto.game.engine.GameObject;
import com.jalreto.game.engine.Label;

public final class CheckBox extends GameObject {

	final static Bitmap checkbox_on = Image.load(K.GFX_MENU_CHECKBOX_ON);
	final static Bitmap checkbox_off = Image.load(K.GFX_MENU_CHECKBOX_OFF);
	final static Bitmap checkbox_grey = Image.load(K.GFX_MENU_CHECKBOX_GREY);

	public boolean state;
	public boolean force_selected;
	boolean before;
	Button button;

	public CheckBox(String name) {
		this.force_selected = false;
		// Starts checked, matching the on icon set below.
		this.state = true;
		this.before = false;
		this.button = new Button();
		int h = CheckBox.checkbox_off.getHeight();
		Label l = this.button.getLabel();
		l.setAutoSize(false);
		l.setHorizontalAlign((byte) 1);
		l.setStrokeWidth(App.scaleInt(2));
		l.getPainter().setStrokeColor(0xFFFFFFFF);
		this.button.setText(name);
		this.setW(App.scaleInt(500));
		this.setH(h);
		this.setX(UiImages.margin);
		this.button.setTextSize(App.scaleInt(50));
		this.button.setTextColor(0xFF000000);
		this.button.setTypeface(Font.main);
		this.button.setIcon(CheckBox.checkbox_on);
		this.button.setIconAlign(1);
		this.button.setIconPadding(0);
		this.button.setIconTextAlign(false);
		// Label x is the icon width plus a scaled 10 px gap; setX and onRender recompute it the
		// same way so the label follows moves.
		this.button.getLabel().setX(
				this.button.getX() + CheckBox.checkbox_on.getWidth()
						+ App.scaleInt(10));
	}

	@Override
	public void setX(float x) {
		super.setX(x);
		this.button.setX(x);
		this.button.getLabel().setX(
				this.button.getX() + CheckBox.checkbox_on.getWidth()
						+ App.scaleInt(10));
	}
	@Override
	public void setY(float y) {
		super.setY(y);
		this.button.setY(y);
	}
	@Override
	public void setH(int h) {
		super.setH(h);
		this.button.setH(h);
		this.button.getLabel().setH(h);
	}
	@Override
	public void setW(int w) {
		super.setW(w);
		this.button.setW(w);
		this.button.getLabel().setW(w);
	}
	@Override
	public void onAction() {
		// A forced box shows the grey icon and ignores input, leaving state unchanged.
		if (this.force_selected) {
			this.button.setIcon(CheckBox.checkbox_grey);
		} else {
			this.button.onAction();
			// before blocks repeated toggles while the press is held, and a click clears it so the
			// next press toggles again: a press turns true to false, holding does nothing, then
			// release and a new press turn it back.
			if (this.button.onClick) {
				this.before = false;
			} else if ((this.button.pressed) && (this.before)) {
				// still held since the last toggle
			} else if (this.button.pressed) {
				this.before = true;
				this.state = !this.state;
				Bitmap bitmap = (this.state ? CheckBox.checkbox_on : CheckBox.checkbox_off);
				this.button.setIcon(bitmap);
			}
		}
	}

	@Override
	public void onRender() {
		this.button.getLabel().setX(
				this.button.getX() + CheckBox.checkbox_on.getWidth()
						+ App.scaleInt(10));
		this.button.hasMoved = false;
		this.button.onRender();
	}
}
