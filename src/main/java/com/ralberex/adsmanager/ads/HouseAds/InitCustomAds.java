/*
 * Holds the house ad catalogue in static lists built from JSON cached in preferences. setModelList
 * parses each feed entry into a banner, an interstitial and a native model sharing package, title,
 * id and description, turns relative image names into full URLs, and skips entries for which
 * HouseAdsHelper.isAppInstalled is true. acakPosition draws one random index that every getter
 * then uses, so the ad classes read whichever entry sits at that index. setModelList must run
 * before the getters return anything; until then, and whenever the index is out of range, they
 * return null.
 */
package com.ralberex.adsmanager.ads.HouseAds;

import android.content.Context;
import android.util.Base64;

import com.ralberex.adsmanager.ads.Constant.ConfigData;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.HouseAdsHelper;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.model.BannerCustom;
import com.ralberex.adsmanager.ads.model.InterstitialCustom;
import com.ralberex.adsmanager.ads.model.NativeCustom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitCustomAds {

    /**
     * The three lists are filled in the same loop iteration from each feed entry, so one index
     * names the same entry in all of them as long as every entry parses completely.
     */
    private static List<BannerCustom> bannerCustomList = new ArrayList<>();
    private static List<InterstitialCustom> interstitialCustomList = new ArrayList<>();
    private static List<NativeCustom> nativeCustomList = new ArrayList<>();
    /**
     * Shared index for all three getters; only acakPosition changes it, and setModelList leaves it
     * untouched.
     */
    private static int position = 0;

    public static void setModelList(Context context) {

        // Clearing first makes a reload replace rather than append; when the cached JSON is
        // missing or unparsable the lists stay empty.
        bannerCustomList.clear();
        interstitialCustomList.clear();
        nativeCustomList.clear();

        // Decoded base address; relative image names are appended to it after the api/img/ suffix.
        byte[] data = Base64.decode(ConfigData.ENCODED_A, Base64.DEFAULT);
        String url = null;
        try {
            url = new String(data, "UTF-8");
            url = url + "api/img/";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reads the JSON saved under DATAJSON_LISTADS; when that is null the lists are left empty.
        String result = PrefsAdmob.getStringPref(context, Constant_Pref.DATAJSON_LISTADS);
        if (result != null) {
            String json = JsonUtils.get_isResultData(result);

            if (json != null) {
                try {
                    JSONArray feedArray = new JSONArray(json);

                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject feedObj = (JSONObject) feedArray.get(i);

                        // Entries for which isAppInstalled is true for their paket value are
                        // skipped, so they appear in none of the three lists.
                        if (!HouseAdsHelper.isAppInstalled(context,
                                feedObj.optString("paket"))) {

                            BannerCustom bannerCustom = new BannerCustom();
                            bannerCustom.setCom(feedObj.getString("paket"));
                            bannerCustom.setTitle(feedObj.getString("title"));
                            // getString throws JSONException for a missing key, which ends the
                            // whole loop; entries added before that point remain in the lists.
                            bannerCustom.setId(Integer.parseInt(feedObj.getString("id")));
                            bannerCustom.setDesc(feedObj.getString("deskripsi"));
                            String img = feedObj.getString("icon");

                            // Example: icon a.png becomes the decoded base plus api/img/a.png,
                            // while a value containing http anywhere is kept as it is.
                            if (!img.trim().contains("http")) {
                                img = url + img;
                            }

                            bannerCustom.setImgUrl(img);
                            bannerCustomList.add(bannerCustom);

                            InterstitialCustom ic = new InterstitialCustom();
                            ic.setCom(feedObj.getString("paket"));
                            ic.setTitle(feedObj.getString("title"));
                            ic.setId(Integer.parseInt(feedObj.getString("id")));
                            ic.setDesc(feedObj.getString("deskripsi"));

                            // The interstitial takes its image from img_inter, while the banner
                            // and native models both use icon.
                            String imgInterstitial = feedObj.getString("img_inter");

                            if (!imgInterstitial.trim().contains("http")) {
                                imgInterstitial = url + imgInterstitial;
                            }
                            ic.setImgUrl(imgInterstitial);
                            interstitialCustomList.add(ic);

                            NativeCustom nc = new NativeCustom();
                            nc.setCom(feedObj.getString("paket"));
                            nc.setTitle(feedObj.getString("title"));
                            nc.setId(Integer.parseInt(feedObj.getString("id")));
                            nc.setDesc(feedObj.getString("deskripsi"));
                            String imgNative = feedObj.getString("icon");
                            if (!imgNative.trim().contains("http")) {
                                imgNative = url + imgNative;
                            }
                            nc.setImgUrl(imgNative);
                            nativeCustomList.add(nc);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Counts interstitial entries, which matches the other lists' sizes only when every entry
     * parsed completely.
     */
    public static int getListHoustSize() {
        return interstitialCustomList.size();
    }

    public static void acakPosition() {

        // With an empty list the previous position is kept. Example: three entries give a position
        // of 0, 1 or 2.
        if (interstitialCustomList.size() > 0) {
            Random generator = new Random();
            position = generator.nextInt(interstitialCustomList.size());
        }

    }

    public static InterstitialCustom getInterCustom() {
        InterstitialCustom interstitialCustom = null;
        // The bound check covers a position left over from a longer list; for example, position 4
        // after a reload to three entries returns null.
        if (interstitialCustomList.size() > 0 && position < interstitialCustomList.size()) {
            interstitialCustom = interstitialCustomList.get(position);
        }
        return interstitialCustom;
    }

    public static BannerCustom getBannerCustom() {
        BannerCustom bannerCustom = null;
        if (bannerCustomList.size() > 0 && position < bannerCustomList.size()) {
            bannerCustom = bannerCustomList.get(position);
        }
        return bannerCustom;
    }

    public static NativeCustom getNativeCustom() {

        NativeCustom nativeCustom = null;

        if (nativeCustomList.size() > 0 && position < nativeCustomList.size()) {
            nativeCustom = nativeCustomList.get(position);
        }
        return nativeCustom;
    }

}
