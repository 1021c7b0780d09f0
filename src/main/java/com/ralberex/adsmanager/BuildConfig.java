package com.ralberex.adsmanager;

/**
 * Build flags of the library, as the Android build would generate them for a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
