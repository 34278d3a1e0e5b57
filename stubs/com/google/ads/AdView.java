// Stand-in for the ad SDK's banner view: a plain, empty view that shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	/**
	 * Ignores adSize and adUnitId, which the real AdView uses to size the banner and request ads
	 * for that unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * The stand-in has no ad service to ask, so it loads nothing.
	 */
	public void loadAd(AdRequest request) {
	}
}
