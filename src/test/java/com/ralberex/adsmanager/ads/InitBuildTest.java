/*
 * Robolectric tests of InitBuild. They check the id its constructor stores and the settings,
 * update notice and house ads it fetches from the local test server. They also check the update
 * and rate-us dialogs it builds from preferences. Dialogs are read through ShadowAlertDialog after
 * the main looper is idled for a stretch of virtual time.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitBuildTest {

    @Test
    public void loadRequestDataServerStoresSettingsUpdateNoticeAndHouseAds() throws Exception {
        // The same call further down gives the server's base URL, which the image paths are
        // checked against.
        Host.server();
        Activity activity = Host.activity();
        InitBuild initBuild = new InitBuild(activity);
        // Building InitBuild alone stores under "1acId" the hex of the package name encrypted with
        // MCrypt. The expected value is computed the same way, not written out.
        assertEquals(MCrypt.bytesToHex(new MCrypt().encrypt("com.ralberex.adsmanager")),
                PrefsAdmob.getStringPref(activity, "1acId"));

        initBuild.loadRequestDataServer();
        // Off Android, Retrofit answers on its own threads: wait for the last value each answer stores.
        Host.idleUntil(() -> PrefsAdmob.getBooleanPref(activity, Constant_Pref.APP_UPDATE)
                && InitCustomAds.getListHoustSize() == 2);

        // Every value matches the server's answer for app 17: unit ids, location, mode 4, a delay
        // of 2 and the Facebook flag all come from the one request.
        assertEquals("17", PrefsAdmob.getStringPref(activity, Constant_Pref.ID_APP));
        assertEquals("admob-banner-17", PrefsAdmob.getStringPref(activity, Constant_Pref.BANNER_ADMOB));
        assertEquals("fb-inter-17", PrefsAdmob.getStringPref(activity, Constant_Pref.INTER_FB));
        assertEquals("-6.2088", PrefsAdmob.getStringPref(activity, Constant_Pref.LAT_ADMOB));
        assertEquals(4, PrefsAdmob.getIntPref(activity, Constant_Pref.TYPE_IKLAN));
        assertEquals(2, PrefsAdmob.getIntPref(activity, Constant_Pref.DELAY_ADS));
        assertTrue(PrefsAdmob.getBooleanPref(activity, Constant_Pref.IS_USE_FB));
        assertTrue(PrefsAdmob.getBooleanPref(activity, Constant_Pref.APP_UPDATE));
        assertEquals("com.ralberex.adsmanager.newversion",
                PrefsAdmob.getStringPref(activity, Constant_Pref.COM_APP_UPDATE));
        String icon = InitCustomAds.getBannerCustom().getImgUrl();
        // A bare icon name from the server becomes a full URL under the server's img folder.
        assertTrue(icon, icon.startsWith(Host.server() + "img/"));
    }

    @Test
    public void updateNoticeIsNonCancelableAndItsButtonOpensTheStorePage() throws Exception {
        Activity activity = Host.activity();
        PrefsAdmob.saveBooleanPref(activity, Constant_Pref.APP_UPDATE, true);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.COM_APP_UPDATE, "com.example.next");

        new InitBuild(activity).checkAppAntiBadai(activity, "Please update", null);
        // The notice is looked for only after a second of virtual time on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap cannot get rid of it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Please update", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // The button opens the store page and then ends the process, so the click runs with exit
        // blocked. Host.nextStarted reads the intent it left.
        clickBlockingExit(dialog.findViewById(R.id.btnUpdate));
        assertEquals("market://details?id=com.example.next", Host.nextStarted());
    }

    @Test
    public void updateNoticeNeedsBothTheFlagAndThePackage() {
        Activity activity = Host.activity();
        PrefsAdmob.saveBooleanPref(activity, Constant_Pref.APP_UPDATE, true);
        // The flag is set but no package is stored, so no dialog may appear.
        new InitBuild(activity).checkAppAntiBadai(activity, null, null);
        PrefsAdmob.saveBooleanPref(activity, Constant_Pref.APP_UPDATE, false);
        PrefsAdmob.saveStringPref(activity, Constant_Pref.COM_APP_UPDATE, "com.example.next");
        // Preferences persist across both calls, so this one has the package but the flag is
        // cleared.
        new InitBuild(activity).checkAppAntiBadai(activity, null, null);
        // Twice the wait the shown notice needed, so an absent dialog means none was asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void rateUsOpensTheStoreForFourStarsAndIsNotShownAgain() {
        Activity activity = Host.activity();
        PrefsAdmob.saveIntPref(activity, Constant_Pref.APP_LAUNCH, 6);

        // rateUs passes 5. With that, a launch count of 6 or 12 shows the dialog while 5 does not.
        // Setting the bar's rating then fires its listener as a tap would.
        AlertDialog dialog = rateUs(activity);
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);

        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=com.ralberex.adsmanager", Host.nextStarted());
        // After a four-star rating, a further request shows nothing with the count unchanged.
        assertNull(rateUs(activity));
    }

    @Test
    public void rateUsGatesOnTheLaunchCountAndThanksForLowRatings() {
        Activity activity = Host.activity();
        PrefsAdmob.saveIntPref(activity, Constant_Pref.APP_LAUNCH, 5);
        assertNull(rateUs(activity));

        PrefsAdmob.saveIntPref(activity, Constant_Pref.APP_LAUNCH, 12);
        ((RatingBar) rateUs(activity).findViewById(R.id.ratingBar)).setRating(3);

        // Three stars only thank the user with a toast. They open nothing and leave IS_FIVE_START
        // false.
        assertEquals("Thanks for your rating", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
        assertFalse(PrefsAdmob.getBooleanPref(activity, Constant_Pref.IS_FIVE_START));
    }

    /** Asks for the rate-us dialog and returns it once shown, or null. */
    private static AlertDialog rateUs(Activity activity) {
        // Cleared first so a dialog from an earlier request is not mistaken for a new one.
        ShadowAlertDialog.reset();
        new InitBuild(activity).showRateUsDialog(activity, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the view; the update button quits the app, which this stops at System.exit. */
    private static void clickBlockingExit(View view) {
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is emptied so every other check passes, including putting the previous
        // manager back. Only checkExit throws, which turns System.exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            view.performClick();
            // fail throws an AssertionError, which the catch below does not take, so a click that
            // never exits fails the test.
            fail("the app did not quit");
        } catch (SecurityException expected) {
        } finally {
            // Restored whether or not the click exited, so later code runs under the previous
            // manager.
            System.setSecurityManager(previous);
        }
    }
}
