package com.jalreto.game.Bounce.widget;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.jalreto.game.Bounce.App;
import com.jalreto.game.Bounce.common.MyButton;
import com.jalreto.game.Bounce.common.UiImages;
import com.jalreto.game.Bounce.stage.SelectWorld;
import com.jalreto.game.engine.Game;

public final class TabButton extends MyButton
{
	/** The parent object which handle these buttons. */
	private Tabs parent;
	/** The index of current tab button. */
	public int index;

	Paint bitmap_paint = new Paint();
	
	/**
	 * Initialize a new instance of the TabButton class.
	 * @param parent The parent object which handle these buttons.
	 * @param index The index of current tab button.
	 * @param text The title of button.
	 */
	public TabButton(Tabs parent, int index, String text)
	{
		super(text);
		this.parent = parent;
		super.compute();
		this.index = index;
	}

	public void setW(int v)
	{
		super.setW(v);
		// Recomputes the layout after every width change, because Tabs rescales each button width
		// after construction.
		super.compute();
	}
	
	public void onAction()
	{
		super.onAction();
		// Only the tab bar owned by SelectWorld writes SelectWorld.tab.
		if (this.onClick && this.parent == SelectWorld.tabs) {
			SelectWorld.tab = this.index;
		}
	}

	public void onRender()
	{
		Bitmap bmp = UiImages.tab_off;
		
		// Selection is read from the parent's index, which Tabs.onAction updates before this
		// renders.
		if (this.index == this.parent.index)
		{
			// Colours are reset every frame, so a tab changes its look as soon as the parent index
			// moves.
			super.setColors(0xFFC399E8, 0xFFAB39D3, 0xFF5A0878);
			bmp = UiImages.tab_on;
		}
		else
		{
			super.setColors(0xFF4FFB4B, 0xFF1AB630, 0xFF107808);
		}
		// The tab bitmap is stretched App.scaleInt(20) wider than the button on each side, at its
		// own height.
		Game.drawBitmap(bmp, (int)this.x - App.scaleInt(20), (int)this.y, this.w + App.scaleInt(40), bmp.getHeight(), bitmap_paint);
		super.onRender();
	}
	
}
