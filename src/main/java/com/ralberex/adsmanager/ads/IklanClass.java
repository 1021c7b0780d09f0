/*
 * Picks among AdMob, Facebook Audience Network and in-house ads for banners and interstitials,
 * following an integer mode that initData reads from preferences and setTypeIklan can override.
 * For banners, a missing ID makes the next network run at once, and load-failure callbacks hand
 * over to the next network later. For interstitials, every network the mode may use is preloaded,
 * and showInterstitial shows the first loaded one in the mode's order. Every show is throttled by
 * a timestamp kept in preferences: check compares it with AD_MOB_TIME seconds, and checkOK
 * rewrites it when an ad opens, displays or closes. The host's lifecycle calls onPause, onResume
 * and onDestroy reach the held views.
 */
package com.ralberex.adsmanager.ads;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsBanner;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsInterstitial;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsNative;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.HouseAds.TypeNativeHouse;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.IklanClassListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds at most one network banner view at a time, because each banner creator destroys both the
 * AdMob and the Facebook view before building its own.
 */
public class IklanClass {

    private final Context context;

    //ADMOB
    private InterstitialAd interstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Static, so every instance shares one listener: a later setIklanClassListener replaces it for
     * all instances, and onDestroy on any instance clears it for all.
     */
    private static IklanClassListener mAdslistener;
    private AdView adView;

    //FACEBOOK
    private com.facebook.ads.InterstitialAd interstitialAdFb;
    private com.facebook.ads.AdView adViewFb;

    /**
     * The code also uses 6, which rotates the interstitial order, and 7, which uses house ads
     * only. Any other value falls into the final else branches, which preload all three
     * interstitials and try banners in AdMob, Facebook, house order.
     */
    private int typeIklanAds = 0; //0=admob, 1=facebook, 2=admob facebook, 3=facebook admob, 4=admob facebook house, 5=facebook admob house
    private String bannerID, interstitialID, banner_facebook, interstitial_facebook;
    private boolean isUseFB = false;

    private HouseAdsBanner houseAdsBanner;
    private HouseAdsInterstitial houseAdsInterstitial;
    private HouseAdsNative houseAdsNative;

    /**
     * Preferences are read right here, so IDs, mode and delay must be saved to PrefsAdmob before
     * construction. setModelList fills the house-ad list that getListHoustSize checks later.
     */
    public IklanClass(Context context) {
        this.context = context;
        initData();
        InitCustomAds.setModelList(context);
    }

    public void setIklanClassListener(IklanClassListener adsListener){
        mAdslistener = adsListener;
    }

    /**
     * The override lasts only until initData runs again, and createBannerAdmob calls initData on
     * every call, which reloads the mode stored in preferences.
     */
    public void setTypeIklan(int type){
        typeIklanAds = type;
    }

    private void initData() {
        isUseFB = PrefsAdmob.getBooleanPref(context, Constant_Pref.IS_USE_FB);
        bannerID = PrefsAdmob.getStringPref(context, Constant_Pref.BANNER_ADMOB);
        interstitialID = PrefsAdmob.getStringPref(context, Constant_Pref.INTER_ADMOB);
        banner_facebook = PrefsAdmob.getStringPref(context, Constant_Pref.BANNER_FB);
        interstitial_facebook = PrefsAdmob.getStringPref(context, Constant_Pref.INTER_FB);

        // Only a positive stored delay replaces AD_MOB_TIME; zero or a negative value keeps the
        // 45-second default. That default is set by the field initializer, which runs before this
        // constructor body.
        if(PrefsAdmob.getIntPref(context, Constant_Pref.DELAY_ADS)>0) AD_MOB_TIME = PrefsAdmob.getIntPref(context, Constant_Pref.DELAY_ADS);
        typeIklanAds = PrefsAdmob.getIntPref(context, Constant_Pref.TYPE_IKLAN);
    }

