/*
 * Drives the four house ad formats (banner, native, interstitial and dialog) from a house ads list
 * cached in preferences, whose images come from the local server. Each test loads an ad and runs
 * the looper and network through Host.idleUntil until the ad reports loaded. It then checks the
 * filled views and the intent that a click starts. The shared listener records each callback as a
 * word in events, so tests compare the exact callback order. Invalid entries must throw
 * IllegalArgumentException with a fixed message when loading starts.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsBanner;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsDialog;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsInterstitial;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsNative;
import com.ralberex.adsmanager.ads.HouseAds.TypeNativeHouse;
import com.ralberex.adsmanager.ads.listener.AdListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {

    /**
     * Each test gets a fresh started Activity, with Picasso's provider created, to serve as
     * context and host.
     */
    private final Activity activity = Host.activity();
    private final List<String> events = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdClosed() {
            events.add("closed");
        }

        @Override
        public void onAdShown() {
            events.add("shown");
        }

        @Override
        public void onAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onAdLoadFailed(String error) {
            events.add("failed");
        }

        @Override
        public void onApplicationLeft() {
            events.add("left");
        }
    };

    @Test
    public void bannerFillsTheContainerAndItsCtaAndIconOpenTheStorePage() throws Exception {
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game"));
        RelativeLayout container = new RelativeLayout(activity);
        HouseAdsBanner banner = new HouseAdsBanner(activity);
        banner.setBannerView(container);
        banner.loadAds();
        Host.idleUntil(banner::isAdLoaded);

        assertEquals("Game", text(container, R.id.houseAds_title));
        container.findViewById(R.id.houseAds_cta).performClick();
        // A package name given as paket becomes a market details link, for the call-to-action and
        // for the icon alike.
        assertEquals("market://details?id=com.example.game", Host.nextStarted());
        container.findViewById(R.id.houseAds_app_icon).performClick();
        assertEquals("market://details?id=com.example.game", Host.nextStarted());

        // Loading again into the same container must replace the ad view, leaving one child rather
        // than two.
        banner.loadAds();
        Host.idleUntil(banner::isAdLoaded);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void bannerAndNativeAdLoadWhenMemoryIsCollectedDuringTheDownload() throws Exception {
        // A unique query string keeps the image out of any cache, so it is really downloaded while
        // System.gc runs; both ads must still report loaded.
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game")
                .replace("icon.png", "icon.png?uncached=" + System.nanoTime()));
        HouseAdsBanner banner = new HouseAdsBanner(activity);
        banner.setBannerView(new RelativeLayout(activity));
        banner.loadAds();
        HouseAdsNative nativeAd = new HouseAdsNative(activity, TypeNativeHouse.NATIVE_FULLWIDTH);
        nativeAd.setNativeAdView(new RelativeLayout(activity));
        nativeAd.loadAds();
        System.gc();

        Host.idleUntil(() -> banner.isAdLoaded() && nativeAd.isAdLoaded());
    }

    @Test
    public void nativeAdUsesTheFullWidthLayoutOrTheSquareOne() throws Exception {
        // A paket that is already a web link is opened as given instead of being turned into a
        // market link.
        Host.cacheHouseAds(activity, Host.houseAd("https://example.com/game", "Game"));
        RelativeLayout full = nativeAd(TypeNativeHouse.NATIVE_FULLWIDTH);
        RelativeLayout square = nativeAd(TypeNativeHouse.NATIVE_KOTAK);

        assertEquals(View.VISIBLE, full.findViewById(R.id.houseAds_header_image).getVisibility());
        // Only the full-width layout has a header image, and it shows a rating of 4.
        assertEquals(4f, ((RatingBar) full.findViewById(R.id.houseAds_rating)).getRating(), 0f);
        assertNull(square.findViewById(R.id.houseAds_header_image));
        assertEquals(1, full.getChildCount());
        assertEquals(1, square.getChildCount());
        assertEquals("Game", text(square, R.id.houseAds_title));
        square.findViewById(R.id.houseAds_cta).performClick();
        assertEquals("https://example.com/game", Host.nextStarted());
    }

    @Test
    public void interstitialShowsItsActivityWhoseClicksOpenTheStoreAndReportTheClose() throws Exception {
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game"));
        HouseAdsInterstitial interstitial = new HouseAdsInterstitial(activity);
        interstitial.setAdListener(listener);
        interstitial.loadAd();
        Host.idleUntil(interstitial::isAdLoaded);

        interstitial.show();
        assertEquals(HouseAdsInterstitial.InterstitialActivityPotrait.class.getName(), startedClass());
        // Orientation 1 selects the landscape activity; without it, show starts the portrait one.
        interstitial.setOrientation(1);
        interstitial.show(0, 0);
        assertEquals(HouseAdsInterstitial.InterstitialActivityLandscape.class.getName(), startedClass());

        // Robolectric records started intents without launching them, so the interstitial
        // activities are built directly. Clicking the image opens the store page and finishes the
        // activity.
        Activity shown = Robolectric.buildActivity(HouseAdsInterstitial.InterstitialActivityPotrait.class).setup().get();
        shown.findViewById(R.id.image).performClick();
        assertEquals("market://details?id=com.example.game", Host.nextStarted());
        assertTrue(shown.isFinishing());
        ActivityController<HouseAdsInterstitial.InterstitialActivityLandscape> landscape =
                Robolectric.buildActivity(HouseAdsInterstitial.InterstitialActivityLandscape.class).setup();
        landscape.get().findViewById(R.id.button_close).performClick();
        Robolectric.buildActivity(HouseAdsInterstitial.InterstitialActivityPotrait.class).setup()
                .get().onBackPressed();

        // There are three shown events for three activity creations, against two show calls. The
        // image click adds left, and the close button and back each add closed; afterwards the
        // interstitial no longer counts as loaded.
        assertEquals(List.of("loaded", "shown", "left", "shown", "closed", "shown", "closed"), events);
        assertFalse(interstitial.isAdLoaded());
    }

    @Test
    public void dialogShowsTheAdOnARoundedCardAndItsCtaOpensTheStorePage() throws Exception {
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game"));
        HouseAdsDialog houseDialog = new HouseAdsDialog(activity);
        houseDialog.setAdListener(listener);
        houseDialog.loadAds();
        Host.idleUntil(houseDialog::isAdLoaded);
        houseDialog.showAd();
        // Idling runs any main-thread work that showAd left pending before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.houseAds_card_view) instanceof CardView);
        assertEquals("Game", ((TextView) dialog.findViewById(R.id.houseAds_title)).getText().toString());
        View cta = dialog.findViewById(R.id.houseAds_cta);
        assertEquals(25f, ((GradientDrawable) cta.getBackground()).getCornerRadius(), 0f);
        cta.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One click on the call-to-action both dismisses the dialog and opens the store page.
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.example.game", Host.nextStarted());
        houseDialog.showAd();
        // Cancelling a second showing must report closed just as the click did, giving loaded,
        // shown, left, closed, then shown, closed.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "shown", "left", "closed", "shown", "closed"), events);
    }

    @Test
    public void adsRefuseABlankTitleAndTheDialogAnIconUrlNotStartingWithHttp() throws Exception {
        // A title of only spaces counts as blank, and the banner refuses it as soon as loadAds is
        // called.
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "  "));
        HouseAdsBanner banner = new HouseAdsBanner(activity);
        banner.setBannerView(new RelativeLayout(activity));
        assertRefused("Title & description should not be Null or Blank.", banner::loadAds);

        // The x- prefix keeps the icon URL from starting with http, which the dialog refuses.
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game")
                .replace("\"icon\":\"", "\"icon\":\"x-"));
        assertRefused("Icon URL should not be Null or Blank & should start with \"http\"",
                new HouseAdsDialog(activity)::loadAds);
    }

    /**
     * Loads twice into one container, so callers can check that the second load replaced the first
     * view.
     */
    private RelativeLayout nativeAd(int type) throws Exception {
        RelativeLayout container = new RelativeLayout(activity);
        HouseAdsNative nativeAd = new HouseAdsNative(activity, type);
        nativeAd.setNativeAdView(container);
        for (int load = 0; load < 2; load++) {
            nativeAd.loadAds();
            Host.idleUntil(nativeAd::isAdLoaded);
        }
        return container;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String startedClass() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Passes only when loading throws IllegalArgumentException with exactly this message; a normal
     * return fails with "accepted".
     */
    private static void assertRefused(String message, Runnable load) {
        try {
            load.run();
            fail("accepted");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
