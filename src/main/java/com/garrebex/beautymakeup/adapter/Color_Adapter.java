/*
 * Lists MakeupOption thumbnails in a RecyclerView, marking the row at selectedPosition with the
 * theme colour behind it. Thumbnails load through Glide from each option's thumbId. Binding stores
 * the option and its position as tags on the frame. A tap uses them to move the selection and
 * report the option to ItemSelectListener, unless the loading indicator is visible or the row is
 * already selected.
 */
package com.garrebex.beautymakeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.garrebex.beautymakeup.Helpermodel.MakeupOption;
import com.garrebex.beautymakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

import helpers.ItemSelectListener;

public class Color_Adapter extends RecyclerView.Adapter<Color_Adapter.FilterHolder> {

    private MakeupOption[] colors;
    private Context context;
    private AVLoadingIndicatorView loadingView;
    private ItemSelectListener listener;
    /**
     * Highlighted row index, set by the caller at construction and later only by
     * setSelectedPosition.
     */
    private int    selectedPosition;

    public Color_Adapter (Context context , AVLoadingIndicatorView loadingView , int selectedPosition , MakeupOption[] colors , ItemSelectListener listener) {
        this.colors = colors;
        this.context = context;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
        this.loadingView = loadingView;
    }

    @Override
    public int getItemCount () {
        return this.colors == null ? 0 : this.colors.length;
    }

    @Override
    public void onBindViewHolder (FilterHolder holder , final int position) {
        if(selectedPosition == position){
            holder.frame.setBackgroundResource(R.color.themeColor);
        }else {
            holder.frame.setBackgroundResource(R.color.transparent);
        }
        // A thumbId of 0 falls back to the R.mipmap.none image; any other thumbId is loaded by
        // Glide as a drawable resource id.
        if (colors[position].thumbId == 0) {
            Glide.with(context).load(R.mipmap.none).into(holder.ivColor);
        } else {
            Glide.with(context).load(colors[position].thumbId).into(holder.ivColor);
        }
        // The option tag is what the listener receives; the R.id.color tag is the position
        // compared against selectedPosition on tap.
        holder.frame.setTag(this.colors[position]);
        holder.frame.setTag(R.id.color  , position);
    }

    public void setSelectedPosition (int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full notifyDataSetChanged repaints both the previously and the newly selected rows.
        notifyDataSetChanged();
    }

    @Override
    public FilterHolder onCreateViewHolder (ViewGroup parent , int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.row_color , parent , false));
    }

    class FilterHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.frame)
        View frame;
        @BindView(R.id.ivColor)
        ImageView ivColor;

        public FilterHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this ,itemView);
        }

        @OnClick(R.id.frame)
        void onClick(View view){
            // Reads back the position from the last bind; the cast throws if the frame was never
            // bound.
            int position = (int) view.getTag(R.id.color);

            // No selection change is allowed while the loading indicator is on screen.
            if (loadingView.getVisibility() == View.VISIBLE)
                return;

            // Only a different row triggers a reselect and a listener call; repeated taps on the
            // current row are ignored.
            if (position != selectedPosition) {
                setSelectedPosition(position);
                listener.onItemSelected(view.getTag());
            }
        }
    }
}
