// Stand-in for the ad library's AdsKit ad (AdMob mediation): the unit id is kept by no one and no
// ad is requested; the ad is AdLayout's plain grey view.
package com.jalreto.game.engine;

public class AdLayoutAdsKit extends AdLayout {

	public AdLayoutAdsKit(AdType type, AdProvider provider, String unit) {
		super(type);
	}

	public void setMarginLeft(int x) {
		marginLeft = x;
		place();
	}

	public void setMarginTop(int y) {
		marginTop = y;
		place();
	}
}
