/*
 * Callbacks for an ad's lifecycle: loaded, load failure with a message, shown, closed and
 * application left.
 */
package com.ralberex.adsmanager.ads.listener;

public interface AdListener {
    public void onAdClosed();

    public void onAdShown();

    public void onAdLoaded();

    public void onAdLoadFailed(String error);

    public void onApplicationLeft();
}