    /**
     * Modes 2 and 3 preload the same pair; their order only matters in showInterstitial. Each
     * creator returns without change when its ID is empty or the house list is empty, so a field
     * can stay null and is then skipped when showing.
     */
    public void createInterstitialUnitAds(){
        if(typeIklanAds==7) createInterHouseAds();
        else if(typeIklanAds==0) createInterstitialAdmob();
        else if(typeIklanAds==1) createInterUnitFB();
        else if(typeIklanAds==2){
            createInterstitialAdmob();
            createInterUnitFB();
        }else if(typeIklanAds==3){
            createInterstitialAdmob();
            createInterUnitFB();
        }else{
            createInterstitialAdmob();
            createInterUnitFB();
            createInterHouseAds();
        }
    }

    /**
     * The boolean chain only covers a missing ID or an empty house list. For example, in mode 4
     * with an empty AdMob ID, createBannerAdmob returns false and createBannerFB runs. If the
     * Facebook ID is set, that returns true, and house ads are tried only later from Facebook's
     * onError.
     */
    public void createBannerUnitAds(RelativeLayout rel, int typeBanner){
        if(typeIklanAds==7){
            createBannerHouse(rel,typeBanner);
        }else if(typeIklanAds==0){
            createBannerAdmob(rel,typeBanner); //banner
        }else if(typeIklanAds==1){
            createBannerFB(rel,typeBanner); //fbBanner
        }else if(typeIklanAds==2){ //admob fb
            if(!createBannerAdmob(rel,typeBanner))
                createBannerFB(rel,typeBanner);
        }else if(typeIklanAds==3){ //fb admob banner
            if(!createBannerFB(rel,typeBanner))
                createBannerAdmob(rel,typeBanner);
        }else if(typeIklanAds==4) { //admob fb house
            if(!createBannerAdmob(rel,typeBanner))
                if(!createBannerFB(rel,typeBanner))
                    createBannerHouse(rel,typeBanner);
        } else if(typeIklanAds==5){ //fb admob house
            if(!createBannerFB(rel,typeBanner))
                if(!createBannerAdmob(rel,typeBanner))
                    createBannerHouse(rel,typeBanner);
        } else { //admob fb and house
            if(!createBannerAdmob(rel,typeBanner)) {
                if(!createBannerFB(rel,typeBanner)) createBannerHouse(rel, typeBanner);
            }
        }
    }

    /**
     * Checks all three networks whatever the mode, so it can return true when showInterstitial
     * would show nothing, e.g. in mode 0 with only the Facebook ad loaded. It returns false while
     * the throttle delay has not passed.
     */
    public boolean interstitialIsReady(){
        if(!check()) return false;
        else{
            if(interstitialAd!=null && interstitialAd.isLoaded()) return true;
            if(interstitialAdFb!=null && interstitialAdFb.isAdLoaded()) return true;
            if(houseAdsInterstitial!=null && houseAdsInterstitial.isAdLoaded()) return true;
        }
        return false;
    }

