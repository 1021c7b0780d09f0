/*
 * Binds a random house ad into a caller-supplied container as a native layout. loadAds takes the
 * entry at the index InitCustomAds draws, and setUp inflates the NATIVE_FULLWIDTH layout or
 * house_native_kotak as chosen in the constructor, validates the entry, then starts two Picasso
 * loads of the same image URL. The load into the icon view tints the call-to-action and rating
 * from the icon's dominant color; the load into a header Target decides isAdLoaded and which
 * listener method fires. Title and description are bound at once, and clicks on the CTA or icon go
 * to the call-to-action listener when one is set, otherwise to a web link or store page.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.listener.NativeAdListener;
import com.ralberex.adsmanager.ads.model.NativeCustom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HouseAdsNative {


    private final Context mContext;
    private View customNativeView;
    /**
     * When true, the icon's dominant color tints the CTA background and the rating bar once the
     * icon loads.
     */
    private boolean usePalette = true;
    private NativeAdListener.CallToActionListener ctaListener;
    /**
     * Per instance, unlike the interstitial's static flag; true only after the header image target
     * succeeds.
     */
    private boolean isAdLoaded = false;
    /**
     * Compared with TypeNativeHouse.NATIVE_FULLWIDTH to pick the layout in setUp.
     */
    private int houseAdsSize;
    private NativeAdListener mNativeAdListener;
    private NativeCustom nativeCustom;
    private static int lastLoaded;
    /**
     * Picasso holds targets only weakly, so this field keeps the header Target alive until the
     * image arrives.
     */
    private Target target;

    /**
     * Example: houseads 1 selects house_native; 2, or any other value, selects house_native_kotak.
     */
    public HouseAdsNative(Context ctx, int houseads) {
        mContext = ctx;
        houseAdsSize = houseads;
    }

    /**
     * Must be a ViewGroup and must be set before loadAds, since setUp casts it and clears its
     * children.
     */
    public void setNativeAdView(View view) {
        this.customNativeView = view;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void setNativeAdListener(NativeAdListener ls) {
        mNativeAdListener = ls;
    }

    /**
     * When set, clicks on the CTA or icon go only to this listener and the built-in link handling
     * is skipped.
     */
    public void setCallToActionListener(NativeAdListener.CallToActionListener listener) {
        this.ctaListener = listener;
    }

    public void loadAds() {
        isAdLoaded = false;

        // Draws a new index in the index InitCustomAds shares with the interstitial; with no entry
        // there, setUp is skipped, no callback fires and isAdLoaded stays false.
        InitCustomAds.acakPosition();
        nativeCustom = InitCustomAds.getNativeCustom();

        if (nativeCustom != null) {
            setUp();
        }

    }

    private void setUp() {

        // The cast throws ClassCastException if the view passed to setNativeAdView is not a
        // ViewGroup.
        ViewGroup container = (ViewGroup) customNativeView;
        final View adContainer;

        int layoutId = R.layout.house_native_kotak;

        if (houseAdsSize == TypeNativeHouse.NATIVE_FULLWIDTH) {
            layoutId = R.layout.house_native;
        }

        // With a non-null root, inflate attaches the layout and returns the root, so the lookups
        // below search the whole container; the copy a previous loadAds added is removed first.
        container.removeAllViews();
        adContainer = View.inflate(mContext, layoutId, container);

        // Only headerImage is null-checked below; the other views must exist in both layouts.
        final TextView title = adContainer.findViewById(R.id.houseAds_title);
        final TextView description = adContainer.findViewById(R.id.houseAds_description);
        final View btnCta = adContainer.findViewById(R.id.houseAds_cta);
        final ImageView icon = adContainer.findViewById(R.id.houseAds_app_icon);
        final ImageView headerImage = adContainer.findViewById(R.id.houseAds_header_image);
        final RatingBar ratings = adContainer.findViewById(R.id.houseAds_rating);
        /* Validate the data
         */
        if (nativeCustom.getImgUrl().trim().isEmpty() ||
                !nativeCustom.getImgUrl().trim().contains("http")) {
            throw new IllegalArgumentException("Icon URL should not be Null or Blank & should start with \"http\"");
        }

        if (nativeCustom.getTitle().trim().isEmpty() || nativeCustom.getDesc().trim().isEmpty()) {
            throw new IllegalArgumentException("Title & description should not be Null or Blank.");
        }

        //load icon picasso
        Picasso.get().load(nativeCustom.getImgUrl()).into(icon, new Callback() {
            @Override
            public void onSuccess() {
                if (usePalette) {
                    // Takes the bitmap from the icon's drawable; colorAccent is the fallback when
                    // Palette finds no dominant swatch.
                    Palette palette = Palette.from(((BitmapDrawable) icon.getDrawable()).getBitmap()).generate();

                    int def = ContextCompat.getColor(mContext, R.color.colorAccent);
                    int dominantColor = palette.getDominantColor(def);

                    // A ColorDrawable can't be recolored through GradientDrawable.setColor, so it
                    // is swapped for a fresh GradientDrawable; any other background must already
                    // be a GradientDrawable or the cast below throws. setBackground exists only
                    // from API 16, hence the older call for earlier versions.
                    if (btnCta.getBackground() instanceof ColorDrawable) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            btnCta.setBackground(new GradientDrawable());
                        } else btnCta.setBackgroundDrawable(new GradientDrawable());
                    }

                    ((GradientDrawable) btnCta.getBackground()).setColor(dominantColor);
                    ratings.setRating(4);
                    DrawableCompat.setTint(ratings.getProgressDrawable(), dominantColor);
                }
            }

            @Override
            public void onError(Exception e) {
                // Reports the failure here only when the layout has no header view, since
                // otherwise the header Target reports it.
                isAdLoaded = false;
                if (headerImage == null || nativeCustom.getImgUrl().isEmpty()) {
                    if (mNativeAdListener != null)
                        mNativeAdListener.onAdLoadFailed(e);
                }

            }
        });

        if (!nativeCustom.getImgUrl().trim().isEmpty()) {
            // Assigning to the field keeps the Target reachable while Picasso loads. Success here,
            // not in the icon callback, sets isAdLoaded and fires onAdLoaded, even when the layout
            // has no header view to fill.
            Picasso.get().load(nativeCustom.getImgUrl()).into(target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    if (headerImage != null) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerImage.setImageBitmap(bitmap);
                    }
                    isAdLoaded = true;
                    if (mNativeAdListener != null)
                        mNativeAdListener.onAdLoaded();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    // Without a header view the icon callback has reported this failure already.
                    if (headerImage != null && mNativeAdListener != null)
                        mNativeAdListener.onAdLoadFailed(e);

                    isAdLoaded = false;

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        } else if (headerImage != null) {
            headerImage.setVisibility(View.GONE);
        }

        title.setText(nativeCustom.getTitle());
        description.setText(nativeCustom.getDesc());

        ratings.setVisibility(View.VISIBLE);
        // The rating is always set to four stars rather than taken from the ad data.
        ratings.setRating(4);

        btnCta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With a call-to-action listener set, the click is handed over entirely and no
                // link is opened here.
                if (ctaListener != null)
                    ctaListener.onCallToActionClicked(view);
                else {
                    String packagename = nativeCustom.getCom();

                    // The prefix test trims the value, but the untrimmed value is what gets parsed
                    // as the URI.
                    if (packagename.trim().startsWith("http")) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packagename)));
                    } else {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packagename)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                        }
                    }
                }
            }
        });

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Icon clicks follow exactly the same routing as the CTA button.
                if (ctaListener != null)
                    ctaListener.onCallToActionClicked(view);
                else {
                    String packagename = nativeCustom.getCom();

                    if (packagename.trim().startsWith("http")) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(packagename)));
                    } else {
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packagename)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packagename)));
                        }
                    }
                }
            }
        });
    }


}
