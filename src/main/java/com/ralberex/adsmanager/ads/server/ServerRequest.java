package com.ralberex.adsmanager.ads.server;

import android.util.Base64;

import com.ralberex.adsmanager.ads.Constant.ConfigData;

import java.nio.charset.StandardCharsets;

import retrofit2.Retrofit;

/**
 * Holds the one Retrofit client of the library. The system property adsmanager.server, when set,
 * replaces the server's base URL.
 */
public class ServerRequest {

    private static Retrofit retrofit;

    /**
     * synchronized, so concurrent first calls build only one client. The property is read only on
     * that first build; setting it later changes nothing.
     */
    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            String baseUrl = System.getProperty("adsmanager.server");
            if (baseUrl == null) {
                baseUrl = new String(Base64.decode(ConfigData.ENCODED_A, Base64.DEFAULT),
                        StandardCharsets.UTF_8);
            }
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).build();
        }
        return retrofit;
    }
}
