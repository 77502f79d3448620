// Stand-in for the AdMob SDK (not served by any registry; an ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Initialising completes at once. */
public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener runs before this returns; the real SDK calls it later.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
