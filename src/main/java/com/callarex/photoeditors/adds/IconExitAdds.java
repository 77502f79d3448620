/*
 * Adapter for the exit dialog. It reuses the parent's rows and clicks but caps the number of rows
 * at a fixed count.
 */
package com.callarex.photoeditors.adds;

import android.content.Context;

import java.util.List;

/**
 * The exit dialog's apps: the first count entries of the list.
 */
public class IconExitAdds extends IconAddsAdapter {
    public int count;

    public IconExitAdds(Context context, List<IconAdds.Data> apps, int count) {
        super(context, apps);
        this.count = count;
    }

    @Override
    public int getItemCount() {
        // Rows 0 to count - 1 are bound from apps, so count must not exceed apps.size().
        return count;
    }
}
