// Stand-in for the AdMob SDK (not served by any registry; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** An ad request; it carries nothing. */
public class AdRequest {
    protected AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
