/*
 * Links a Color_Adapter row holder to its row views. It fills the holder's frame and ivColor
 * fields and forwards frame taps, debounced, to the holder's onClick.
 */
package com.garrebex.beautymakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class Color_Adapter$FilterHolder_ViewBinding implements Unbinder {
  public Color_Adapter$FilterHolder_ViewBinding(final Color_Adapter.FilterHolder target, View source) {
    View view;
    // A missing frame id throws with this description rather than leaving the field null.
    view = Utils.findRequiredView(source, R.id.frame, "field 'frame' and method 'onClick'");
    target.frame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
