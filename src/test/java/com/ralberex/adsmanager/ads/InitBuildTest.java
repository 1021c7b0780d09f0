package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitBuildTest {

    @Test
    public void savePrefJsonStoresDecryptedSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String settings = "{\"id_apk\":\"9\",\"banner_admob\":\"b-1\",\"delay\":\"20\"}";
        String response = "{\"result\":\"ok\",\"data\":\""
                + MCrypt.bytesToHex(new MCrypt().encrypt(settings)) + "\"}";

        new InitBuild(app).savePrefJson(JsonUtils.get_isResultData(response));

        assertEquals("b-1", PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_ADMOB));
        assertEquals("9", PrefsAdmob.getStringPref(app, Constant_Pref.ID_APP));
        assertEquals(20, PrefsAdmob.getIntPref(app, Constant_Pref.DELAY_ADS));
    }
}
