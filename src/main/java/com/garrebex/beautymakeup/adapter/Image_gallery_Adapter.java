/*
 * Shows gallery items in RecyclerView cells of fixed width: half the screen width in single-select
 * mode and a third in multi-select mode, with height scaled to each image's aspect ratio. Images
 * load through Glide from the item's path or, without one, from its type used as a resource id. In
 * multi-select mode a long press toggles an item's selected flag and its overlay and keeps
 * selectedItems in step. Once anything is selected, plain taps also toggle selection instead of
 * reporting a click to the GalleryItemListener.
 */
package com.garrebex.beautymakeup.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.garrebex.beautymakeup.Helpermodel.Gallerymodule;
import com.garrebex.beautymakeup.R;

import java.util.ArrayList;

import helpers.EditorLauncher;
import helpers.GalleryItemListener;

public class Image_gallery_Adapter extends RecyclerView.Adapter<Image_gallery_Adapter.ViewHolder> {

    public    ArrayList<Gallerymodule> items;
    /**
     * Null until the first multi-select toggle. It holds items in the order they were selected and
     * becomes empty, not null, after everything is deselected.
     */
    public    ArrayList<Gallerymodule> selectedItems;
    private   Context                  context;
    private   GalleryItemListener      listener;
    private   boolean                  multiSelect;
    private   int                      itemWidth;

    public Image_gallery_Adapter (Context context , ArrayList<Gallerymodule> items , GalleryItemListener listener , boolean multiSelect) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.multiSelect = multiSelect;

        int width = EditorLauncher.getInstance().getDisplayMetrics(context).widthPixels;
        // For example, a 1080-pixel-wide display gives 360-pixel cells in multi-select mode and
        // 540-pixel cells otherwise.
        this.itemWidth = multiSelect ? width / 3 : width / 2;

    }

    private void updateAlpha (Gallerymodule item , View alpha) {
        // INVISIBLE keeps the overlay's space in the layout, so the cell does not resize when it
        // toggles.
        alpha.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount () {
        return items.size();
    }

    @Override
    public void onBindViewHolder (ViewHolder holder , int position) {
        Gallerymodule item = items.get(position);

        // Items with width 0 keep the layout's height. For example, a 4000 by 3000 image gives r =
        // 1.333, so a 360-pixel cell becomes 270 pixels tall.
        if (item.width != 0) {
            // scale the height to keep the image's aspect ratio
            float r = (float) item.width / (float) item.height;
            holder.cont.getLayoutParams().height = (int) ((float) itemWidth / r);
            // Setting the params back makes the view request a new layout with the changed height.
            holder.cont.setLayoutParams(holder.cont.getLayoutParams());
        }

        RequestBuilder<Drawable> request;
        if (item.getPath() != null) {
            request = Glide.with(context).load((item.getPath()));
        } else {
            // Without a path, the item's type is loaded as a resource id.
            request = Glide.with(context).load((Integer.valueOf(item.type)));
        }
        request.into(holder.imageView);

        // The tag carries the item to onClick and onLongClick.
        holder.cont.setTag(item);
        updateAlpha(item , holder.viewAlpha);
    }

    @Override
    public Image_gallery_Adapter.ViewHolder onCreateViewHolder (ViewGroup viewGroup , int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_gallery , viewGroup , false));
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView imageView;
        @BindView(R.id.cont)
        View      cont;
        @BindView(R.id.view_alpha)
        View      viewAlpha;

        public ViewHolder (View itemView) {
            super(itemView);
            ButterKnife.bind(this , itemView);

            // Width is fixed once per holder; only the height varies per item in onBindViewHolder.
            cont.getLayoutParams().width = itemWidth;
        }

        @OnClick(R.id.cont)
        protected void onClick (View view) {
            // force pass to long click
            if (selectedItems != null && selectedItems.size() > 0) {
                onLongClick(view);
            } else {
                // With nothing selected, the tag item goes to the listener as a plain click.
                listener.onItemClick(view.getTag());
            }
        }

        @OnLongClick(R.id.cont)
        protected boolean onLongClick (View view) {
            if (!multiSelect) {
                // In single-select mode the long press is left unconsumed and nothing is toggled.
                return false;
            }

            Gallerymodule item = (Gallerymodule) view.getTag();
            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }
            // Updates this holder's overlay directly rather than rebinding the row.
            updateAlpha(item , viewAlpha);

            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }

            if (item.selected) {
                selectedItems.add(item);
            } else {
                // remove matches by equals, so the item leaves the list wherever it was added.
                selectedItems.remove(item);
            }

            // Reported after selectedItems is updated, so the listener sees the new selection.
            listener.onSelectionChanged(view.getTag());
            return true;
        }
    }
}
