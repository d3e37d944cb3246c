/*
 * Supplies ViewPager pages that each show one gallery photo. The photo is loaded through Universal
 * Image Loader from the item's path, converted to an image URI by ImageManager. instantiateItem
 * creates each page and adds it to the container, destroyItem removes it, and every page's image
 * shares the one click listener passed in.
 */
package com.garrebex.beautymakeup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.garrebex.beautymakeup.Helpermodel.Gallerymodule;
import com.garrebex.beautymakeup.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import helpers.ImageManager;

public class GalleryPagerAdapter extends PagerAdapter {
    private ArrayList<Gallerymodule> photos;
    private LayoutInflater             inflater;
    private View.OnClickListener       clickListener;

    public GalleryPagerAdapter (Context context , ArrayList<Gallerymodule> paths , View.OnClickListener listener) {
        photos = paths;
        clickListener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void destroyItem (ViewGroup container , int position , Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount () {
        return photos.size();
    }

    @Override
    public int getItemPosition (Object object) {
        // POSITION_NONE marks every page as stale on notifyDataSetChanged, so the pager recreates
        // all pages and picks up any change to the photos list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem (ViewGroup container , int position) {
        View rootView = inflater.inflate(R.layout.row_photo_view , container , false);
        ImageView previewView = rootView.findViewById(R.id.imageView);

        // The stored file path is converted to a URI form before it is handed to the image loader.
        ImageLoader.getInstance().displayImage(ImageManager.getInstance().toImageUri(photos.get(position).getPath()) , previewView);

        container.addView(rootView);
        previewView.setOnClickListener(clickListener);
        // The page view itself is the key object, which isViewFromObject compares by identity and
        // destroyItem removes.
        return rootView;
    }

    @Override
    public boolean isViewFromObject (View view , Object object) {
        return view == object;
    }
}
