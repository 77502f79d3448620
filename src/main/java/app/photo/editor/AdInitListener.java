/*
 * Completion callback handed to the ad SDK's initialisation. It holds a reference to
 * SquareActivity_new, but its body is empty, so finishing initialisation changes no state in the
 * save flow.
 */
package app.photo.editor;

import com.callarex.photoeditors.SquareActivity_new;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Ad SDK start-up callback of SquareActivity_new's save. Nothing waits for it.
 */
public class AdInitListener implements OnInitializationCompleteListener {
    public final SquareActivity_new activity;

    public AdInitListener(SquareActivity_new activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
