/*
 * Stand-in for the support library's CardView (Google's Maven is not reachable here): a
 * FrameLayout on a white background whose corners setRadius rounds.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.WHITE);
        // No shadow is drawn here, unlike CardView's default elevation.
        setBackground(background);
        setClipToOutline(true);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }
}
