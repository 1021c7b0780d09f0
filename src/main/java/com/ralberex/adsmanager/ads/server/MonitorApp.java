/*
 * Sends one launch report to the server in the background. It carries the package name, the
 * UserUniqueID value, the name returned by InitServer.getGodevName and the stored launch count,
 * posted as parameters through the shared Retrofit client. The call is enqueued, so kirimDataApp
 * returns at once, and the reply or failure arrives later on a callback.
 */
package com.ralberex.adsmanager.ads.server;

import android.content.Context;

import com.ralberex.adsmanager.ads.Constant.Constant_Pref;
import com.ralberex.adsmanager.ads.InitServer;
import com.ralberex.adsmanager.ads.helper.PrefsAdmob;
import com.ralberex.adsmanager.ads.helper.UserUniqueID;
import com.ralberex.adsmanager.ads.listener.apiRest;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Reports an app launch to the server in the background.
 */
public class MonitorApp {

    private final Context context;

    public MonitorApp(Context context) {
        this.context = context;
    }

    public void kirimDataApp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("comApk", context.getPackageName());
        params.put("uid", UserUniqueID.id(context));
        params.put("godev", InitServer.getGodevName());
        // An absent launch count is sent as "0".
        params.put("launch", String.valueOf(PrefsAdmob.getIntPref(context, Constant_Pref.APP_LAUNCH)));

        ServerRequest.getClient().create(apiRest.class)
                .postDataApp(params)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // The reply body is closed unread to release its connection; only a
                        // failure is logged.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Timber.e(t, "Launch report failed");
                    }
                });
    }
}
