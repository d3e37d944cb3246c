/*
 * Wires an Image_gallery_Adapter row holder to its row layout. It stores the container, image and
 * selection overlay views in the holder, and sends taps and long presses on the container to the
 * holder's onClick and onLongClick.
 */
package com.garrebex.beautymakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class Image_gallery_Adapter$ViewHolder_ViewBinding implements Unbinder {
  public Image_gallery_Adapter$ViewHolder_ViewBinding(final Image_gallery_Adapter.ViewHolder target,
      View source) {
    View view;
    // The container gets both listeners; a missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.cont, "field 'cont', method 'onClick', and method 'onLongClick'");
    target.cont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's return value decides whether the long press is consumed; false leaves it
        // unconsumed.
        return target.onLongClick(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
    target.viewAlpha = Utils.findRequiredView(source, R.id.view_alpha, "field 'viewAlpha'");
  }

  @Override
  public void unbind() {
  }
}
