/*
 * Fetches app configuration from a remote endpoint, stores it in shared preferences, and shows two
 * dialogs driven by the stored values. Construction stores an encrypted hex form of the package
 * name under "1acId". loadRequestDataServer requests the app data and saves its fields through
 * JsonUtils. Only after that reply succeeds does it chain two more requests, and both need the
 * ID_APP preference to be stored. One of them fills APP_UPDATE and COM_APP_UPDATE for
 * checkAppAntiBadai, and the other stores ad list JSON for InitCustomAds; showRateUsDialog reads
 * the APP_LAUNCH counter that InitServer increments.
 */
package com.ralberex.adsmanager.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralberex.adsmanager.R;
import com.ralberex.adsmanager.ads.Constant.ConfigData;
import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.HouseAds.InitCustomAds;
import com.ralberex.adsmanager.ads.helper.JsonUtils;
import com.ralberex.adsmanager.ads.helper.MCrypt;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.listener.apiRest;
import com.ralberex.adsmanager.ads.server.ServerRequest;

import java.io.UnsupportedEncodingException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitBuild {

    /**
     * Package name of the host app, used as the request key and as the store id opened from the
     * rate dialog.
     */
    private final String paketApk;
    private final Context instance;

    /**
     * Created on the constructing thread, so the delayed dialog runnables run on that thread's
     * looper; constructing without a Looper (off the main thread) throws.
     */
    private final Handler handler = new Handler();
    /**
     * Divisor for the launch counter: the rate dialog is considered only when APP_LAUNCH is a
     * multiple of 6, such as launch 6, 12 or 18.
     */
    private int showRateCount = 6;

    public InitBuild(Context context) {

        instance = context;
        paketApk = context.getPackageName();
        // Runs before any request is built, so "1acId" is already stored when the URLs append
        // cat_ext.
        savePrefs();
    }

    /**
     * Encrypts the package name with MCrypt and stores the hex string under "1acId". If encryption
     * throws, nothing is written and the key keeps whatever it held before.
     */
    private void savePrefs() {

        MCrypt mCrypt = new MCrypt();
        String cidencr = null;
        try {
            cidencr = MCrypt.bytesToHex(mCrypt.encrypt(paketApk));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cidencr != null) {
            PrefsAdmob.saveStringPref(instance, "1acId", cidencr);
        }
    }

    public void loadRequestDataServer() {

        String base = "";
        // The decoded bytes of ConfigData.ENCODED_B form the base address, and every request in
        // this class appends its query string to it.
        byte[] data = Base64.decode(ConfigData.ENCODED_B, Base64.DEFAULT);
        try {
            base = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The endpoint name and the package identify the app; cat_ext is added only when an
        // encrypted id is stored.
        String url = base + "DataApp&comApk=" + paketApk;
        if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
            url = url + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
        }

        // The call is enqueued asynchronously, so saving the data and starting the follow-up
        // requests happen after this method has returned.
        ServerRequest.getClient().create(apiRest.class)
                .getResultAppDataAsJSON(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // body() is null on an unsuccessful HTTP status; the resulting
                            // exception is caught below, so an error reply is dropped without
                            // effect.
                            String resJson = response.body().string();
                            if (JsonUtils.get_isResultOK(resJson)) {
                                String getDataJson = JsonUtils.get_isResultData(resJson);
                                // Saving first matters: both follow-up methods return early unless
                                // ID_APP is stored when they run.
                                savePrefJson(getDataJson);

                                loadRequestDataAntiBadai();
                                loadRequestDataListAds();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Requests the update settings for the stored app id and saves the target and on/off flag that
     * checkAppAntiBadai reads later.
     */
    private void loadRequestDataAntiBadai() {

        // Without a stored app id there is nothing to query, so no request is made.
        if (PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP) == null) {
            return;
        }

        String base = "";
        byte[] data = Base64.decode(ConfigData.ENCODED_B, Base64.DEFAULT);
        try {
            base = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = base + "DataBadai&id_apk=" + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);
        if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
            url = url + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
        }

        ServerRequest.getClient().create(apiRest.class)
                .getResultAppDataAsJSON(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String resJson = response.body().string();
                            if (JsonUtils.get_isResultOK(resJson)) {
                                String getDataJson = JsonUtils.get_isResultData(resJson);
                                if (getDataJson != null) {
                                    try {
                                        JSONObject data = new JSONObject(getDataJson);
                                        // getString throws JSONException when a key is absent;
                                        // that is caught below, so a reply lacking "paket_badai"
                                        // also skips the flag update.
                                        String pktBadai = data.getString("paket_badai");
                                        if (pktBadai != null) {
                                            PrefsAdmob.saveStringPref(instance, Constant_Pref.COM_APP_UPDATE, pktBadai);
                                        }
                                        String is_badai = data.getString("badai_aktif");
                                        if (is_badai != null) {
                                            // Only the exact string "1" turns the flag on; "0",
                                            // "true" or any other value stores false.
                                            PrefsAdmob.saveBooleanPref(instance, Constant_Pref.APP_UPDATE, is_badai.equals("1"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Requests the ad list for the stored app id and keeps the raw reply for InitCustomAds.
     */
    private void loadRequestDataListAds() {

        if (PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP) == null) {
            return;
        }

        String base = "";
        byte[] data = Base64.decode(ConfigData.ENCODED_B, Base64.DEFAULT);
        try {
            base = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String url = base + "ListAds2&id_apk=" + PrefsAdmob.getStringPref(instance, Constant_Pref.ID_APP);
        if (PrefsAdmob.getStringPref(instance, "1acId") != null) {
            url = url + "&cat_ext=" + PrefsAdmob.getStringPref(instance, "1acId");
        }

        ServerRequest.getClient().create(apiRest.class)
                .getResultAppDataAsJSON(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            String resJson = response.body().string();
                            if (JsonUtils.get_isResultOK(resJson)) {
                                JsonUtils.get_isResultData(resJson);

                                // The whole response, not only its data part, is stored, and
                                // InitCustomAds then builds its list from the stored copy, so the
                                // save must come first.
                                PrefsAdmob.saveStringPref(instance, Constant_Pref.DATAJSON_LISTADS, resJson);
                                InitCustomAds.setModelList(instance);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }

    /**
     * Passes the data JSON to each JsonUtils setter with the context. Null or strings of five
     * characters or fewer, such as "{}" or "null", are treated as empty, and nothing is saved.
     */
    public void savePrefJson(String getDataJson) {

        if (getDataJson != null && getDataJson.length() > 5) {
            JsonUtils.getData_banner_id(instance, getDataJson);
            JsonUtils.getData_interestial_id(instance, getDataJson);
            JsonUtils.getDataFB_banner_id(instance, getDataJson);
            JsonUtils.getDataFB_interestial_id(instance, getDataJson);
            JsonUtils.getData_Rewarded_list(instance, getDataJson);
            JsonUtils.get_isLocation(instance, getDataJson);
            JsonUtils.get_setLatitude(instance, getDataJson);
            JsonUtils.get_setLongitude(instance, getDataJson);
            JsonUtils.get_isUseFB(instance, getDataJson);
            JsonUtils.get_idApk(instance, getDataJson);
            JsonUtils.get_setDelayAds(instance, getDataJson);
            JsonUtils.get_setTypeIklan(instance, getDataJson);
        }
    }

    /**
     * Shows a non-cancelable dialog after one second when the stored flag is on and a target is
     * stored; the button opens the target and ends the process. It reads stored values, so it
     * reflects the last completed request, not one still in flight.
     */
    public void checkAppAntiBadai(Activity activity, String informasi, Bitmap bmp) {

        if (PrefsAdmob.getBooleanPref(instance, Constant_Pref.APP_UPDATE) &&
                PrefsAdmob.getStringPref(instance, Constant_Pref.COM_APP_UPDATE) != null) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be finishing by the time the delay ends, and showing a
                    // dialog on it then could throw.
                    if (activity.isFinishing()) {
                        return;
                    }

                    final AlertDialog dialog;
                    final LayoutInflater inflater = LayoutInflater.from(activity);
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(null);
                    // Pass null as the parent view because its going in the dialog layout
                    View dialogView = inflater.inflate(R.layout.dialog_badai, null, false);
                    Button btnUp = dialogView.findViewById(R.id.btnUpdate);

                    TextView contentTV = dialogView.findViewById(R.id.tvContent);
                    ImageView icongame = dialogView.findViewById(R.id.icongame);
                    if (informasi != null) {
                        contentTV.setText(informasi);
                    } else {
                        // Default message used when the caller passes no text.
                        contentTV.setText("This Game Cannot Be Played        please update to the New version");
                    }

                    if (bmp != null) {
                        icongame.setImageBitmap(bmp);
                    }

                    // With cancel disabled, the button is the only way out of the dialog.
                    builder.setCancelable(false);
                    builder.setView(dialogView);
                    dialog = builder.create();
                    dialog.show();
                    btnUp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            String packetapk = PrefsAdmob.getStringPref(
                                    instance, Constant_Pref.COM_APP_UPDATE);
                            // The stored target may be a full web address or a package name. A
                            // package opens through the market scheme, falling back to the web
                            // store page when no app handles market links.
                            if (packetapk.trim().startsWith("http")) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packetapk)));
                            } else {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + packetapk)));
                                } catch (ActivityNotFoundException ex) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + packetapk)));
                                }
                            }
                            // The process ends right after the launch, so the app stays unusable
                            // on every start while the stored flag is on.
                            System.exit(0);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Shows a rating dialog ten seconds later on qualifying launches, unless the user already
     * chose four stars or more.
     */
    public void showRateUsDialog(Activity activity, int mRateUsLimit) {

        // Example: APP_LAUNCH 12 gives 12 % 6 = 0 and the method continues; 13 gives 1 and it
        // returns.
        if (!(PrefsAdmob.getIntPref(activity.getApplicationContext(),
                Constant_Pref.APP_LAUNCH) % showRateCount <= 0)) {
            return;
        }

        // Once set by a high rating, this flag stops the dialog for good.
        if (PrefsAdmob.getBooleanPref(activity.getApplicationContext(),
                Constant_Pref.IS_FIVE_START)) {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }

                final LayoutInflater inflater = LayoutInflater.from(activity);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(null);
                // Pass null as the parent view because its going in the dialog layout
                View dialogView = inflater.inflate(R.layout.dialog_rate, null, false);
                final RatingBar rb = dialogView.findViewById(R.id.ratingBar);
                // Starting at zero means any star the user picks is a change and fires the
                // listener.
                rb.setRating(0.0f);

                builder.setCancelable(false);
                builder.setView(dialogView);
                final AlertDialog mAlertDialog = builder.create();

                mAlertDialog.show();

                rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                        // Ratings of 4 or more open the store page and set IS_FIVE_START. Lower
                        // ratings only show a toast, so the dialog can return on a later
                        // qualifying launch.
                        if (rating >= 4) {
                            // If Rating is greater than or equal to 4 open Play Store for Rating
                            if (paketApk.trim().startsWith("http")) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paketApk)));
                            } else {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("market://details?id=" + paketApk)));
                                } catch (ActivityNotFoundException ex) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id=" + paketApk)));
                                }
                            }
                            PrefsAdmob.saveBooleanPref(activity.getApplicationContext(),
                                    Constant_Pref.IS_FIVE_START, true);
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Thanks for your rating", Toast.LENGTH_LONG).show();
                        }
                        // The dialog closes after any rating change, whichever branch ran.
                        mAlertDialog.dismiss();
                    }
                });
            }
        }, 10000);
    }
}
