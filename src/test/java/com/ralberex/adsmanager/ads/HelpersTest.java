/*
 * Checks the library's helpers under Robolectric against the test application. It covers token
 * creation in CStr, filtering in RemoveJsonObjectCompat, the stored unique ID, preference
 * defaults, answer parsing and flag storing in JsonUtils, how InitBuild.savePrefJson merges
 * answers, and the MCrypt round trip. Each flag test writes true and then false, because the
 * preferences belong to the one application.
 */
package com.ralberex.adsmanager.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.helper.CStr;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.helper.RemoveJsonObjectCompat;
import com.ralberex.adsmanager.ads.helper.UserUniqueID;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tokenIsTheEncryptedTimePlusTheOffset() throws Exception {
        // The token for a time of 100 must equal the hex of encrypting "5356". This means cekToken
        // finds the JSON object inside surrounding text and turns its time into that number before
        // encrypting.
        String expected = MCrypt.bytesToHex(new MCrypt().encrypt("5356"));

        assertEquals(expected, CStr.cekToken("garbage {\"time\":\"100\"} trailer"));
        // Null, a non-JSON text, a non-numeric time and an absent time key all give null rather
        // than an exception.
        assertNull(CStr.cekToken(null));
        assertNull(CStr.cekToken("Service Unavailable"));
        assertNull(CStr.cekToken("{\"time\":\"soon\"}"));
        assertNull(CStr.cekToken("{\"date\":\"100\"}"));
    }

    @Test
    public void removeJsonObjectCountsOnlyTheObjects() throws Exception {
        // Index 1 counts objects only, so the string is skipped and {"n":1} is removed. The output
        // also drops the string.
        JSONArray input = new JSONArray("[{\"n\":0},\"text\",{\"n\":1},{\"n\":2}]");

        JSONArray output = new RemoveJsonObjectCompat(1, input).execute().get(5, TimeUnit.SECONDS);

        assertEquals("[{\"n\":0},{\"n\":2}]", output.toString());
    }

    @Test
    public void uniqueIdIsOneStoredUuid() {
        String id = UserUniqueID.id(app);

        // Parsing and reprinting the id proves it is a UUID in canonical form; the second call
        // must return the same stored value.
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, UserUniqueID.id(app));
    }

    @Test
    public void prefsGiveDefaultsForAbsentKeys() {
        assertNull(PrefsAdmob.getStringPref(app, "absent"));
        assertFalse(PrefsAdmob.getBooleanPref(app, "absent"));
        assertEquals(0, PrefsAdmob.getIntPref(app, "absent"));
        assertTrue(PrefsAdmob.saveStringPref(app, "present", "v"));
        assertEquals("v", PrefsAdmob.getStringPref(app, "present"));
    }

    @Test
    public void resultIsOkOnlyForExactlyOk() {
        assertTrue(JsonUtils.get_isResultOK("{\"result\":\"ok\"}"));
        // Only the exact lowercase "ok" counts, and non-JSON or null gives false instead of
        // throwing.
        assertFalse(JsonUtils.get_isResultOK("{\"result\":\"OK\"}"));
        assertFalse(JsonUtils.get_isResultOK("{\"data\":\"ok\"}"));
        assertFalse(JsonUtils.get_isResultOK("not json"));
        assertFalse(JsonUtils.get_isResultOK(null));
        // Data that is not valid hex ciphertext yields null.
        assertNull(JsonUtils.get_isResultData("{\"result\":\"ok\",\"data\":\"zz\"}"));
    }

    @Test
    public void flagsAreTrueOnlyForTheirExactValue() {
        JsonUtils.get_isUseFB(app, "{\"utama\":\"FB\"}");
        JsonUtils.get_isLocation(app, "{\"is_loc\":\"1\"}");
        JsonUtils.get_isAPKUpdate(app, "{\"badai_aktif\":\"1\"}");
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.IS_USE_FB));
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.ISLOCATION_ADMOB));
        assertTrue(PrefsAdmob.getBooleanPref(app, Constant_Pref.APP_UPDATE));

        JsonUtils.get_isUseFB(app, "{\"utama\":\"fb\"}");
        JsonUtils.get_isLocation(app, "{\"is_loc\":\"true\"}");
        JsonUtils.get_isAPKUpdate(app, "{\"badai_aktif\":\"2\"}");
        assertFalse(PrefsAdmob.getBooleanPref(app, Constant_Pref.IS_USE_FB));
        assertFalse(PrefsAdmob.getBooleanPref(app, Constant_Pref.ISLOCATION_ADMOB));
        assertFalse(PrefsAdmob.getBooleanPref(app, Constant_Pref.APP_UPDATE));
    }

    @Test
    public void missingOrNonNumericFieldsKeepTheStoredValue() {
        // The second answer lacks banner_admob and has a non-numeric delay and an empty
        // type_iklan. Those therefore keep b-1, 20 and 5 from the first answer, while inter_admob
        // is added.
        new InitBuild(app).savePrefJson("{\"banner_admob\":\"b-1\",\"delay\":\"20\",\"type_iklan\":\"5\"}");
        new InitBuild(app).savePrefJson("{\"inter_admob\":\"i-1\",\"delay\":\"soon\",\"type_iklan\":\"\"}");

        assertEquals("b-1", PrefsAdmob.getStringPref(app, Constant_Pref.BANNER_ADMOB));
        assertEquals("i-1", PrefsAdmob.getStringPref(app, Constant_Pref.INTER_ADMOB));
        assertEquals(20, PrefsAdmob.getIntPref(app, Constant_Pref.DELAY_ADS));
        assertEquals(5, PrefsAdmob.getIntPref(app, Constant_Pref.TYPE_IKLAN));
    }

    @Test
    public void cryptRoundTripsThroughTheSpacePadding() throws Exception {
        MCrypt mCrypt = new MCrypt();
        String text = "{\"a\":\"\u00e9t\u00e9\"}";

        // Both 3 and 16 plain bytes encrypt to a single 16-byte block, since a full block gets no
        // extra padding.
        assertEquals(16, mCrypt.encrypt("abc").length);
        assertEquals(16, mCrypt.encrypt("0123456789abcdef").length);
        // The text holds two-byte UTF-8 characters, so the padding must be counted in bytes rather
        // than chars for the round trip to match.
        assertArrayEquals(text.getBytes(StandardCharsets.UTF_8),
                mCrypt.decrypt(MCrypt.bytesToHex(mCrypt.encrypt(text))));
        assertEquals("0aff", MCrypt.bytesToHex(new byte[] {10, -1}));
    }
}
