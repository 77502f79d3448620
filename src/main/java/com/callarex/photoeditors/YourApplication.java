/*
 * Starts the Audience Network and Google Mobile Ads SDKs once at process start, before any
 * activity runs. The Mobile Ads completion callback does nothing. StartActivity still calls
 * MobileAds.initialize again before loading an interstitial.
 */
package com.callarex.photoeditors;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class YourApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize Audience Network SDK
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
