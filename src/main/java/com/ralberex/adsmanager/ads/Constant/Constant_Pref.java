/*
 * Declares short key strings, one static field per named setting. The fields are static but not
 * final, so any code can reassign a key at run time.
 */
package com.ralberex.adsmanager.ads.Constant;

public class Constant_Pref {
    public static String APP_LAUNCH = "aar";
    public static String APP_UPDATE = "aak";
    public static String BANNER_ADMOB = "aaa";
    public static String BANNER_FB = "aac";
    public static String COM_APP_UPDATE = "aal";
    public static String DATAJSON_LISTADS = "aap";
    public static String DELAY_ADS = "aan";
    public static String ID_APP = "aao";
    public static String INTER_ADMOB = "aab";
    public static String INTER_FB = "aad";
    public static String ISLOCATION_ADMOB = "aah";
    public static String IS_FIVE_START = "aaq";
    public static String IS_USE_FB = "aam";
    public static String LAST_DATE_ADS = "aas";
    public static String LAT_ADMOB = "aai";
    public static String LONG_ADMOB = "aaj";
    public static String PREF_UNIQUE_ID = "aau";
    public static String TYPE_IKLAN = "aat";

    /**
     * Every value here is a distinct three-letter code; a new entry needs an unused code, since a
     * duplicate value would map two names to the same key.
     */
    public static String VIDEO_ADMOB = "aag";
    public static String VIDEO_FB = "aaf";
}
