// Stand-in for the AdMob SDK (not served by any registry; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Told when a shown full-screen ad is closed. */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
