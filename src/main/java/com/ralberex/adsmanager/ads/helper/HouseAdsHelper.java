package com.ralberex.adsmanager.ads.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for the house ads.
 */
public class HouseAdsHelper {

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
