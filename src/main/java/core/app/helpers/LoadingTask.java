/*
 * Polls, once per tick, for a loaded interstitial, doing the work on the thread of the activity's
 * handler. It shares state with StartActivity: timer, loadingTicks, interstitialLoaded,
 * interstitialAd, loadingDialog and savedUri, and savedUri must be set before any tick can open
 * the viewer. stop cancels and clears the timer and closes the loading dialog; openViewer starts
 * ImageViewer with the saved Uri both as a string and as a path.
 */
package core.app.helpers;

import android.content.Intent;

import com.callarex.photoeditors.ImageViewer;
import com.callarex.photoeditors.StartActivity;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.TimerTask;

/**
 * Ticks once a second while the editor's result waits for an interstitial. A loaded ad is shown
 * and the viewer opens when it closes; with no ad after a few ticks the viewer opens anyway.
 */
public class LoadingTask extends TimerTask {
    /**
     * With ticks a second apart, five ticks wait about five seconds; loadingTicks is never reset
     * here, so it has to start at zero when the timer is scheduled.
     */
    public static final int MAX_TICKS = 5;
    public final StartActivity activity;

    public LoadingTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's own thread; posting moves the field reads, the dialog and
        // the ad call onto the handler's thread.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The ad callback may have cancelled the timer after this tick was posted.
                if (activity.timer == null) {
                    return;
                }
                activity.loadingTicks++;
                // The ad is checked before the tick limit, so an ad that has loaded by the fifth
                // tick is still shown.
                if (activity.interstitialLoaded && activity.interstitialAd != null) {
                    // stop runs first so that no later tick can show the ad again or open the
                    // viewer a second time.
                    stop();
                    activity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            openViewer();
                        }
                    });
                    activity.interstitialAd.show(activity);
                } else if (activity.loadingTicks >= MAX_TICKS) {
                    stop();
                    openViewer();
                }
            }
        });
    }

    public void stop() {
        // Both calls come from the posted runnable after its null check, so timer is set here.
        activity.timer.cancel();
        activity.timer = null;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    public void openViewer() {
        Intent intent = new Intent(activity, ImageViewer.class);
        intent.putExtra("saved", activity.savedUri.toString());
        intent.putExtra("saved1", activity.savedUri.getPath());
        activity.startActivity(intent);
    }
}
