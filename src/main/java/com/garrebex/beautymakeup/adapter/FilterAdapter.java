/*
 * Lists FilterLibrary filters, each with a thumbnail and a name, and outlines the selected one
 * with that filter's own selected background. Every bind installs a fresh click listener that
 * captures the row's position. A tap is ignored while the loading indicator is visible. Otherwise,
 * if the position is new or reselectable is true, it moves the selection and reports the filter
 * and position to the OnFilterSelectedListener.
 */
package com.garrebex.beautymakeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrebex.beautymakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

import engine.FilterLibrary;

/**
 * Adapter holds the filter items.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterThumbHolder> {
    private Context                   context;
    private FilterLibrary.Filter[]    filters;
    private AVLoadingIndicatorView loadingView;
    /**
     * Flag indicates whether user can reselect same filter or not
     */
    public  boolean                   reselectable;
    private OnFilterSelectedListener  listener;
    /**
     * Starts at 0, so the first filter is highlighted before any tap.
     */
    private int                       selectedPosition = 0;

    public FilterAdapter (Context context , AVLoadingIndicatorView loadingView , FilterLibrary.Filter[] filters , OnFilterSelectedListener listener) {
        this.filters = filters;
        this.context = context;
        this.listener = listener;
        this.loadingView = loadingView;
    }

    public void setSelectedPosition (int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount () {
        return filters == null ? 0 : filters.length;
    }

    @Override
    public void onBindViewHolder (FilterAdapter.FilterThumbHolder holder , final int position) {
        // Thumbnail, name and selected background all come from FilterLibrary lookups on the
        // filter object.
        Glide.with(context).load(FilterLibrary.getThumbnail(filters[position])).into(holder.thumbView);
        holder.nameView.setText(FilterLibrary.getName(filters[position]));

        if (position == selectedPosition) {
            holder.selectedView.setBackgroundResource(FilterLibrary.getSelectedBackground(filters[position]));
        } else {
            // Resource id 0 clears the background of rows that are not selected.
            holder.selectedView.setBackgroundResource(0);
        }

        // A new listener is set on each bind, so the position it captures is the one this row was
        // last bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                if (loadingView.getVisibility() == View.VISIBLE)
                    return;

                // With reselectable set, tapping the selected filter reports it again; otherwise
                // such taps are ignored.
                if (selectedPosition != position || reselectable) {
                    setSelectedPosition(position);
                    // Runs after setSelectedPosition, so selectedPosition here equals position.
                    listener.onFilterSelected(filters[position] , selectedPosition);
                }
            }
        });
    }

    @Override
    public FilterAdapter.FilterThumbHolder onCreateViewHolder (ViewGroup parent , int viewType) {
        return new FilterThumbHolder(LayoutInflater.from(context).inflate(R.layout.filter_item_layout , parent , false));
    }

    public interface OnFilterSelectedListener {
        void onFilterSelected (FilterLibrary.Filter filter , int position);
    }

    class FilterThumbHolder extends RecyclerView.ViewHolder {
        private TextView    nameView;
        private ImageView   thumbView;
        private FrameLayout rootView;
        private View        selectedView;

        /**
         * Views are looked up directly by id; a missing id leaves that field null.
         */
        public FilterThumbHolder (View itemView) {
            super(itemView);

            thumbView = itemView.findViewById(R.id.filter_thumb_image);
            nameView = itemView.findViewById(R.id.filter_thumb_name);
            rootView = itemView.findViewById(R.id.filter_root);
            selectedView = itemView.findViewById(R.id.filter_thumb_selected);
        }
    }


}
