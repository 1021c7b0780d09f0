package com.ralberex.adsmanager.ads.model;

/**
 * A house interstitial entry; it holds the same fields as a banner entry.
 */
public class InterstitialCustom extends BannerCustom {
}
