/*
 * Callbacks for a native ad's load outcome, plus a nested listener given the clicked
 * call-to-action view.
 */
package com.ralberex.adsmanager.ads.listener;

import android.view.View;

public interface NativeAdListener {
	public interface CallToActionListener {
		public void onCallToActionClicked(View view);
	}
	
	public void onAdLoaded();
	public void onAdLoadFailed(Exception e);
}
