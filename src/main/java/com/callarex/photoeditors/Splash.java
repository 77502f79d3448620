/*
 * Runs the launch screen. It stores a flag in the MyPref preferences, then branches on network
 * state. When online, it starts AdTimerTask every second and requests an interstitial ad. If that
 * request fails, it stops the timer and opens StartActivity. When offline, it starts
 * FallbackTimerTask every second instead. The timers, their second counters and handlers are
 * public fields for the task classes, which receive this activity.
 */
package com.callarex.photoeditors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import app.gallery.AdTimerTask;
import app.gallery.FallbackTimerTask;
import app.gallery.NetworkChecker;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;

public class Splash extends Activity {
    /**
     * Becomes true only in onAdLoaded, at the same time as interstitialAd is set.
     */
    public boolean adLoaded;
    public NetworkChecker networkChecker;
    public Handler adHandler;
    public Timer adTimer;
    public int adSeconds = 0;
    public Timer fallbackTimer;
    public int fallbackSeconds = 0;
    public Handler fallbackHandler;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // commit writes the preferences right away and returns once the write is done, so the
        // key_name flag is stored before the branch below.
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_name", true);
        editor.commit();
        networkChecker = new NetworkChecker(this);
        if (networkChecker.isConnected()) {
            adTimer = new Timer();
            // Each counter is reset to zero just before its timer starts. Only one of the two
            // branches runs per launch.
            adSeconds = 0;
            // Created on the thread running onCreate, which is the UI thread. The Timer runs its
            // task on its own background thread.
            adHandler = new Handler();
            // No delay and a 1000 ms period, so the task first runs right away and then about once
            // a second until the timer is cancelled.
            adTimer.schedule(new AdTimerTask(this), 0, 1000);
            MobileAds.initialize(Splash.this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading happens in the background, and the result comes back through one of the two
            // callbacks below.
            InterstitialAd.load(Splash.this, getString(R.string.AdmobInterstitial), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitial) {
                            interstitialAd = interstitial;
                            adLoaded = true;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                            // The timer is cancelled and cleared so the ad task stops running once
                            // StartActivity is launched from here. The null check covers the case
                            // where it was already cleared.
                            if (adTimer != null) {
                                adTimer.cancel();
                                adTimer = null;
                            }
                            Intent go_to_main = new Intent(Splash.this, StartActivity.class);
                            startActivity(go_to_main);
                        }
                    });

        }
        else {

            // Offline path: no ad is requested, and only FallbackTimerTask is scheduled, on the
            // same 0 ms delay and 1000 ms period.
            fallbackTimer = new Timer();
            fallbackSeconds = 0;
            fallbackHandler= new Handler();
            fallbackTimer.schedule(new FallbackTimerTask(this), 0, 1000);
        }
    }
}
