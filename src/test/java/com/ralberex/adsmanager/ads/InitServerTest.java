/*
 * Robolectric test that building InitServer counts the launch in APP_LAUNCH, plants a Timber tree
 * and reports the launch to the local test server.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.helper.UserUniqueID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class InitServerTest {

    @Test
    public void startCountsLaunchesPlantsTheDebugTreeAndReportsTheLaunch() throws Exception {
        Host.server();
        Application app = RuntimeEnvironment.getApplication();

        // Built twice so the count reaches 2, which marks the second launch's report.
        new InitServer(app, "studio-one");
        new InitServer(app, "studio-one");

        assertEquals(2, PrefsAdmob.getIntPref(app, Constant_Pref.APP_LAUNCH));
        assertTrue(Timber.treeCount() > 0);
        String expected = "comApk=com.ralberex.adsmanager";
        // The report arrives asynchronously, so the test waits for the server output to hold the
        // launch=2 line. That line must carry the package, the second constructor argument as
        // godev and the device's unique id.
        Host.idleUntil(() -> Host.serverOutput.toString().contains("launch=2"));
        String report = Host.serverOutput.toString().lines()
                .filter(line -> line.contains("launch=2")).findFirst().get();
        assertTrue(report, report.contains(expected));
        assertTrue(report, report.contains("godev=studio-one"));
        assertTrue(report, report.contains("uid=" + UserUniqueID.id(app)));
    }
}
