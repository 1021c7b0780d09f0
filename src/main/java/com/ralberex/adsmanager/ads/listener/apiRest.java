/*
 * Retrofit endpoints returning raw response bodies: one fetches an absolute URL given per call,
 * the other sends a map as query parameters to a fixed path on the base URL.
 */
package com.ralberex.adsmanager.ads.listener;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface apiRest {
    @GET
    Call<ResponseBody> getResultAppDataAsJSON(@Url String url);

    @GET("/monitor/api.php")
    Call<ResponseBody> postDataApp(@QueryMap HashMap<String, String> params);
}
