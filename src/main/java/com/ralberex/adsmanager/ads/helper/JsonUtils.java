/*
 * Parses server JSON replies and copies single fields into the ad preferences through PrefsAdmob.
 * get_isResultOK checks the "result" field, get_isResultData decrypts the "data" field with MCrypt
 * into a UTF-8 string, and each other method parses the reply it is given, reads one key and saves
 * it under a Constant_Pref key. Every method catches parse errors and only prints them. As a
 * result, bad JSON or a missing key leaves the stored preference unchanged instead of failing the
 * caller. Each setter reparses the whole string, so they can be called in any order on the same
 * reply.
 */
package com.ralberex.adsmanager.ads.helper;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Returns false for null input, invalid JSON or a missing "result" key; the comparison is
     * case-sensitive, so "OK" also gives false.
     */
    public static boolean get_isResultOK(String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                return o.getString("result").equals("ok");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns null when the input is null, is not JSON, lacks "data", or when decryption or
     * decoding fails; every failure is caught here and only printed.
     */
    public static String get_isResultData(String result) {
        String json = null;
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                MCrypt mcrypt = new MCrypt();
                byte[] bytes = mcrypt.decrypt(o.getString("data"));
                try {
                    json = new String(bytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }


    /**
     * A missing "id_apk" key makes getString throw JSONException, so nothing is saved and any
     * earlier ID_APP value stays.
     */
    public static void get_idApk(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String string = o.getString("id_apk");
                if (string != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.ID_APP, string);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_isUseFB(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                // Stores true only when "utama" is exactly "FB"; any other text, such as "fb",
                // stores false.
                String strng = o.getString("utama");
                if (strng != null) {
                    PrefsAdmob.saveBooleanPref(context, Constant_Pref.IS_USE_FB, strng.equals("FB"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_isAPKUpdate(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                // Only the exact text "1" stores true for APP_UPDATE; "0", "true" or anything else
                // stores false.
                String strng = o.getString("badai_aktif");
                if (strng != null) {
                    PrefsAdmob.saveBooleanPref(context, Constant_Pref.APP_UPDATE, strng.equals("1"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_isCOM_APKUpdate(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                // Saved verbatim under COM_APP_UPDATE, with no check of its form.
                String strng = o.getString("paket_badai");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.COM_APP_UPDATE, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_isLocation(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                // Same rule as the update flag: only "1" turns ISLOCATION_ADMOB on.
                String strng = o.getString("is_loc");
                if (strng != null) {
                    PrefsAdmob.saveBooleanPref(context, Constant_Pref.ISLOCATION_ADMOB, strng.equals("1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_setDelayAds(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                try {
                    String strng = o.getString("delay");
                    if (strng != null) {
                        try {
                            // Example: a "delay" of "30" saves 30; "3.5" or "" throws
                            // NumberFormatException, caught right here, so DELAY_ADS keeps its old
                            // value, which getIntPref reads as 0 if never set.
                            PrefsAdmob.saveIntPref(context, Constant_Pref.DELAY_ADS, Integer.parseInt(strng));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException nfe) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_setTypeIklan(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                try {
                    String strng = o.getString("type_iklan");
                    if (strng != null) {
                        try {
                            // Same parsing for "type_iklan": "2" saves 2 under TYPE_IKLAN, while
                            // non-integer text is caught and the old value stays.
                            PrefsAdmob.saveIntPref(context, Constant_Pref.TYPE_IKLAN, Integer.parseInt(strng));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (NumberFormatException nfe) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_setLatitude(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                try {
                    // Kept as text rather than parsed as a number, so any value is stored under
                    // LAT_ADMOB without a range check.
                    String strng = o.getString("kode_lat");
                    if (strng != null) {
                        PrefsAdmob.saveStringPref(context, Constant_Pref.LAT_ADMOB, strng);
                    }
                } catch (NumberFormatException nfe) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void get_setLongitude(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                try {
                    // Same as the latitude setter, for "kode_long" into LONG_ADMOB.
                    String strng = o.getString("kode_long");
                    if (strng != null) {
                        PrefsAdmob.saveStringPref(context, Constant_Pref.LONG_ADMOB, strng);
                    }
                } catch (Exception e) {

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This method and the next two copy the "banner_fb", "inter_fb" and "video_fb" ad unit IDs
     * verbatim into their matching preference keys.
     */
    public static void getDataFB_banner_id(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("banner_fb");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_FB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getDataFB_interestial_id(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("inter_fb");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_FB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getData_Rewarded_listFB(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("video_fb");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_FB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This method and the next two do the same for "banner_admob", "video_admob" and
     * "inter_admob".
     */
    public static void getData_banner_id(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("banner_admob");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.BANNER_ADMOB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getData_Rewarded_list(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("video_admob");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.VIDEO_ADMOB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void getData_interestial_id(Context context, String result) {
        if (result != null) {
            try {
                JSONObject o = new JSONObject(result);
                String strng = o.getString("inter_admob");
                if (strng != null) {
                    PrefsAdmob.saveStringPref(context, Constant_Pref.INTER_ADMOB, strng);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
