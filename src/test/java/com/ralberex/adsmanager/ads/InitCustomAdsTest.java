/*
 * Robolectric tests of how InitCustomAds turns the house-ad JSON cached in preferences into its
 * static list. They also check the banner, interstitial and native entries it serves from that
 * list. Each test caches JSON through Host and reads the static getters, so the list size shows
 * which entries survived.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitCustomAdsTest {

    private final Activity activity = Host.activity();

    @Test
    public void listSkipsInstalledAppsAndServesOneEntryToEveryAdType() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registers the package as installed, so its entry must be dropped, which leaves a size of
        // 1.
        shadowOf(activity.getPackageManager()).installPackage(installed);

        Host.cacheHouseAds(activity, Host.houseAd("com.example.installed", "Old"),
                Host.houseAd("com.example.fresh", "New"));

        assertEquals(1, InitCustomAds.getListHoustSize());
        // With one entry left, every getter must return it whatever acakPosition chooses.
        InitCustomAds.acakPosition();
        assertEquals("com.example.fresh", InitCustomAds.getBannerCustom().getCom());
        assertEquals("New", InitCustomAds.getInterCustom().getTitle());
        assertEquals("Play it", InitCustomAds.getNativeCustom().getDesc());
    }

    @Test
    public void bareImageNamesGetTheServersImageFolder() throws Exception {
        // Written by hand so the icon and interstitial image are bare file names.
        Host.cacheHouseAds(activity, "{\"paket\":\"com.example.a\",\"title\":\"A\",\"id\":\"1\","
                + "\"deskripsi\":\"d\",\"icon\":\"a.png\",\"img_inter\":\"b.png\"}");

        String icon = InitCustomAds.getBannerCustom().getImgUrl();
        assertTrue(icon, icon.startsWith("http") && icon.endsWith("/api/img/a.png"));
        assertTrue(InitCustomAds.getInterCustom().getImgUrl().endsWith("/api/img/b.png"));
        // The native entry reuses the icon, not the interstitial image.
        assertEquals(icon, InitCustomAds.getNativeCustom().getImgUrl());
    }

    @Test
    public void entriesBeforeABadOneStayAndNoCacheEmptiesTheList() throws Exception {
        // The middle entry carries only paket. Parsing stops there, so A stays and C, after it, is
        // lost.
        Host.cacheHouseAds(activity, Host.houseAd("com.example.a", "A"), "{\"paket\":\"com.example.b\"}",
                Host.houseAd("com.example.c", "C"));
        assertEquals(1, InitCustomAds.getListHoustSize());

        // JSON without a list of ads empties the list when setModelList reads it again, instead of
        // keeping the previous entries.
        PrefsAdmob.saveStringPref(activity, Constant_Pref.DATAJSON_LISTADS, "{\"result\":\"ok\"}");
        InitCustomAds.setModelList(activity);
        assertEquals(0, InitCustomAds.getListHoustSize());
    }
}
