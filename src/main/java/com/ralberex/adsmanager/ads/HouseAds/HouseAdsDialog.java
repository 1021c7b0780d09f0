/*
 * Builds an AlertDialog that shows a house native ad picked by InitCustomAds, with a rounded card
 * and button, a loaded icon, a title and a description. loadAds picks an ad and setUp builds the
 * dialog, which showAd displays once it exists, even before the icon finishes loading. The icon
 * callback, not the dialog build, sets isAdLoaded and calls onAdLoaded. The show, cancel and
 * dismiss listeners map to onAdShown and onAdClosed, and a shared cancelled flag keeps it to one
 * close report per dismissal. The setters only affect dialogs built by later loadAds calls,
 * because setUp reads them when it runs.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.listener.AdListener;
import com.ralberex.adsmanager.ads.model.NativeCustom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class HouseAdsDialog {
    private final Context mCompatActivity;


    private NativeCustom nativeCustom;
    private boolean showHeader = true;
    private boolean isAdLoaded;
    private boolean hideIfAppInstalled = true;
    private boolean usePalette = true;
    private AlertDialog dialog;
    private AdListener mAdListener;
    /**
     * Both radii are passed unchanged to CardView.setRadius and GradientDrawable.setCornerRadius,
     * which take pixels; both default to 25.
     */
    private int cardCorner = 25;
    private int ctaCorner = 25;
    /**
     * Set by the cancel listener and cleared by the dismiss listener, so a single cancel produces
     * a single onAdClosed.
     */
    private boolean cancelled;


    public HouseAdsDialog(Context mCompatActivity) {
        this.mCompatActivity = mCompatActivity;
    }


    public void showHeaderIfAvailable(boolean value) {
        showHeader = value;
    }

    public void setCardCorners(int corner) {
        cardCorner = corner;
    }

    public void setCtaCorner(int ctaCorner) {
        this.ctaCorner = ctaCorner;
    }

    public void setAdListener(AdListener listener) {
        this.mAdListener = listener;
    }


    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public void hideIfAppInstalled(boolean value) {
        this.hideIfAppInstalled = value;
    }

    public void usePalette(boolean value) {
        this.usePalette = value;
    }

    /**
     * Resets the loaded flag. If no ad is returned, any dialog built by an earlier load is kept,
     * and showAd still shows it.
     */
    public void loadAds() {
        isAdLoaded = false;


        InitCustomAds.acakPosition();
        nativeCustom = InitCustomAds.getNativeCustom();
        if (nativeCustom != null) {
            setUp();
        }
    }


    /**
     * Does nothing until a setUp has built a dialog. It does not check isAdLoaded, so the dialog
     * can appear before its icon loads or after the icon has failed.
     */
    public void showAd() {
        if (dialog != null) {
            dialog.show();
        }
    }

    private void setUp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCompatActivity);
        View view = View.inflate(mCompatActivity, R.layout.house_dialog_layout, null);

        if (nativeCustom.getImgUrl().trim().isEmpty() || !nativeCustom.getImgUrl().trim().startsWith("http")) {
            throw new IllegalArgumentException("Icon URL should not be Null or Blank & should start with \"http\"");
        }
        if (nativeCustom.getTitle().trim().isEmpty() || nativeCustom.getDesc().trim().isEmpty()) {
            throw new IllegalArgumentException("Title & description should not be Null or Blank.");
        }

        CardView cardView = view.findViewById(R.id.houseAds_card_view);
        cardView.setRadius(cardCorner);

        final Button cta = view.findViewById(R.id.houseAds_cta);
        ((GradientDrawable) cta.getBackground()).setCornerRadius(ctaCorner);

        final ImageView icon = view.findViewById(R.id.houseAds_app_icon);
        final ImageView headerImage = view.findViewById(R.id.houseAds_header_image);
        final TextView title = view.findViewById(R.id.houseAds_title);
        final TextView description = view.findViewById(R.id.houseAds_description);
        final RatingBar ratings = view.findViewById(R.id.houseAds_rating);
        final TextView price = view.findViewById(R.id.houseAds_price);

        Picasso.get().load(nativeCustom.getImgUrl()).into(icon, new Callback() {
            @Override
            public void onSuccess() {
                // Loaded is reported only when the icon arrives, so a failed icon leaves
                // isAdLoaded false even though the dialog exists.
                isAdLoaded = true;

                if (mAdListener != null) {
                    mAdListener.onAdLoaded();
                }

                if (icon.getVisibility() == View.GONE) {
                    icon.setVisibility(View.VISIBLE);
                }

                // Without the palette, colorAccent is used. With it, the icon's dominant colour is
                // used and falls back to colorAccent only when none is found. The chosen colour
                // fills the button and tints the rating stars.
                int defaultColor = ContextCompat.getColor(mCompatActivity, R.color.colorAccent);
                int mainColor = defaultColor;

                if (usePalette) {
                    Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();
                    Palette p = Palette.from(bitmap).generate();
                    mainColor = p.getDominantColor(defaultColor);
                }

                ((GradientDrawable) cta.getBackground()).setColor(mainColor);

                // The rating is fixed at 4 for every ad rather than read from nativeCustom.
                ratings.setRating(4);
                DrawableCompat.setTint(ratings.getProgressDrawable(), mainColor);
            }

            @Override
            public void onError(Exception e) {
                isAdLoaded = false;
                if (mAdListener != null) {
                    mAdListener.onAdLoadFailed(e.getMessage());
                }
                // The dialog is still built and can still be shown with the icon hidden.
                icon.setVisibility(View.GONE);
            }
        });

        // The header image is hidden on every build.
        headerImage.setVisibility(View.GONE);

        title.setText(nativeCustom.getTitle());
        description.setText(nativeCustom.getDesc());

        builder.setView(view);
        dialog = builder.create();
        // A transparent window background lets the rounded CardView corners show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                if (mAdListener != null) {
                    mAdListener.onAdShown();
                }
            }
        });

        // Cancelling also dismisses the dialog, so the dismiss listener skips the close that a
        // cancel has reported.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                cancelled = true;
                if (mAdListener != null) {
                    mAdListener.onAdClosed();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (mAdListener != null && !cancelled) {
                    mAdListener.onAdClosed();
                }
                cancelled = false;
            }
        });

        cta.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A plain dismiss leaves cancelled false, so the dismiss listener reports
                        // onAdClosed before this handler reports onApplicationLeft.
                        dialog.dismiss();
                        String com = nativeCustom.getCom();
                        if (com.trim().startsWith("http")) {
                            mCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(com)));
                            if (mAdListener != null) {
                                mAdListener.onApplicationLeft();
                            }
                        } else {
                            // For a package id the market URI is tried first. If no app handles
                            // it, onApplicationLeft is reported before the Play Store web page is
                            // started as the fallback.
                            try {
                                mCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + com)));

                                if (mAdListener != null) {
                                    mAdListener.onApplicationLeft();
                                }
                            } catch (ActivityNotFoundException anfe) {
                                if (mAdListener != null) {
                                    mAdListener.onApplicationLeft();
                                }

                                mCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + com)));

                            }
                        }
                    }
                });
    }
}
