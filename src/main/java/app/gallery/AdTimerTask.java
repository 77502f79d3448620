/*
 * Counts splash ticks and decides between showing the loaded interstitial and going straight on.
 * Each Timer tick posts its work to splash.adHandler, so adSeconds, adLoaded and adTimer are read
 * and changed on that handler's thread rather than on the Timer's own thread. A null adTimer means
 * the decision is already made, and both paths lead to openStart, the ad path once the ad is
 * dismissed.
 */
package app.gallery;

import android.content.Intent;

import com.callarex.photoeditors.Splash;
import com.callarex.photoeditors.StartActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.TimerTask;

/**
 * The splash's tick while the interstitial loads: a loaded ad is shown and StartActivity opens
 * when it closes; with no ad after a few seconds StartActivity opens anyway.
 */
public class AdTimerTask extends TimerTask {
    public static final int MAX_SECONDS = 5;
    public final Splash splash;

    public AdTimerTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.adHandler.post(new Runnable() {
            @Override
            public void run() {
                // The load callback may have cancelled the timer after this tick was posted.
                if (splash.adTimer == null) {
                    return;
                }
                // Counts ticks, not clock seconds: with MAX_SECONDS 5 the fallback fires on the
                // fifth tick without an ad.
                splash.adSeconds++;
                if (splash.adLoaded) {
                    // Stopping and nulling the timer before anything else makes any tick that was
                    // already posted return at the null check.
                    splash.adTimer.cancel();
                    splash.adTimer = null;
                    // The callback is set before show so that closing the ad is what opens
                    // StartActivity.
                    splash.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            openStart(splash);
                        }
                    });
                    splash.interstitialAd.show(splash);
                } else if (splash.adSeconds >= MAX_SECONDS) {
                    splash.adTimer.cancel();
                    splash.adTimer = null;
                    openStart(splash);
                }
            }
        });
    }

    public static void openStart(Splash splash) {
        splash.startActivity(new Intent(splash, StartActivity.class));
        // Finishing the splash keeps Back from returning to it.
        splash.finish();
    }
}
