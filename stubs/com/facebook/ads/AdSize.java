/*
 * Stand-in for the Facebook Audience Network SDK's AdSize (ad services are not rebuilt here):
 * the height in dp of the placeholder a banner shows.
 */
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
    public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
