package com.jalreto.game.Bounce.widget;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.engine.Game;
import com.jalreto.game.engine.GameObject;

/**
 * Implements a tab bar
 */
public final class Tabs extends GameObject
{
	/** Indicate if current tab bar has been click during actual frame. */
	public boolean onClick = false;
	/** The index of selected tab. */
	public int index = 0;
	/** The tab buttons. */
	TabButton[] tabs;

	/**
	 * Static, so it is computed once when the class loads. UiImages must already hold tab_off and
	 * tab_bottom by then.
	 */
	static final int top = App.scaleInt(10) + UiImages.tab_off.getHeight()
			+ UiImages.tab_bottom.getHeight();

	/**
	 * Initialize a new instance of Tabs class.
	 * @param names An array of button titles.
	 */
	public Tabs(String[] names)
	{
		tabs = new TabButton[names.length];

		int w = 0;
		int margin = App.scaleInt(10);
		int fontSize = App.scaleInt(40);
		int h = App.scaleInt(90);

		for (int i = 0; i < this.tabs.length; i++) {
			this.tabs[i] = new TabButton(this, i, names[i]);
			this.tabs[i].setFontSize(fontSize);
			this.tabs[i].setH(h);
			this.tabs[i].setY(margin);

			// w is the sum of the natural button widths before any scaling.
			w += this.tabs[i].getW();
		}

		float max_width = Game.getBufferWidth() - App.scaleInt(225);

		// Scales all tabs to share the buffer width less App.scaleInt(225). For example, 800
		// available over 400 natural gives a factor of 2.
		float width_factor = max_width / w;
		int lastx = App.scaleInt(10) + UiImages.margin;
		// The gap divides by the tab count minus one, so at least two names are needed.
		int offsetx = (Game.getBufferWidth() - w - (2 * lastx))
				/ (this.tabs.length - 1);

		// The gap between tabs is capped at App.scaleInt(50).
		offsetx = Math.min(App.scaleInt(50), offsetx);

		for (int i = 0; i < this.tabs.length; i++) {
			this.tabs[i].setW((int) (this.tabs[i].getW() * width_factor));
			this.tabs[i].setX(lastx);
			// Centres the text vertically within App.scaleInt(80).
			this.tabs[i].ay = (int) ((App.scaleInt(80) - this.tabs[i].tH) / 2f);
			lastx += this.tabs[i].getW() + offsetx;
		}
	}

	/**
	 * Update inputs and scripts.
	 */
	public void onAction()
	{
		this.onClick = false;
		for (TabButton btn : this.tabs) {
			btn.onAction();
			// onClick is true if any tab was clicked this frame. index follows the last clicked
			// tab.
			this.onClick = this.onClick || btn.onClick;
			if (btn.onClick) {
				this.index = btn.index;
			}
		}
	}

	/**
	 * Render onto the screen.
	 */
	public void onRender()
	{
		// The bottom strip is drawn so that its lower edge sits at top.
		Game.drawBitmap(UiImages.tab_bottom, 0, top
				- UiImages.tab_bottom.getHeight());
		for (TabButton btn : this.tabs) {
			btn.onRender();
		}
	}
}
