/*
 * Fills GalleryFragment's three view fields by id from the inflated layout. Each lookup is a
 * required one, so binding fails if an id is missing or its view has a different type.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GalleryFragment_ViewBinding implements Unbinder {
  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
