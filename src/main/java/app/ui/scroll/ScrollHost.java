/*
 * Abstract base whose only nested subclass, ScrollerHolder, creates an OverScroller from the given
 * context at construction and exposes it as a public field.
 */
package app.ui.scroll;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

public abstract class ScrollHost {

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static class ScrollerHolder extends ScrollHost {
        public ScrollerHolder(Context context) {
            this.scroller = new OverScroller(context);
        }

        public OverScroller scroller;
    }
}
