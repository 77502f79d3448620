/*
 * Shared static slot; prefs stays null until something assigns it.
 */
package app.gallery.frames;

import android.content.SharedPreferences;

/** The app's "PixelEffect" preferences, opened once by MainAct. */
public class PrefsHolder {
    public static SharedPreferences prefs;
}
