/*
 * RecyclerView adapter over a list of feed entries. Each row is inflated from icon_item; its icon
 * is loaded with Glide from the entry's URL, and its name is set as text. The click listener set
 * at bind time captures that row's entry, so when a recycled row is bound again it gets the new
 * entry. The list is read directly, so any change to it needs a notify call on the adapter.
 */
package com.callarex.photoeditors.adds;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.callarex.photoeditors.R;

import java.util.List;

/**
 * Icons and names of promoted apps; a tap opens the app's store page.
 */
public class IconAddsAdapter extends RecyclerView.Adapter<IconAddsAdapter.IconHolder> {
    public Context context;
    public List<IconAdds.Data> apps;

    public IconAddsAdapter(Context context, List<IconAdds.Data> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public IconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but not attached to it, because RecyclerView
        // attaches rows itself.
        return new IconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IconHolder holder, int position) {
        final IconAdds.Data app = apps.get(position);
        // Glide shows the placeholder while the icon loads, and a new load into a recycled
        // ImageView replaces the earlier request.
        Glide.with(context).load(app.icon).placeholder(R.mipmap.loading_image).into(holder.icon);
        holder.name.setText(app.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app first, the web page when no app handles the market scheme.
                try {
                    // The store app is tried first. A null packageName still builds a Uri, one
                    // ending in id=null.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
                } catch (ActivityNotFoundException e) {
                    // This fallback opens the same package on the store's web page.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every entry of the list gets a row, so apps must not be null.
        return apps.size();
    }

    public static class IconHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public IconHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
