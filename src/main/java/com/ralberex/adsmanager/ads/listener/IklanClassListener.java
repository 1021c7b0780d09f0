/*
 * Single callback raised when an ad has been closed.
 */
package com.ralberex.adsmanager.ads.listener;

public interface IklanClassListener {
	public void onAdClosed();
}
