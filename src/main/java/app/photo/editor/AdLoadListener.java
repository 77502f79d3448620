/*
 * Callback for the interstitial requested during a save in SquareActivity_new. Success only stores
 * the ad. Failure clears the ad, stops the activity's timer and loading dialog, and then opens
 * ImageViewer with savedPath under the "saved1" extra, with saveInProgress guarding so that the
 * viewer opens only once.
 */
package app.photo.editor;

import android.content.Intent;

import com.callarex.photoeditors.ImageViewer;
import com.callarex.photoeditors.SquareActivity_new;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Interstitial load callback of SquareActivity_new's save. A loaded ad is only kept: SaveTimerTask
 * shows it on its next tick. A failed load stops the timer and the dialog and opens the viewer.
 */
public class AdLoadListener extends InterstitialAdLoadCallback {
    public final SquareActivity_new activity;

    public AdLoadListener(SquareActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Cleared first so that no ad from an earlier load is kept after this failure.
        activity.interstitialAd = null;
        // Errors while tearing down are only logged, so the viewer still opens.
        try {
            if (activity.timer != null) {
                activity.timer.cancel();
                activity.timer = null;
            }
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SaveTimerTask's fallback may have opened the viewer already.
        if (activity.saveInProgress) {
            // The flag is cleared before the activity is started, so any other path that checks
            // the same flag will not open the viewer a second time.
            activity.saveInProgress = false;
            Intent intent = new Intent(activity, ImageViewer.class);
            intent.putExtra("saved1", activity.savedPath);
            activity.startActivity(intent);
        }
    }
}
