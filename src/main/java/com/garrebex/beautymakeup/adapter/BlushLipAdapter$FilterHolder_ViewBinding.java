/*
 * Connects a BlushLipAdapter row holder to its inflated row. It looks up the frame and colour
 * image views, stores them in the holder's fields, and routes taps on the frame to the holder's
 * onClick.
 */
package com.garrebex.beautymakeup.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class BlushLipAdapter$FilterHolder_ViewBinding implements Unbinder {

    public BlushLipAdapter$FilterHolder_ViewBinding (final BlushLipAdapter.FilterHolder target , View source) {
        View view;
        // Throws an exception naming the field and method if the row layout has no view with this
        // id.
        view = Utils.findRequiredView(source , R.id.frame , "field 'frame' and method 'onClick'");
        target.frame = view;
        // The debouncing listener ignores a second tap that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick (View p0) {
                target.onClick(p0);
            }
        });
        target.ivColor = Utils.findRequiredViewAsType(source , R.id.ivColor , "field 'ivColor'" , ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
