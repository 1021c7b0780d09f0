package com.ralberex.adsmanager.ads.HouseAds;

/**
 *
 * There are the following type of themes available for native ads :
 * 1. NATIVE_FULLWIDTH
 * 2. NATIVE_KOTAK
 *
 */

public class TypeNativeHouse {
    /**
     * Only NATIVE_FULLWIDTH is tested; any other value gets house_native_kotak.
     */
    public static final int NATIVE_FULLWIDTH = 1;
    public static final int NATIVE_KOTAK = 2;
}
