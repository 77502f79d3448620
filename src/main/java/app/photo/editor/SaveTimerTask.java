/*
 * Polls once per timer tick for the interstitial the save screen may have loaded, and decides when
 * to move on to ImageViewer. Each tick hops from the timer thread to the activity's handler, and
 * all tick work on the activity's shared fields (saveInProgress, timerSeconds, interstitialAd,
 * timer, loadingDialog) happens there. The constructor sets the flag, so the task must be built
 * before it is scheduled. stop always runs before the viewer can open, and it clears the flag so
 * any later tick returns at once.
 */
package app.photo.editor;

import android.content.Intent;

import com.callarex.photoeditors.ImageViewer;
import com.callarex.photoeditors.SquareActivity_new;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.TimerTask;

/**
 * One-second tick of SquareActivity_new's save, run on the activity's handler. It shows the
 * interstitial once it is loaded and opens ImageViewer when the ad is closed; with no ad after
 * MAX_SECONDS ticks it opens ImageViewer directly.
 */
public class SaveTimerTask extends TimerTask {
    /** Ticks to wait for the ad before giving up on it. */
    public static final int MAX_SECONDS = 5;

    public final SquareActivity_new activity;

    public SaveTimerTask(SquareActivity_new activity) {
        this.activity = activity;
        // A new save waits for its viewer; whoever opens the viewer first clears the flag.
        activity.saveInProgress = true;
    }

    @Override
    public void run() {
        // run is called on the Timer's own thread; posting moves the work to the handler's thread,
        // where the ad and the dialog are touched.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // The viewer was already opened (failed load, shown ad or an earlier tick).
                if (!activity.saveInProgress) {
                    return;
                }
                // timerSeconds is only ever incremented here, so it must be 0 when a save starts;
                // with MAX_SECONDS at 5 and no ad, the fifth tick opens the viewer.
                activity.timerSeconds++;
                if (activity.interstitialAd != null) {
                    stop();
                    // An interstitial shows once, so the next save loads a new one.
                    InterstitialAd ad = activity.interstitialAd;
                    activity.interstitialAd = null;
                    // The callback is set before show, so the viewer opens only once the user
                    // closes the ad.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            openViewer();
                        }
                    });
                    ad.show(activity);
                } else if (activity.timerSeconds >= MAX_SECONDS) {
                    stop();
                    openViewer();
                }
            }
        });
    }

    /** Cancels the timer and closes the loading dialog. */
    private void stop() {
        activity.saveInProgress = false;
        // Cancelling stops further ticks, but a tick that is already posted still runs and returns
        // at the saveInProgress check.
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
        }
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    private void openViewer() {
        Intent intent = new Intent(activity, ImageViewer.class);
        // The saved file's path is passed under the extra key saved1.
        intent.putExtra("saved1", activity.savedPath);
        activity.startActivity(intent);
    }
}
