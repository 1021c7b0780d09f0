/*
 * Returns a random UUID per install, cached in a static field and saved under PREF_UNIQUE_ID so it
 * is generated only once.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;

import java.util.UUID;

public class UserUniqueID {

    private static String uniqueID = null;

    /**
     * Synchronized so two concurrent first calls can't each generate and save a different UUID.
     */
    public synchronized static String id(Context context) {
        if (uniqueID == null) {
            uniqueID = PrefsAdmob.getStringPref(context,
                    Constant_Pref.PREF_UNIQUE_ID);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                PrefsAdmob.saveStringPref(context, Constant_Pref.PREF_UNIQUE_ID,
                        uniqueID);
            }
        }
        return uniqueID;
    }
}
