/*
 * Binds MakeupFrag's views by id and wires its click handlers. The auto-beautify layout gets both
 * a field and a click listener. The toolbar, frames, image views, seven recycler lists, six seek
 * bars, tab layout and sparkle view are assigned to fields only. The back and OK buttons get only
 * click listeners that forward to MakeupFrag.onClick, with no field kept. Every lookup is
 * required, so a layout missing any of these ids fails with an exception when binding.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.cloudream.ishow.gpuimage.GPUImageView;
import com.garrebex.beautymakeup.R;
import com.garrebex.beautymakeup.component.TouchImageView;
import com.google.android.material.tabs.TabLayout;
import com.wang.avi.AVLoadingIndicatorView;
import com.xw.repo.BubbleSeekBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MakeupFrag_ViewBinding implements Unbinder {
    public MakeupFrag_ViewBinding(final MakeupFrag makeupFrag, View view) {
        // The description names both the field and the method, so a failure message identifies
        // which binding needs this id.
        View autoView = Utils.findRequiredView(view, R.id.autoBeutifie, "field 'beautyAuto' and method 'onClick'");
        makeupFrag.beautyAuto = Utils.castView(autoView, R.id.autoBeutifie, "field 'beautyAuto'", LinearLayout.class);
        autoView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                makeupFrag.onClick(view);
            }
        });
        // findRequiredView returns a plain View, used for fields declared without a narrower
        // widget type.
        makeupFrag.bottomToolbar = Utils.findRequiredView(view, R.id.bottomToolbar, "field 'bottomToolbar'");
        // findRequiredViewAsType also checks the found view's class, so a type mismatch fails here
        // rather than at a later cast.
        makeupFrag.flMain = Utils.findRequiredViewAsType(view, R.id.frameMain, "field 'flMain'", FrameLayout.class);
        makeupFrag.imgCompare = Utils.findRequiredView(view, R.id.fabCompare, "field 'imgCompare'");
        makeupFrag.ivImage = Utils.findRequiredViewAsType(view, R.id.imgMainImage, "field 'ivImage'", TouchImageView.class);
        makeupFrag.ivInstafilter = Utils.findRequiredViewAsType(view, R.id.gpuImageFilter, "field 'ivInstafilter'", GPUImageView.class);
        makeupFrag.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        // The seven recycler lists bound from here on are assigned in the same way.
        makeupFrag.recBlush = Utils.findRequiredViewAsType(view, R.id.recBlush, "field 'recBlush'", RecyclerView.class);
        makeupFrag.recEyeBrow = Utils.findRequiredViewAsType(view, R.id.recEyeBrow, "field 'recEyeBrow'", RecyclerView.class);
        makeupFrag.recEyeLash = Utils.findRequiredViewAsType(view, R.id.recEyeLash, "field 'recEyeLash'", RecyclerView.class);
        makeupFrag.recEyeShadow = Utils.findRequiredViewAsType(view, R.id.recEyeShadow, "field 'recEyeShadow'", RecyclerView.class);
        makeupFrag.recFilters = Utils.findRequiredViewAsType(view, R.id.recFilters, "field 'recFilters'", RecyclerView.class);
        makeupFrag.recIris = Utils.findRequiredViewAsType(view, R.id.recIris, "field 'recIris'", RecyclerView.class);
        makeupFrag.recLipstick = Utils.findRequiredViewAsType(view, R.id.recLipstick, "field 'recLipstick'", RecyclerView.class);
        // One BubbleSeekBar is bound per adjustable effect; each id maps to the field of the same
        // name.
        makeupFrag.seekBlush = Utils.findRequiredViewAsType(view, R.id.seekBlush, "field 'seekBlush'", BubbleSeekBar.class);
        makeupFrag.seekEyeBrow = Utils.findRequiredViewAsType(view, R.id.seekEyeBrow, "field 'seekEyeBrow'", BubbleSeekBar.class);
        makeupFrag.seekEyeLash = Utils.findRequiredViewAsType(view, R.id.seekEyeLash, "field 'seekEyeLash'", BubbleSeekBar.class);
        makeupFrag.seekEyeShadow = Utils.findRequiredViewAsType(view, R.id.seekEyeShadow, "field 'seekEyeShadow'", BubbleSeekBar.class);
        makeupFrag.seekLipstick = Utils.findRequiredViewAsType(view, R.id.seekLipstick, "field 'seekLipstick'", BubbleSeekBar.class);
        makeupFrag.seekSmooth = Utils.findRequiredViewAsType(view, R.id.seekSmooth, "field 'seekSmooth'", BubbleSeekBar.class);
        makeupFrag.tlMainBottom = Utils.findRequiredViewAsType(view, R.id.tlMainBottom, "field 'tlMainBottom'", TabLayout.class);
        makeupFrag.viewSparkleEffect = Utils.findRequiredView(view, R.id.viewSparkleEffect, "field 'viewSparkleEffect'");
        // No field is stored for this button; only its click is routed to MakeupFrag.onClick,
        // which must distinguish it by view id.
        Utils.findRequiredView(view, R.id.fabGoBack, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                makeupFrag.onClick(view);
            }
        });
        // Routed through the same onClick as the back button and autoBeutifie, so that method must
        // handle all three ids.
        Utils.findRequiredView(view, R.id.fabOK, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                makeupFrag.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
