// Stand-in for the ad library's ad view: a plain translucent grey View of the ad's size laid over
// the game, shown and hidden by the game. No ad network, nothing loaded or sent.
package com.jalreto.game.engine;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdLayout {
	final AdType type;
	int marginLeft;
	int marginTop;
	View view;

	AdLayout(AdType type) {
		this.type = type;
	}

	/**
	 * Adds the ad's view to parent, GONE until show(). Banners sit at the bottom centre, the square
	 * at its margins.
	 */
	public void attach(FrameLayout parent) {
		view = new View(parent.getContext());
		view.setBackgroundColor(0x80808080);
		view.setVisibility(View.GONE);
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		if (type != AdType.SMARTBANNER) {
			w = dp(parent, type == AdType.SQUARE ? 300 : 320);
		}
		int h = dp(parent, type == AdType.SQUARE ? 250 : 50);
		int gravity = type == AdType.SQUARE ? Gravity.TOP | Gravity.LEFT : Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		parent.addView(view, new FrameLayout.LayoutParams(w, h, gravity));
		place();
	}

	private static int dp(View parent, int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, parent.getResources().getDisplayMetrics());
	}

	void place() {
		if (view != null && type == AdType.SQUARE) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.leftMargin = marginLeft;
			lp.topMargin = marginTop;
			view.setLayoutParams(lp);
		}
	}

	public void show() {
		if (view != null) view.setVisibility(View.VISIBLE);
	}

	public void hide() {
		if (view != null) view.setVisibility(View.GONE);
	}

	public boolean isShown() {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
