/*
 * Lists MakeupOption colour swatches in a RecyclerView and highlights the row at selectedPosition
 * with the theme colour. Each bound row's frame carries its option as the plain tag and its
 * position under R.id.color. A tap reads those tags back and is ignored while the loading
 * indicator is showing. Otherwise, on a new position it moves the highlight and hands the option
 * to the ItemSelectListener. The selected position lives only in this adapter and changes through
 * setSelectedPosition.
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

import com.garrebex.beautymakeup.Helpermodel.MakeupOption;
import com.garrebex.beautymakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

import helpers.ItemSelectListener;

public class BlushLipAdapter extends RecyclerView.Adapter<BlushLipAdapter.FilterHolder> {

    private MakeupOption[] colors;
    private Context context;
    private AVLoadingIndicatorView loadingView;
    private ItemSelectListener listener;
    /**
     * Index of the highlighted row; a value outside 0 to count minus 1 leaves no row highlighted.
     */
    private int selectedPosition;

    public BlushLipAdapter (Context context , AVLoadingIndicatorView loadingView , int selectedPosition , MakeupOption[] colors , ItemSelectListener listener) {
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
    public void onBindViewHolder (FilterHolder holder , int position) {
        if (selectedPosition == position) {
            holder.frame.setBackgroundResource(R.color.themeColor);
        } else {
            holder.frame.setBackgroundResource(R.color.transparent);
        }
        // A thumbId of 5 shows the R.mipmap.none image; any other value paints resourceId as a
        // colour value, not as a resource id.
        if(colors[position].thumbId == 5){
            holder.ivColor.setBackgroundResource(R.mipmap.none);
        }else {
            holder.ivColor.setBackgroundColor(colors[position].resourceId);
        }

        // FilterHolder.onClick reads both tags. The position tag must be set here, or the unboxing
        // cast there fails on null.
        holder.frame.setTag(this.colors[position]);
        holder.frame.setTag(R.id.color , position);
    }

    public void setSelectedPosition (int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row so both the old and the new highlighted rows repaint.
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

        public FilterHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);
        }

        @OnClick(R.id.frame)
        void onClick (View view) {
            // Uses the position stored at bind time, so it matches the option tag set in the same
            // bind.
            int position = (int) view.getTag(R.id.color);

            // While the loading indicator is visible, taps are dropped and the selection cannot
            // change.
            if (loadingView.getVisibility() == View.VISIBLE)
                return;

            // Tapping the row that is already highlighted does nothing. The listener receives the
            // MakeupOption from the plain tag.
            if (position != selectedPosition) {
                setSelectedPosition(position);
                listener.onItemSelected(view.getTag());
            }
        }
    }
}
