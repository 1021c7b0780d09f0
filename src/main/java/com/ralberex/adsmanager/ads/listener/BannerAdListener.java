/*
 * Callbacks for a banner's load outcome, plus a nested listener for clicks on its call-to-action
 * view.
 */
package com.ralberex.adsmanager.ads.listener;

import android.view.View;

public interface BannerAdListener {
	public interface CallToActionListener {
		public void onCallToActionClicked(View view);
	}
	
	public void onAdLoaded();
	public void onAdLoadFailed(Exception e);
}
