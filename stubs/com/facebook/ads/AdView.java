/*
 * Stand-in for the Facebook Audience Network SDK's banner view (ad services are not rebuilt
 * here). A load with a placement id reports success on the main looper and shows a plain
 * placeholder; with no id, or while AdError.setLoadsFail is set, it reports an error.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean fails = AdError.failsFor(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (fails) {
                    if (adListener != null) adListener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Facebook test banner");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.rgb(66, 103, 178));
                placeholder.setGravity(Gravity.CENTER);
                int height = (int) (adSize.heightDp * getResources().getDisplayMetrics().density);
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
                // No impression or click is ever reported here, unlike the SDK, which calls
                // onLoggingImpression once the banner is seen.
                if (adListener != null) adListener.onAdLoaded(AdView.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
