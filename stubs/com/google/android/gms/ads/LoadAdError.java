// Stand-in for the AdMob SDK (not served by any registry; an ad service is not rebuilt).
package com.google.android.gms.ads;

/** Why an ad did not load. */
public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final int code;
    public final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // The real error prints as a JSON object; this one prints only the code and message.
        return code + ": " + message;
    }
}