    /**
     * Shows at most one ad. If none of the networks the mode picks is loaded, nothing is shown and
     * the timestamp is left unchanged. Each branch calls checkOK before show so the throttle
     * restarts from this moment.
     */
    public void showInterstitial(){
        if(!check()) return;
        else{
            if(typeIklanAds==7) {
                if(houseAdsInterstitial!=null) {
                    if(houseAdsInterstitial.isAdLoaded()){
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                }
            }else if(typeIklanAds==0) {
                if(interstitialAd!=null) {
                    if(interstitialAd.isLoaded()){
                        checkOK();
                        interstitialAd.show();
                    }
                }
            } else if(typeIklanAds==1){
                if(interstitialAdFb!=null) {
                    if(interstitialAdFb.isAdLoaded()){
                        checkOK();
                        interstitialAdFb.show();
                    }
                }
            } else if(typeIklanAds==2){
                if(interstitialAd!=null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                }else if(interstitialAdFb!=null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }
            } else if(typeIklanAds==3){
                if(interstitialAdFb!=null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }else if(interstitialAd!=null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                }
            } else if(typeIklanAds==4){
                if(interstitialAd!=null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                }else if(interstitialAdFb!=null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }else if(houseAdsInterstitial!=null && houseAdsInterstitial.isAdLoaded()) {
                    checkOK();
                    houseAdsInterstitial.show();
                }
            }else if(typeIklanAds==5){
                if(interstitialAdFb!=null && interstitialAdFb.isAdLoaded()) {
                    checkOK();
                    interstitialAdFb.show();
                }else if(interstitialAd!=null && interstitialAd.isLoaded()) {
                    checkOK();
                    interstitialAd.show();
                }else if(houseAdsInterstitial!=null && houseAdsInterstitial.isAdLoaded()) {
                    checkOK();
                    houseAdsInterstitial.show();
                }
            }else if(typeIklanAds==6){ //rotates the order of admob, fb and house
                if(kodePosAcak%4==0) {
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                }else if(kodePosAcak%4==1){
                    if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    }else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                } else if(kodePosAcak%4==2){
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    } else if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }
                }else{
                    if (houseAdsInterstitial != null && houseAdsInterstitial.isAdLoaded()) {
                        checkOK();
                        houseAdsInterstitial.show();
                    }else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        checkOK();
                        interstitialAd.show();
                    } else if (interstitialAdFb != null && interstitialAdFb.isAdLoaded()) {
                        checkOK();
                        interstitialAdFb.show();
                    }
                }
                kodePosAcak++;
            }
        }
    }

    private boolean createBannerAdmob(final RelativeLayout rel, final int typeBanner) {
        // 0 = banner, 2 = medium rectangle, otherwise smart banner
        initData();
        // Returning false lets createBannerUnitAds move straight to the next network.
        if(bannerID==null || bannerID.equals("")) return false;

        if (adViewFb!=null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView!=null) {
            adView.destroy();
            adView = null;
        }

        // typeBanner 0 gives a standard banner, 2 a medium rectangle, and any other value a smart
        // banner.
        AdSize adBanner = AdSize.SMART_BANNER;
        if(typeBanner==0) adBanner = AdSize.BANNER;
        if(typeBanner==2) adBanner = AdSize.MEDIUM_RECTANGLE;

        adView = new AdView(context);
        adView.setAdUnitId(bannerID);

        adView.setAdSize(adBanner);
        adView.loadAd(getAdRequest());
        // Failure fallback by mode: 2, 4 and 6 move to Facebook, and 5 moves to house because
        // AdMob is second there. Modes 0, 3, 7 and others stop. In mode 4, if Facebook then fails,
        // its own handler moves on to house.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Hiding the failed view keeps it from taking space while the next network's view
                // is added to the same layout.
                adView.setVisibility(View.GONE);
                if(typeIklanAds==2) createBannerFB(rel,typeBanner);
                else if(typeIklanAds==4 || typeIklanAds==6) createBannerFB(rel,typeBanner);
                else if(typeIklanAds==5) createBannerHouse(rel,typeBanner);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }

        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rel.addView(adView, params);
        return true;
    }

    /**
     * Returns false only for a missing Facebook banner ID; load errors are handled in onError.
     */
    private boolean createBannerFB(final RelativeLayout rel, final int typeBanner) {

        if(banner_facebook==null || banner_facebook.equals("")) return false;

        if (adViewFb!=null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView!=null) {
            adView.destroy();
            adView = null;
        }

        // Only typeBanner 2 gets the 90-high banner; every other value gets the 50-high one.
        com.facebook.ads.AdSize adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if(typeBanner==0) adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_50;
        if(typeBanner==2) adSize = com.facebook.ads.AdSize.BANNER_HEIGHT_90;

        adViewFb = new com.facebook.ads.AdView(context, banner_facebook, adSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rel.addView(adViewFb, params);

        // Failure fallback by mode: 3 and 5 move to AdMob, and 4 and 6 move to house. For example,
        // in mode 3 a Facebook error starts AdMob, and an AdMob failure then ends the chain
        // because the AdMob handler has no branch for 3.
        adViewFb.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adViewFb.setVisibility(View.GONE);
                if(typeIklanAds==3) createBannerAdmob(rel,typeBanner);
                else if(typeIklanAds==4 || typeIklanAds==6) createBannerHouse(rel,typeBanner);
                else if(typeIklanAds==5) createBannerAdmob(rel,typeBanner);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adViewFb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading starts only after the view is in the layout and the listener is set, so
        // onAdLoaded can make it visible.
        adViewFb.loadAd();
        return true;

    }

    /**
     * Returns false only when the house list is empty. typeBanner 2 uses a full-width native house
     * layout in place of the medium rectangle; other values use a house banner. New house objects
     * are built on every call.
     */
    private boolean createBannerHouse(final RelativeLayout rel, final int typeBanner) {
        if(InitCustomAds.getListHoustSize()==0) return false;

        if (adViewFb!=null) {
            adViewFb.destroy();
            adViewFb = null;
        }
        if (adView!=null) {
            adView.destroy();
            adView = null;
        }

        if(typeBanner==2){
            houseAdsNative = new HouseAdsNative(context, TypeNativeHouse.NATIVE_FULLWIDTH);
            houseAdsNative.setNativeAdView(rel);
            houseAdsNative.loadAds();
        }else {
            houseAdsBanner = new HouseAdsBanner(context);
            houseAdsBanner.setBannerView(rel);
            houseAdsBanner.loadAds();
        }
        return true;

    }

    private void createInterUnitFB() {
        if(interstitial_facebook==null || interstitial_facebook.equals("")) return ;

        // Any earlier Facebook interstitial is destroyed before it is replaced, so only one is
        // held.
        if(interstitialAdFb!=null) interstitialAdFb.destroy();
        interstitialAdFb = new com.facebook.ads.InterstitialAd(context, interstitial_facebook);
        interstitialAdFb.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            // Display, impression and dismissal all restamp the throttle time, so the delay counts
            // from the latest of these events.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                checkOK();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                checkOK();
                // The same Facebook object is reloaded after dismissal, so the next show can use
                // it without calling createInterstitialUnitAds again.
                interstitialAdFb.loadAd();
                if(mAdslistener!=null) mAdslistener.onAdClosed();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                checkOK();
            }
        });
        interstitialAdFb.loadAd();
    }

    /**
     * The AdMob interstitial is used once: onAdClosed builds and loads a fresh one through this
     * same method.
     */
    private void createInterstitialAdmob() {
        if(interstitialID==null || interstitialID.equals("")) return;

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(interstitialID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Replacing the ad before calling the listener means a show triggered from
                // onAdClosed finds the new, still-loading ad rather than the spent one.
                createInterstitialAdmob();
                checkOK();
                if(mAdslistener!=null) mAdslistener.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                checkOK();
            }
        });
        interstitialAd.loadAd(getAdRequest());
    }

    private void createInterHouseAds() {
        // With an empty house list the field keeps its previous value, which may be null.
        if(InitCustomAds.getListHoustSize()==0) return;

        houseAdsInterstitial = new HouseAdsInterstitial(context);
        houseAdsInterstitial.setAdListener(new com.ralberex.adsmanager.ads.listener.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShown() {
                checkOK();
            }

            @Override
            public void onAdLoadFailed(String errorReason) {

            }

            @Override
            public void onAdClosed() {
                // Closing recreates the house interstitial, stamps the time and then notifies the
                // shared listener, as the AdMob path does.
                createInterHouseAds();
                checkOK();
                if(mAdslistener!=null) mAdslistener.onAdClosed();
            }

            @Override
            public void onApplicationLeft() {

            }
        });
        houseAdsInterstitial.loadAd();
    }

    /**
     * Skips the throttle and does not stamp the time. houseAdsInterstitial must already exist,
     * from loadInterHouseAds or createInterHouseAds, or this throws NullPointerException.
     */
    public void ShowInterHouseAds(){
        if(houseAdsInterstitial.isAdLoaded()) houseAdsInterstitial.show();
    }

    /**
     * Unlike createInterHouseAds, this skips the house-list size check, does not stamp the time
     * and does not notify the shared listener; closing just loads a new house interstitial.
     */
    public void loadInterHouseAds(){
        houseAdsInterstitial = new HouseAdsInterstitial(context);
        houseAdsInterstitial.setAdListener(new com.ralberex.adsmanager.ads.listener.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdLoadFailed(String errorReason) {

            }

            @Override
            public void onAdClosed() {
                loadInterHouseAds();
            }

            @Override
            public void onApplicationLeft() {

            }
        });
        houseAdsInterstitial.loadAd();
    }

    /**
     * Adds a location only when the preference flag is set. Latitude and longitude come from
     * stored strings, and if either fails to parse as a number both are set to the fixed values
     * below. Both branches register the same test device ID.
     */
    private AdRequest getAdRequest() {
        if(PrefsAdmob.getBooleanPref(context, Constant_Pref.ISLOCATION_ADMOB)){
            Location loc = new Location("");
            try{
                loc.setLatitude(Double.parseDouble(PrefsAdmob.getStringPref(context, Constant_Pref.LAT_ADMOB)));
                loc.setLongitude(Double.parseDouble(PrefsAdmob.getStringPref(context, Constant_Pref.LONG_ADMOB)));
            }catch (NumberFormatException e){
                //default
                loc.setLatitude(21.294651);
                loc.setLongitude(-157.842984);
            }
            return new AdRequest.Builder()
                    .setLocation(loc)
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

        }
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }

    /**
     * Minimum number of seconds between shown interstitials.
     */
    private int AD_MOB_TIME         = 45; //default value admob time delay (seconds)
    /**
     * Rotation counter, read and advanced only in mode 6.
     */
    private int kodePosAcak         = 0;
    /**
     * Returns true only when a stored timestamp parses and lies more than AD_MOB_TIME seconds in
     * the past. The first call with no timestamp stores the current time and returns false, so the
     * first ad is allowed one delay later. For example, with AD_MOB_TIME 45 a timestamp 50 seconds
     * old gives diffSeconds 50 and true, while one exactly 45 seconds old gives false. A parse
     * failure also gives false.
     */
    private boolean check()
    {
        if(PrefsAdmob.getStringPref(context, Constant_Pref.LAST_DATE_ADS)==null){
            checkOK();
        } else {
                String syShowTime = PrefsAdmob.getStringPref(context, Constant_Pref.LAST_DATE_ADS);
                if (syShowTime != null) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try{
                        Date oldDate = format.parse(syShowTime);
                        System.out.println(oldDate);
                        Date currentDate = new Date();

                        //in milliseconds
                        long diff = currentDate.getTime() - oldDate.getTime();
                        // Integer division drops the fractional second, and the stored text has
                        // only whole seconds anyway.
                        long diffSeconds = diff / 1000;

                        if(diffSeconds> AD_MOB_TIME ) return true;
                        else return false;
                    }catch(ParseException e){
                        e.printStackTrace();
                    }

                }
        }
        return false;
    }

    /**
     * Stores the current local time in the same pattern that check parses. The two patterns must
     * stay identical, or check hits ParseException and blocks every show.
     */
    private void checkOK(){
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String formattedDate = df.format(c.getTime());
        PrefsAdmob.saveStringPref(context,Constant_Pref.LAST_DATE_ADS,formattedDate);
    }

    /**
     * Only the AdMob banner is paused and resumed; the Facebook and house views are left as they
     * are.
     */
    public void onPause(){
        if(adView!=null) adView.pause();
    }

    /**
     * Destroys the network views and the Facebook interstitial but keeps the field references.
     * Clearing the static listener also silences close callbacks for every other instance.
     */
    public void onDestroy(){
        if(adView!=null) adView.destroy();
        if(interstitialAdFb!=null) interstitialAdFb.destroy();
        if(adViewFb!=null) adViewFb.destroy();
        mAdslistener = null;
    }

    public void onResume(){
        if(adView!=null) adView.resume();
    }

}
