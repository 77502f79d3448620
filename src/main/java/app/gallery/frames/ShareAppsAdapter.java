/*
 * List adapter over package-name strings. getView reuses or inflates a share_item cell, writes the
 * package name into its text view and asks PackageManager for that app's icon; the system share
 * icon stands in when no such package is installed. Each position also serves as its item id.
 */
package app.gallery.frames;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.callarex.photoeditors.R;

import java.util.List;

/**
 * The viewer's share targets: each cell shows an installed app's icon and its package name, and
 * "more" a share icon. The viewer reads the package back from the cell's text.
 */
public class ShareAppsAdapter extends BaseAdapter {
    public Context context;
    public List<String> packages;

    public ShareAppsAdapter(Context context, List<String> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old views, but both the text and the icon are rewritten below,
        // so nothing from its previous row remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        ImageView icon = view.findViewById(R.id.i);
        TextView name = view.findViewById(R.id.t);
        String packageName = packages.get(position);
        name.setText(packageName);
        try {
            // getApplicationIcon throws NameNotFoundException for any name that is not an
            // installed package, and that sends the cell to the fallback icon.
            icon.setImageDrawable(context.getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            // "more", or an app removed since the list was made
            icon.setImageResource(android.R.drawable.ic_menu_share);
        }
        return view;
    }
}
