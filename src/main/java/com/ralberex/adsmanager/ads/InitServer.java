/*
 * Counts app launches in preferences and starts remote monitoring when built with the Application;
 * InitBuild's rate dialog reads the counter.
 */
package com.ralberex.adsmanager.ads;

import android.app.Application;

import com.ralberex.adsmanager.BuildConfig;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.server.MonitorApp;

import timber.log.Timber;

public class InitServer {

    public static Application mInstance;
    private boolean isMonitor = true;

    private static String godevName;

    public InitServer(Application application, String godevName) {

        mInstance = application;
        // Each construction adds one, so building this more than once per start counts extra
        // launches.
        PrefsAdmob.saveIntPref(mInstance, Constant_Pref.APP_LAUNCH,
                PrefsAdmob.getIntPref(mInstance, Constant_Pref.APP_LAUNCH) + 1);

        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        }

        // Static, so getGodevName returns the value from the last construction.
        InitServer.godevName = godevName;

        if (isMonitor) {
            new MonitorApp(mInstance).kirimDataApp();
        }
    }

    public static String getGodevName() {
        return godevName;
    }
}
