// Stand-in for the Audience Network SDK (not served by any registry; an ad service is not rebuilt).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here; the real SDK starts its initialisation from this call.
     */
    public static void initialize(Context context) {
    }
}
