/*
 * Fills a caller-supplied container with a house banner ad picked by InitCustomAds, then loads its
 * image with Picasso and wires click handling. loadAds resets the loaded flag, calls
 * InitCustomAds.acakPosition and then getBannerCustom, and on a non-null result hands off to
 * setUp. setUp inflates the layout, checks the ad's fields, starts two asynchronous image loads
 * and sets the text and click handlers. The loaded flag and listener calls come later, from the
 * image callbacks, so isAdLoaded only turns true after the header load succeeds. setBannerView
 * must be called before loadAds, because setUp casts that view to a ViewGroup.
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
import android.support.v7.graphics.Palette;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.listener.BannerAdListener;
import com.ralberex.adsmanager.ads.model.BannerCustom;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class HouseAdsBanner {

    private final Context mContext;
    private View customNativeView;
    private boolean usePalette = false;
    private static int lastLoaded;
    private BannerCustom bannerCustom;
    private BannerAdListener mBannerAdListener;
    /**
     * When set, taps on the call-to-action and on the icon go to this listener instead of opening
     * a link.
     */
    private BannerAdListener.CallToActionListener ctaListener;
    /**
     * Set true only by the header Target's success callback; loadAds and both failure callbacks
     * reset it.
     */
    private boolean isAdLoaded = false ;
    /**
     * Picasso holds targets only weakly, so this field keeps the header Target alive until the
     * image arrives.
     */
    private Target target;

    /**
     * The context is used to inflate the layout, resolve colorAccent and start the view intents
     * for clicks.
     */
    public HouseAdsBanner(Context context) {
        this.mContext = context;
    }

    /**
     * Must be a ViewGroup, since setUp casts it and replaces all of its children on every load.
     */
    public void setBannerView(View view) {
        customNativeView = view;
    }



    public boolean isAdLoaded(){
        return isAdLoaded;
    }

    public void setBannerAdListener(BannerAdListener adListener) {
        this.mBannerAdListener = adListener;
    }

    public void setCallToActionListener(BannerAdListener.CallToActionListener ctaListener) {
        this.ctaListener = ctaListener;
    }

    /**
     * If InitCustomAds returns null, nothing is inflated and no listener is called, so the flag
     * stays false and no callback follows.
     */
    public void loadAds() {

        isAdLoaded = false ;

        InitCustomAds.acakPosition();
        bannerCustom = InitCustomAds.getBannerCustom();
        if (bannerCustom != null) {
            setUp();
        }
    }

    private void setUp() {
        ViewGroup customView = (ViewGroup) customNativeView;

        // Inflating with a root attaches the layout to the container, so the copy a previous
        // loadAds added is removed first.
        customView.removeAllViews();
        View view = View.inflate(mContext, R.layout.house_banner, customView);
        final TextView title = view.findViewById(R.id.houseAds_title);
        final TextView description = view.findViewById(R.id.houseAds_description);
        final View cta = view.findViewById(R.id.houseAds_cta);
        final ImageView icon = view.findViewById(R.id.houseAds_app_icon);
        final ImageView headerImage = view.findViewById(R.id.houseAds_header_image);


        if (bannerCustom.getImgUrl().trim().isEmpty() || !bannerCustom.getImgUrl().trim().contains("http")) {
            throw new IllegalArgumentException("Icon URL should not be Null or Blank & should start with \"http\"");
        }
        if (bannerCustom.getTitle().trim().isEmpty() || bannerCustom.getDesc().trim().isEmpty()) {
            throw new IllegalArgumentException("Title & description should not be Null or Blank.");
        }

            // The same URL is loaded twice, once into the icon here and once into the header
            // Target below. Only the header result sets the flag and reports success.
            Picasso.get().load(bannerCustom.getImgUrl()).into(icon, new Callback() {

                @Override
                public void onSuccess() {
                    // Recolours the call-to-action with the icon's dominant colour, falling back
                    // to colorAccent. A plain ColorDrawable background is replaced first, because
                    // the cast below needs a GradientDrawable.
                    if (usePalette) {
                        Bitmap bitmap = ((BitmapDrawable) icon.getDrawable()).getBitmap();

                        Palette p = Palette.from(bitmap).generate();
                        int defaultColor = ContextCompat.getColor(mContext, R.color.colorAccent);
                        int color = p.getDominantColor(defaultColor);

                        if (cta.getBackground() instanceof ColorDrawable) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //Versions above API 16
                                cta.setBackground(new GradientDrawable());
                            } else { //Versions below API 16
                                //noinspection deprecation
                                cta.setBackgroundDrawable(new GradientDrawable());
                            }
                        }
                        ((GradientDrawable) cta.getBackground()).setColor(color);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Once the URL has passed the blank check, the condition holds only when the
                    // layout has no header view. Otherwise the header Target reports the failure
                    // of the same URL, so the listener is told once.
                    isAdLoaded = false ;
                    if(headerImage == null || bannerCustom.getImgUrl().isEmpty()) {
                        if (mBannerAdListener != null) {
                            mBannerAdListener.onAdLoadFailed(e);
                        }
                    }
                }
            });

        if (!bannerCustom.getImgUrl().trim().isEmpty()) {
            // Kept in the field so the pending request stays reachable. The next loadAds replaces
            // it with the new banner's Target.
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    if (headerImage != null) {
                        headerImage.setVisibility(View.VISIBLE);
                        headerImage.setImageBitmap(bitmap);
                    }
                    // Success is reported even when headerImage is null, because the flag depends
                    // on the download and not on the view.
                    isAdLoaded = true ;
                    if (mBannerAdListener != null)
                        mBannerAdListener.onAdLoaded();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    if (mBannerAdListener != null) {
                        mBannerAdListener.onAdLoadFailed(e);
                    }
                    isAdLoaded = false ;
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };

            Picasso.get().load(bannerCustom.getImgUrl()).into(target);

        } else if (headerImage != null) {
            headerImage.setVisibility(View.GONE);
        }
        // The text is set at once, before either image arrives, so title and description show
        // while the images load.
        title.setText(bannerCustom.getTitle());
        description.setText(bannerCustom.getDesc());

        cta.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ctaListener != null) {
                            ctaListener.onCallToActionClicked(v);
                        } else {
                            String com = bannerCustom.getCom();
                            if (com.trim().startsWith("http")) {

                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(com)));
                            } else {
                                try {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + com)));
                                } catch (ActivityNotFoundException anfe) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + com)));
                                }
                            }
                        }
                    }
                });

        // The icon repeats the call-to-action handling, so a change to one handler should be made
        // to both.
        icon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ctaListener != null) {
                            ctaListener.onCallToActionClicked(v);
                        } else {
                            String com = bannerCustom.getCom();
                            if (com.trim().startsWith("http")) {

                                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(com)));
                            } else {
                                try {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + com)));
                                } catch (ActivityNotFoundException anfe) {
                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + com)));
                                }
                            }
                        }
                    }
                });
    }
}
