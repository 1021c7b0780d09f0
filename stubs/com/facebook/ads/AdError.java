/*
 * Stand-in for the Facebook Audience Network SDK's AdError (ad services are not rebuilt here).
 * setLoadsFail is the stand-in's own switch: while it is set, every Facebook load fails, so a
 * test can run the caller's fallbacks.
 */
package com.facebook.ads;

public class AdError {

    public static final AdError NO_FILL = new AdError();

    private static boolean loadsFail;

    private AdError() {
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    /** True when a load of the given placement should fail. */
    static boolean failsFor(String placementId) {
        return loadsFail || placementId == null || placementId.isEmpty();
    }
}
