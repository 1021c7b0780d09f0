package com.ralberex.adsmanager.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralberex.adsmanager.ads.IklanClass;
import com.ralberex.adsmanager.ads.InitBuild;

/**
 * The example host screen: asks the server for the ad settings, shows the update notice and the
 * rate-us dialog when due, a banner, and an interstitial when the host calls showInterstitial.
 */
public class ExampleActivity extends Activity {

    RelativeLayout bannerContainer;
    IklanClass iklanClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerContainer = new RelativeLayout(this);
        // The container is the whole content view, and createBannerUnitAds below puts the banner
        // into it.
        setContentView(bannerContainer);

        InitBuild initBuild = new InitBuild(this);
        // The settings this fetches are stored for later screens; ExampleRun waits for them before
        // it opens a second screen.
        initBuild.loadRequestDataServer();
        initBuild.checkAppAntiBadai(this, "A new version is out: please update.", null);
        initBuild.showRateUsDialog(this, 5);

        iklanClass = new IklanClass(this);
        iklanClass.setIklanClassListener(() -> System.out.println("listener: interstitial closed"));
        iklanClass.createBannerUnitAds(bannerContainer, 0);
        iklanClass.createInterstitialUnitAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // iklanClass is resumed after the activity, but paused and destroyed before it, so it
        // always runs inside an active screen.
        iklanClass.onResume();
    }

    @Override
    protected void onPause() {
        iklanClass.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        iklanClass.onDestroy();
        super.onDestroy();
    }
}
