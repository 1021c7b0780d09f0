/*
 * Wraps one private SharedPreferences file for strings, booleans and ints, so every helper that
 * reads or writes ad settings shares the same store. Each call opens the file by name. Writes use
 * commit, which writes synchronously, so a saved value is in place when the method returns.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the single private preferences file named by PREFS_NAME.
 */
public class PrefsAdmob {
    private static final String PREFS_NAME = "Adsprefs";

    public static boolean saveStringPref(Context context, String key, String value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefsEditor.putString(key, value);
        // Returns commit's result, which is false when the write failed; the boolean and int
        // savers discard that result.
        return prefsEditor.commit();
    }

    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An unset key gives null here, false for booleans and 0 for ints, so a caller can't tell
        // an unset int from a stored 0.
        return prefs.getString(key, null);
    }

    public static boolean getBooleanPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static void saveBooleanPref(Context context, String key, boolean value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    public static int getIntPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static void saveIntPref(Context context, String key, int value) {
        SharedPreferences.Editor prefsEditor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        prefsEditor.putInt(key, value);
        prefsEditor.commit();
    }

}
