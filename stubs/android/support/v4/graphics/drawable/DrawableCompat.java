/*
 * Stand-in for the support library's DrawableCompat (Google's Maven is not reachable here): the
 * platform's Drawable.setTint.
 */
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}
