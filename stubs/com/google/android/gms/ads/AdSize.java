/*
 * Stand-in for the AdMob SDK's AdSize (ad services are not rebuilt here): the height in dp of
 * the placeholder a banner shows.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);
    /**
     * Fixed at 50 dp here; the SDK picks the height from the screen.
     */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
