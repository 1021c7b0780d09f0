/*
 * Shows a full-screen house ad picked at random from InitCustomAds. loadAd takes the entry at a
 * freshly drawn index and asks Picasso for its image; the Target stores the bitmap in a static
 * field, sets the static loaded flag and calls onAdLoaded, or calls onAdLoadFailed. show then
 * starts one of two nested activities, chosen by orientation, which read the static bitmap, click
 * destination and listener because they hold no reference to this object. Clicking the image opens
 * a link or store page and calls onApplicationLeft, the close button and Back call onAdClosed, and
 * all three clear the flag. Callers set the listener, call loadAd, and call show only once
 * isAdLoaded() is true.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.listener.AdListener;
import com.ralberex.adsmanager.ads.model.InterstitialCustom;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HouseAdsInterstitial {

    /**
     * Static, so every HouseAdsInterstitial instance and both nested activities share one
     * listener; the last setAdListener call on any instance wins.
     */
    private static AdListener mAdListener;
    private final Context mContext;
    private InterstitialCustom interstitialCustom = null;
    /**
     * 1 selects the landscape activity; the default 0, like any other value, selects the portrait
     * one.
     */
    private int orientation = 0;
    /**
     * Shared load flag: set true only when the image arrives, and cleared by loadAd, a failed
     * image, an ad click, the close button and Back.
     */
    private static boolean isAdLoaded;
    /**
     * Kept in a field because Picasso holds its Target only weakly; without this reference the
     * callback could be collected before the image arrives.
     */
    private Target target;
    /**
     * Static so the nested activities, which have no reference to this object, can display the
     * image of the latest successful load.
     */
    private static Bitmap bitmap;
    /**
     * Click destination of the loaded entry, either an http link or a package id; while it is null
     * the activities finish immediately.
     */
    private static String packageName;


    public HouseAdsInterstitial(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Pass your AdListener object defined in java like your MainActivity.
     */
    public void setAdListener(AdListener mListener) {
        mAdListener = mListener;
    }

    /**
     * Request for a new Interstitial and load the ad asynchronously.
     */
    public void loadAd() {

        // The flag is cleared first, so when no entry is found below, isAdLoaded() stays false and
        // no listener callback fires at all.
        isAdLoaded = false;
        // Draws a new random index in InitCustomAds; the entry read next is the one at that index,
        // or null when the list is empty or the index is past its end.
        InitCustomAds.acakPosition();
        interstitialCustom = InitCustomAds.getInterCustom();

        if (interstitialCustom != null) {
            setUp();
        }
    }

    /**
     * Optional. Chooses which interstitial activity {@link #show()} opens.
     *
     * @param orientation 1 for the landscape activity, anything else for the portrait one
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * @return True if interstitial asynchronously loaded.
     * Checked before calling {@link #show()}
     */
    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    private void setUp() {

        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                HouseAdsInterstitial.bitmap = bitmap;

                // The flag is set before this call, so isAdLoaded() is already true inside
                // onAdLoaded.
                isAdLoaded = true;
                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed("Failed Load Ads");
                }
                isAdLoaded = false;
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // The request is asynchronous; the outcome reaches the caller only through onAdLoaded or
        // onAdLoadFailed in the Target above.
        Picasso.get().load(interstitialCustom.getImgUrl()).into(target);
        // Stored together with the image request so the activity opens the destination of the same
        // entry whose picture it shows.
        packageName = interstitialCustom.getCom();
    }

    /**
     * Calling this method will show your interstitial activity without
     * enter and exit animations.
     */
    public void show() {
        // Example: after setOrientation(1) the landscape activity opens; after setOrientation(0)
        // or setOrientation(2) the portrait one does.
        if (orientation == 1) {
            Intent intent = new Intent(mContext,
                    InterstitialActivityLandscape.class);
            // REORDER_TO_FRONT brings an existing instance of the activity in the task forward
            // instead of stacking a second one; the animated show() does not set this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);

            /* disable animation toggle */
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
        } else {
            Intent intent = new Intent(mContext,
                    InterstitialActivityPotrait.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mContext.startActivity(intent);

            /* disable animation toggle */
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(0, 0);
        }


    }

    /**
     * Calling this method will show your interstitial activity.
     *
     * @param enterAnimationResID an animation resource ID to run on enter.
     * @param exitAnimationResID  an animation resource ID to run on exit.
     */
    public void show(@AnimRes int enterAnimationResID, @AnimRes int exitAnimationResID) {

        // Same activity choice as show(); the given animations apply only when the context is an
        // AppCompatActivity, and any other context gets the default transition.
        if (orientation == 1) {
            Intent intent = new Intent(mContext,
                    InterstitialActivityLandscape.class);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(
                        enterAnimationResID, exitAnimationResID);
        } else {
            Intent intent = new Intent(mContext,
                    InterstitialActivityPotrait.class);
            mContext.startActivity(intent);
            if (mContext instanceof AppCompatActivity)
                ((AppCompatActivity) mContext).overridePendingTransition(
                        enterAnimationResID, exitAnimationResID);
        }


    }

    /**
     * Portrait interstitial activity, nested within <b>HouseAdsInterstitial</b>;
     * it has to be registered in the manifest.
     */
    public static class InterstitialActivityPotrait extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Restored after the process was killed: the ad is gone, so the screen closes.
            if (packageName == null) {
                finish();
                return;
            }

            // Reported on every creation of the activity, before the layout and views are bound.
            if (mAdListener != null) mAdListener.onAdShown();
            setContentView(R.layout.house_interstitial);


            ImageView ivImage = findViewById(R.id.image);
            ImageView imgClose = findViewById(R.id.button_close);

            // Reads the shared static bitmap, so it shows whatever image the latest successful
            // load stored.
            ivImage.setImageBitmap(bitmap);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cleared before leaving the app, so loadAd must run again before the next
                    // show.
                    isAdLoaded = false;
                    // A destination beginning with http is opened as a web link; anything else is
                    // treated as a package id and opened as a store page.
                    if (packageName.startsWith("http")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packageName));
                        // Restricts the intent to one browser package; resolveActivity returns
                        // null when that package can't handle it, which selects the unrestricted
                        // fallback.
                        intent.setPackage("com.android.chrome");
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            // Chrome is not available, so open the link with any viewer
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(packageName)));
                        }
                        if (mAdListener != null) mAdListener.onApplicationLeft();
                        finish();

                    } else {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            if (mAdListener != null) mAdListener.onApplicationLeft();
                            finish();
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packageName)));
                            if (mAdListener != null) mAdListener.onApplicationLeft();
                            finish();
                        }
                    }
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finish() only schedules the close, so the flag reset and onAdClosed still
                    // run in this call.
                    finish();
                    isAdLoaded = false;
                    if (mAdListener != null) {
                        mAdListener.onAdClosed();
                    }
                }
            });

        }

        @Override
        public void onBackPressed() {
            // Back is handled like the close button: the flag resets and onAdClosed fires, and
            // super is not called.
            isAdLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
            finish();
        }

    }

    /**
     * Same flow as the portrait activity, differing only in the layout it inflates; like any
     * activity it must be declared in the manifest to be started.
     */
    public static class InterstitialActivityLandscape extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (packageName == null) {
                finish();
                return;
            }

            if (mAdListener != null) mAdListener.onAdShown();
            setContentView(R.layout.house_landscape_interstitial);


            ImageView ivImage = findViewById(R.id.image);
            ImageView imgClose = findViewById(R.id.button_close);

            ivImage.setImageBitmap(bitmap);

            ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isAdLoaded = false;
                    if (packageName.startsWith("http")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packageName));
                        intent.setPackage("com.android.chrome");
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            // Chrome is not available, so open the link with any viewer
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(packageName)));
                        }
                        if (mAdListener != null) mAdListener.onApplicationLeft();
                        finish();

                    } else {

                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            if (mAdListener != null) mAdListener.onApplicationLeft();
                            finish();
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + packageName)));
                            if (mAdListener != null) mAdListener.onApplicationLeft();
                            finish();
                        }
                    }
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    isAdLoaded = false;
                    if (mAdListener != null) {
                        mAdListener.onAdClosed();
                    }
                }
            });

        }

        @Override
        public void onBackPressed() {
            isAdLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
            finish();
        }

    }

    /**
     * Reports portrait when the configuration is portrait and landscape for every other value,
     * including an undefined orientation.
     */
    private static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_PORTRAIT
                : Configuration.ORIENTATION_LANDSCAPE;
    }

}
