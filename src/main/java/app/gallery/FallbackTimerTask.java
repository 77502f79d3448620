/*
 * Counts offline splash ticks on splash.fallbackHandler's thread and opens StartActivity on the
 * third one, through AdTimerTask.openStart. A null fallbackTimer means the splash has already
 * moved on, so ticks that were posted after the cancel do nothing.
 */
package app.gallery;

import com.callarex.photoeditors.Splash;

import java.util.TimerTask;

/**
 * The splash's tick when offline: after a few seconds it opens StartActivity.
 */
public class FallbackTimerTask extends TimerTask {
    public static final int SECONDS = 3;
    public final Splash splash;

    public FallbackTimerTask(Splash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.fallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                if (splash.fallbackTimer == null) {
                    return;
                }
                splash.fallbackSeconds++;
                if (splash.fallbackSeconds >= SECONDS) {
                    // The timer is cancelled and nulled before opening, so the move happens only
                    // once.
                    splash.fallbackTimer.cancel();
                    splash.fallbackTimer = null;
                    AdTimerTask.openStart(splash);
                }
            }
        });
    }
}
