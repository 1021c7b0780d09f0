package com.ralberex.adsmanager.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a host app does for the library in the tests: the stand-in server on loopback, Picasso's
 * provider, a screen, and letting the main looper and the network run.
 */
final class Host {

    /** Everything the stand-in server printed, its launch reports among it. */
    static final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

    private Host() {
    }

    /** Starts the stand-in server once and points the library at it; returns its base URL. */
    static String server() throws Exception {
        // Set once per JVM. ServerRequest builds its client from this property only once, so every
        // test shares one server.
        if (System.getProperty("adsmanager.server") == null) {
            StandInServer server = StandInServer.start(0, new PrintStream(serverOutput, true));
            System.setProperty("adsmanager.server", server.baseUrl());
        }
        return System.getProperty("adsmanager.server");
    }

    /** A started screen with Picasso's provider created, as a host app has them. */
    static Activity activity() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Lets the main looper, its clock and the network run until done, for 10 seconds at most. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 400 steps of 25 ms of looper time and 25 ms of real time. The check follows each idle,
        // so a condition already met still costs one step.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (done.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("timed out");
    }

    /** A server answer carrying the text encrypted as the server does. */
    static String answer(String json) throws Exception {
        // The form the library decrypts: result ok, with data holding the hex of the space-padded
        // ciphertext.
        return "{\"result\":\"ok\",\"data\":\"" + MCrypt.bytesToHex(new MCrypt().encrypt(json)) + "\"}";
    }

    /** One house ad entry whose images the stand-in server serves. */
    static String houseAd(String paket, String title) throws Exception {
        // Retrofit requires a base URL ending in /, so the image path is appended directly.
        String image = server() + "img/icon.png";
        return "{\"paket\":\"" + paket + "\",\"title\":\"" + title + "\",\"id\":\"3\",\"deskripsi\":\"Play it\","
                + "\"icon\":\"" + image + "\",\"img_inter\":\"" + image + "\"}";
    }

    /** Caches a house ads list as the library stores the server's answer, and loads it. */
    static void cacheHouseAds(Context context, String... ads) throws Exception {
        // Saved in the encrypted answer form, as the library stores it; setModelList then reads it
        // into memory.
        PrefsAdmob.saveStringPref(context, Constant_Pref.DATAJSON_LISTADS,
                answer("[" + String.join(",", ads) + "]"));
        InitCustomAds.setModelList(context);
    }

    /** The data of the next activity the app started. */
    static String nextStarted() {
        // Each call takes the next started activity off the queue, so two calls in a row see two
        // separate starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }
}
