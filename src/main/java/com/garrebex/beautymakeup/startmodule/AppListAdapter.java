/*
 * Adapts a list of AppItem to a grid or list. Each cell is inflated from row_app_item once and
 * then reused, and Glide loads the icon URL into it asynchronously. The list is held by reference,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.garrebex.beautymakeup.startmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garrebex.beautymakeup.R;

import java.util.ArrayList;

/**
 * Grid cells for promoted apps: the icon loaded from its URL and the app name.
 */
public class AppListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<AppItem> apps;
    /**
     * True for the main grid, false for the footer list.
     */
    private boolean mainGrid;

    public AppListAdapter(Context context, ArrayList<AppItem> apps, boolean mainGrid) {
        this.context = context;
        this.apps = apps;
        this.mainGrid = mainGrid;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused; only their icon and name are replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_app_item, parent, false);
        }
        AppItem item = apps.get(position);
        // Glide binds the load to the context's lifecycle. Loading into a reused ImageView
        // replaces any load still pending for that view, so a recycled cell does not end up with
        // another app's icon.
        Glide.with(context).load(item.getAppIcon()).into((ImageView) convertView.findViewById(R.id.imgAppIcon));
        ((TextView) convertView.findViewById(R.id.txtAppName)).setText(item.getAppName());
        return convertView;
    }
}
