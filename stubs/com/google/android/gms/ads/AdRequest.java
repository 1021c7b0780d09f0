/*
 * Stand-in for the AdMob SDK's AdRequest (ad services are not rebuilt here). setLoadsFail is the
 * stand-in's own switch: while it is set, every AdMob load fails, so a test can run the caller's
 * fallbacks.
 */
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private static boolean loadsFail;

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** True when a load of the given unit should fail. */
    static boolean failsFor(String adUnitId) {
        return loadsFail || adUnitId == null || adUnitId.isEmpty();
    }

    public static class Builder {

        /**
         * Both setters ignore their argument here; the SDK adds the location and test device to
         * the request.
         */
        public Builder setLocation(Location location) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
