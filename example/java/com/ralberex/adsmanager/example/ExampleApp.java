package com.ralberex.adsmanager.example;

import android.app.Application;

import com.ralberex.adsmanager.ads.InitServer;

/**
 * The example host app: counts the launch and reports it to the server.
 */
public class ExampleApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Nothing keeps the instance: constructing it is what counts and reports the launch.
        new InitServer(this, "example-dev");
    }
}
