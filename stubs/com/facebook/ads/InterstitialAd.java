/*
 * Stand-in for the Facebook Audience Network SDK's interstitial (ad services are not rebuilt
 * here). A load with a placement id succeeds on the main looper unless AdError.setLoadsFail is
 * set; show() puts up a plain dialog, reports it displayed, and reports it dismissed when the
 * dialog is dismissed.
 */
package com.facebook.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean fails = AdError.failsFor(placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                loaded = !fails;
                if (adListener == null) return;
                if (fails) adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                else adListener.onAdLoaded(InterstitialAd.this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Returns nothing, unlike the SDK's show(), which returns whether the ad was shown;
     * onLoggingImpression is never called here.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("Facebook test interstitial")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adListener != null) adListener.onInterstitialDismissed(InterstitialAd.this);
                    }
                })
                .show();
        if (adListener != null) adListener.onInterstitialDisplayed(InterstitialAd.this);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
