/*
 * Stand-in for the AdMob SDK's interstitial (ad services are not rebuilt here). A load with a
 * unit id succeeds on the main looper unless AdRequest.setLoadsFail is set; show() puts up a
 * plain dialog, reports it opened, and reports it closed when the dialog is dismissed.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // With no unit id this reports a failed load; the SDK throws IllegalStateException
        // instead.
        final boolean fails = AdRequest.failsFor(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = !fails;
                if (adListener == null) return;
                if (fails) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                else adListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        new AlertDialog.Builder(context)
                .setMessage("AdMob test interstitial")
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (adListener != null) adListener.onAdClosed();
                    }
                })
                .show();
        if (adListener != null) adListener.onAdOpened();
    }
}
