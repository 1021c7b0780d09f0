/*
 * Robolectric tests of IklanClass, whose banner and interstitial behaviour is driven by
 * preferences. TYPE_IKLAN picks which network goes first and which ones it falls back to. An empty
 * unit id takes a network out of the running, and DELAY_ADS with LAST_DATE_ADS gates
 * interstitials. Each test writes the preferences through settings and builds a fresh IklanClass.
 * It then reads the outcome from the container's visible children or from the dialog or activity
 * an interstitial puts up. Static load-failure switches on the ad classes force the fallbacks, and
 * the method after each test turns them off again.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.HouseAdsInterstitial;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IklanClassTest {

    private static final String ADMOB = "AdMob";
    private static final String FB = "Facebook";
    private static final String HOUSE = "house";

    /**
     * JUnit makes a new instance for every test, so each test gets its own activity.
     */
    private final Activity activity = Host.activity();
    /**
     * Filled by the close listener that interstitials installs, one "closed" per reported close.
     */
    private final List<String> closed = new ArrayList<>();

    /**
     * The switches are set through static methods, so one left on would make every later load in
     * the run fail.
     */
    @After
    public void loadsSucceedAgain() {
        com.google.android.gms.ads.AdRequest.setLoadsFail(false);
        com.facebook.ads.AdError.setLoadsFail(false);
    }

    @Test
    public void bannerShowsInTheContainerAndGoesWithTheScreen() throws Exception {
        settings(0, "a", "f");
        RelativeLayout container = new RelativeLayout(activity);
        IklanClass iklan = new IklanClass(activity);
        // The second argument is the banner size: 0 here, while 2 gives the medium rectangle
        // tested further down.
        iklan.createBannerUnitAds(container, 0);
        // Lets work posted to the main looper, where the Facebook view reports its load, run
        // before the container is read.
        Host.idleUntil(() -> true);

        assertEquals(List.of(ADMOB), shown(container));
        // Once loaded, the AdMob view holds one child. Pause and resume leave it, and onDestroy
        // must empty it, so the class has to keep hold of the banner it added.
        com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) container.getChildAt(0);
        assertEquals(1, adView.getChildCount());
        iklan.onPause();
        iklan.onResume();
        iklan.onDestroy();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void bannerOrderFollowsTheMode() throws Exception {
        // Indexed by TYPE_IKLAN mode, with both ids set. AdMob leads in modes 0, 2, 4 and 6 and
        // Facebook in 1, 3 and 5, while mode 7 goes straight to the house banner.
        String[] first = {ADMOB, FB, ADMOB, FB, ADMOB, FB, ADMOB, HOUSE};
        for (int mode = 0; mode < first.length; mode++) {
            assertEquals("mode " + mode, List.of(first[mode]), shown(banner(mode, "a", "f")));
        }
    }

    @Test
    public void bannerFallsBackPastAnEmptyUnitId() throws Exception {
        // An empty id moves the choice on. Mode 2 without an AdMob id shows Facebook, and mode 3
        // without a Facebook id shows AdMob. Modes 4 and 5 with neither id reach the house banner.
        // Mode 0 has no fallback, so nothing shows.
        assertEquals(List.of(FB), shown(banner(2, "", "f")));
        assertEquals(List.of(ADMOB), shown(banner(3, "a", "")));
        assertEquals(List.of(HOUSE), shown(banner(4, "", "")));
        assertEquals(List.of(HOUSE), shown(banner(5, "", "")));
        assertEquals(List.of(), shown(banner(0, "", "f")));
    }

    @Test
    public void bannerFallsBackWhenALoadFails() throws Exception {
        // With AdMob failing, modes 2, 4 and 6 move on to Facebook. Mode 5 starts with Facebook
        // but has an empty id, so it tries AdMob, which fails, and ends at the house banner.
        com.google.android.gms.ads.AdRequest.setLoadsFail(true);
        assertEquals(List.of(FB), shown(banner(2, "a", "f")));
        assertEquals(List.of(FB), shown(banner(4, "a", "f")));
        assertEquals(List.of(HOUSE), shown(banner(5, "a", "")));
        assertEquals(List.of(FB), shown(banner(6, "a", "f")));
        // Once Facebook fails as well, modes 4 and 6 end at the house banner. With AdMob loading
        // again, the Facebook-first modes 3 and 5 fall back to AdMob.
        com.facebook.ads.AdError.setLoadsFail(true);
        assertEquals(List.of(HOUSE), shown(banner(4, "a", "f")));
        assertEquals(List.of(HOUSE), shown(banner(6, "a", "f")));
        com.google.android.gms.ads.AdRequest.setLoadsFail(false);
        assertEquals(List.of(ADMOB), shown(banner(3, "a", "f")));
        assertEquals(List.of(ADMOB), shown(banner(5, "a", "f")));
    }

    @Test
    public void mediumRectangleHouseBannerIsANativeAd() throws Exception {
        // Mode 7 puts the house banner first, and size 2 makes it use the native-ad layout,
        // recognised by its header image and rating views.
        settings(7, "a", "f");
        RelativeLayout container = new RelativeLayout(activity);
        new IklanClass(activity).createBannerUnitAds(container, 2);

        assertNotNull(container.findViewById(R.id.houseAds_header_image));
        assertNotNull(container.findViewById(R.id.houseAds_rating));
    }

    @Test
    public void interstitialShowsAfterTheDelayAndReportsItsClose() throws Exception {
        IklanClass iklan = interstitials(0);

        // The first check only records a last-shown time, so nothing is ready yet. Backdating that
        // time by 60 seconds opens the gate.
        assertFalse(iklan.interstitialIsReady());
        stamp(60);
        assertTrue(iklan.interstitialIsReady());
        iklan.showInterstitial();
        assertEquals(ADMOB, closeShown());

        assertEquals(List.of("closed"), closed);
        // After the close the gate is shut again until a new time passes the delay.
        assertFalse(iklan.interstitialIsReady());
    }

    @Test
    public void delayGateSavesFirstThenWaitsStrictlyLongerThanTheDelay() throws Exception {
        IklanClass iklan = interstitials(1);
        assertFalse(iklan.interstitialIsReady());
        assertNotNull(PrefsAdmob.getStringPref(activity, Constant_Pref.LAST_DATE_ADS));

        // With no DELAY_ADS written in this test, 45 seconds ago is not enough and 46 is, so the
        // wait must be strictly longer. A time 11 seconds ago shuts the gate again.
        stamp(45);
        assertFalse(iklan.interstitialIsReady());
        stamp(46);
        assertTrue(iklan.interstitialIsReady());
        stamp(11);
        assertFalse(iklan.interstitialIsReady());

        // DELAY_ADS counts seconds. settings leaves it alone, so at 10 the same 11 seconds now
        // passes.
        PrefsAdmob.saveIntPref(activity, Constant_Pref.DELAY_ADS, 10);
        IklanClass shorter = interstitials(1);
        stamp(11);
        assertTrue(shorter.interstitialIsReady());
    }

    @Test
    public void interstitialOrderFollowsTheMode() throws Exception {
        // null marks mode 6, which is skipped here because its order changes from show to show.
        // Modes 4 to 7 also load the house interstitial, yet only mode 7 puts it first.
        String[] first = {ADMOB, FB, ADMOB, FB, ADMOB, FB, null, HOUSE};
        for (int mode = 0; mode < first.length; mode++) {
            if (mode == 6) continue;
            IklanClass iklan = interstitials(mode);
            stamp(60);
            iklan.showInterstitial();
            assertEquals("mode " + mode, first[mode], closeShown());
        }
    }

    @Test
    public void modeSixRotatesTheOrderOnEveryShow() throws Exception {
        // Each round backdates the gate, shows, closes, then idles so work posted by the close
        // runs before the next show. Five shows give AdMob, Facebook, AdMob, house, AdMob.
        IklanClass iklan = interstitials(6);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            stamp(60);
            iklan.showInterstitial();
            order.add(closeShown());
            Host.idleUntil(() -> true);
        }
        assertEquals(List.of(ADMOB, FB, ADMOB, HOUSE, ADMOB), order);
    }

    @Test
    public void houseInterstitialAloneShowsWithoutTheDelay() throws Exception {
        // No time is stamped, so the house interstitial shown on its own skips the delay gate. The
        // show is retried on each idle pass until it has started an activity.
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game"));
        IklanClass iklan = new IklanClass(activity);
        iklan.loadInterHouseAds();

        Host.idleUntil(() -> {
            iklan.ShowInterHouseAds();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HouseAdsInterstitial.InterstitialActivityPotrait.class.getName(),
                started.getComponent().getClassName());
    }

    /**
     * One id is used for both banner and interstitial of a network, and one house ad is cached so
     * the house fallback has an entry.
     */
    private void settings(int mode, String admob, String fb) throws Exception {
        PrefsAdmob.saveIntPref(activity, Constant_Pref.TYPE_IKLAN, mode);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.BANNER_ADMOB, admob);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.INTER_ADMOB, admob);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.BANNER_FB, fb);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.INTER_FB, fb);
        Host.cacheHouseAds(activity, Host.houseAd("com.example.game", "Game"));
    }

    private RelativeLayout banner(int mode, String admob, String fb) throws Exception {
        settings(mode, admob, fb);
        RelativeLayout container = new RelativeLayout(activity);
        new IklanClass(activity).createBannerUnitAds(container, 0);
        Host.idleUntil(() -> true);
        return container;
    }

    /** The networks whose banner is visible in the container, in order. */
    private static List<String> shown(RelativeLayout container) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            // Children the class has hidden are skipped, so only what a user would see is listed.
            if (child.getVisibility() != View.VISIBLE) continue;
            if (child instanceof com.google.android.gms.ads.AdView) shown.add(ADMOB);
            else if (child instanceof com.facebook.ads.AdView) shown.add(FB);
            else if (child.findViewById(R.id.houseAds_title) != null) shown.add(HOUSE);
        }
        return shown;
    }

    /** An IklanClass of the mode with all three interstitials loaded. */
    private IklanClass interstitials(int mode) throws Exception {
        settings(mode, "a", "f");
        IklanClass iklan = new IklanClass(activity);
        iklan.setIklanClassListener(() -> closed.add("closed"));
        iklan.createInterstitialUnitAds();
        // Modes below 4 return at once. From mode 4 up, the test also waits for the house
        // interstitial to report itself loaded.
        Host.idleUntil(() -> mode < 4 || new HouseAdsInterstitial(activity).isAdLoaded());
        return iklan;
    }

    /** Which interstitial was shown, closing it as the user would; null when none was. */
    private String closeShown() {
        // A house interstitial opens an activity, while AdMob and Facebook put up a dialog, so the
        // started activity is checked first. Reading it also consumes it for the next call.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cleared so a later call cannot report this dialog again.
        ShadowAlertDialog.reset();
        if (started != null) {
            return HOUSE;
        }
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        String message = shadowOf(dialog).getMessage().toString();
        dialog.dismiss();
        // Dialog dismissal hands its listener call to the main looper. Idling runs it, which is
        // how the close reaches IklanClass's listener and the closed list.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the message tells the two dialogs apart: one that opens with AdMob counts as AdMob,
        // any other as Facebook.
        return message.startsWith(ADMOB) ? ADMOB : FB;
    }

    /** Stores the last interstitial time as the given number of seconds ago. */
    private void stamp(int secondsAgo) throws InterruptedException {
        // Waits until the millisecond part is at most 500, so the whole-second stamp holds until
        // the gate reads it. At 12:00:10.300, stamp(45) stores 11:59:25, and a check before
        // 12:00:11 reads 45 seconds, not 46.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(20);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - secondsAgo * 1000L));
        PrefsAdmob.saveStringPref(activity, Constant_Pref.LAST_DATE_ADS, time);
    }
}
