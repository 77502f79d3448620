/*
 * Builds a chooser for picking an image from any app that handles ACTION_GET_CONTENT for image
 * types, with one explicit intent per resolved activity. One intent is taken out as the chooser's
 * main target, and the rest are passed as extra initial intents. The result is requested under
 * code 200, and the picker dialog is closed.
 */
package app.gallery.adapters;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GalleryPickClickListener implements View.OnClickListener{
    public final PickerAdapter adapter;

    public GalleryPickClickListener(PickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        String title = "Select source";

        List<Intent> intentList = new ArrayList<>();

        PackageManager pm = adapter.activity.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");

        List<ResolveInfo> listCam = pm.queryIntentActivities(intent, 0);

        for (ResolveInfo resInfo : listCam) {
            Intent intentca = new Intent(intent);
            intentca.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            intentca.setPackage(resInfo.activityInfo.packageName);
            intentList.add(intentca);
        }
        // The last resolved activity is the default main target; the loop below replaces it with
        // the system documents activity when that activity is present.
        Intent initialIntent = intentList.get(intentList.size() - 1);

        for (Intent o : intentList) {
            if (o.getComponent().getClassName().equals("com.android.documentsui.DocumentsActivity")) {
                initialIntent = o;
                break;
            }
        }
        // It is removed here so the main target does not appear a second time among the extra
        // intents.
        intentList.remove(initialIntent);

        Intent chooserIntent = Intent.createChooser(initialIntent, title);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
        adapter.activity.startActivityForResult(chooserIntent, 200);
        adapter.dialog.cancel();

    }
}
