package com.ralberex.adsmanager.ads.model;

/**
 * A house native entry; it holds the same fields as a banner entry.
 */
public class NativeCustom extends BannerCustom {
}
