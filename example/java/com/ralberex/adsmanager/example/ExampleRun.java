/*
 * Drives ExampleActivity twice under Robolectric and prints what the library stored and showed.
 * The first launch polls the preferences until the update flag and the house ads list are both
 * stored, then prints the settings. The second launch works from those stored settings, so its
 * banner, update notice and rate-us dialog reflect the first fetch. Every wait both advances the
 * paused main looper and sleeps the real thread, because server replies come back on other
 * threads.
 */
package com.ralberex.adsmanager.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example host app under Robolectric against the stand-in server and prints what the
 * library did. It is an example, not a test: it asserts nothing. Run: mvn -q test -Dtest=ExampleRun
 */
@RunWith(ExampleRun.WithServer.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    /**
     * Starts the stand-in server, unless adsmanager.server already names one, before Robolectric
     * creates the app, so that the app's launch report reaches it.
     */
    public static class WithServer extends RobolectricTestRunner {
        /**
         * The server is started and the property set here, before Robolectric builds ExampleApp.
         * The app's onCreate sends its launch report through ServerRequest, whose client reads the
         * property only when it is first built. Port 0 lets the system choose a free port.
         */
        public WithServer(Class<?> testClass) throws Exception {
            super(testClass);
            if (System.getProperty("adsmanager.server") == null) {
                StandInServer server = StandInServer.start(0, System.out);
                System.setProperty("adsmanager.server", server.baseUrl());
                System.out.println("stand-in server on " + server.baseUrl());
            }
        }
    }

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);

        System.out.println("-- first launch: no settings stored yet");
        ActivityController<ExampleActivity> first = Robolectric.buildActivity(ExampleActivity.class).setup();
        // At most 100 rounds of 50 ms, about 5 seconds. The loop stops early once both values are
        // stored; otherwise whatever was stored by then is printed.
        for (int i = 0; i < 100 && !(PrefsAdmob.getBooleanPref(first.get(), Constant_Pref.APP_UPDATE)
                && PrefsAdmob.getStringPref(first.get(), Constant_Pref.DATAJSON_LISTADS) != null); i++) {
            letRun(Duration.ofMillis(50));
        }
        printSettings(first.get());
        first.pause().stop().destroy();

        System.out.println("-- next screen: the stored settings at work");
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        ExampleActivity activity = controller.get();
        letRun(Duration.ofSeconds(2));
        ViewGroup container = activity.bannerContainer;
        for (int i = 0; i < container.getChildCount(); i++) {
            System.out.println("banner container: " + describe(container.getChildAt(i)));
        }
        printDialog("update notice", ShadowDialog.getLatestDialog());
        // Clearing the latest dialog keeps the update notice from being printed a second time as
        // the rate-us dialog.
        ShadowDialog.reset();
        letRun(Duration.ofSeconds(10));
        printDialog("rate-us dialog (every 6th launch)", ShadowDialog.getLatestDialog());

        activity.iklanClass.showInterstitial();
        System.out.println("interstitial after the first call: " + (ShadowDialog.getLatestDialog() != null));
        // Sleeps the real thread just over three seconds before checking readiness and asking for
        // the interstitial again.
        Thread.sleep(3100);
        System.out.println("interstitial ready after the delay: " + activity.iklanClass.interstitialIsReady());
        activity.iklanClass.showInterstitial();
        Dialog shown = ShadowDialog.getLatestDialog();
        printDialog("interstitial", shown);
        // Dismissing the dialog and then running the looper lets any work posted on dismissal run
        // before the screen is destroyed.
        if (shown != null) {
            shown.dismiss();
            letRun(Duration.ofMillis(100));
        }
        controller.pause().stop().destroy();
    }

    /**
     * Advances the main looper's clock in 50 ms steps and sleeps a real 50 ms after each. This
     * lets posted and delayed main-thread work run while network threads get real time to answer.
     * A duration that is not a multiple of 50 rounds up, so 120 ms runs three steps (0, 50, 100).
     */
    private static void letRun(Duration duration) throws InterruptedException {
        for (long waited = 0; waited < duration.toMillis(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Pairs each printed label with its preference key; an absent string prints as null.
     */
    private static void printSettings(ExampleActivity activity) {
        String[][] keys = {{"id_apk", Constant_Pref.ID_APP}, {"banner_admob", Constant_Pref.BANNER_ADMOB},
                {"inter_admob", Constant_Pref.INTER_ADMOB}, {"banner_fb", Constant_Pref.BANNER_FB},
                {"inter_fb", Constant_Pref.INTER_FB}, {"kode_lat", Constant_Pref.LAT_ADMOB},
                {"paket_badai", Constant_Pref.COM_APP_UPDATE}};
        for (String[] key : keys) {
            System.out.println("stored " + key[0] + " = " + PrefsAdmob.getStringPref(activity, key[1]));
        }
        System.out.println("stored type_iklan = " + PrefsAdmob.getIntPref(activity, Constant_Pref.TYPE_IKLAN)
                + ", delay = " + PrefsAdmob.getIntPref(activity, Constant_Pref.DELAY_ADS)
                + ", use FB = " + PrefsAdmob.getBooleanPref(activity, Constant_Pref.IS_USE_FB)
                + ", update notice = " + PrefsAdmob.getBooleanPref(activity, Constant_Pref.APP_UPDATE)
                + ", house ads cached = " + (PrefsAdmob.getStringPref(activity, Constant_Pref.DATAJSON_LISTADS) != null));
    }

    /**
     * A null or closed dialog prints as not shown; otherwise the window's whole view tree is
     * described.
     */
    private static void printDialog(String what, Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            System.out.println(what + ": not shown");
            return;
        }
        View content = dialog.getWindow().getDecorView();
        System.out.println(what + ": shown, " + describe(content));
    }

    /** The view's class and the texts it holds. */
    private static String describe(View view) {
        StringBuilder texts = new StringBuilder(view.getClass().getSimpleName());
        collectTexts(view, texts);
        return texts.toString();
    }

    /**
     * Walks the view tree depth first and appends every non-empty TextView text in brackets, so
     * button labels and nested texts appear in layout order.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
