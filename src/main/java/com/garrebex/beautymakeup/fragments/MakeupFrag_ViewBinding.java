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

import f0.b_2;
import f0.c_2;

/**
 * Binds MakeupFrag's views by id. Each declared type must match the view in the layout. All click
 * handlers go to one onClick, which must branch on the view id to tell them apart.
 */
public class MakeupFrag_ViewBinding implements Unbinder {
    public MakeupFrag_ViewBinding(final MakeupFrag makeupFrag, View view) {
        // autoBeutifie is both a stored field and a click target.
        View autoView = c_2.b(view, R.id.autoBeutifie, "field 'beautyAuto' and method 'onClick'");
        makeupFrag.beautyAuto = c_2.a(autoView, R.id.autoBeutifie, "field 'beautyAuto'", LinearLayout.class);
        autoView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                makeupFrag.onClick(view);
            }
        });
        // These three are stored as plain View, so any view class in the layout fits them.
        makeupFrag.bottomToolbar = c_2.b(view, R.id.bottomToolbar, "field 'bottomToolbar'");
        makeupFrag.flMain = c_2.c(view, R.id.frameMain, "field 'flMain'", FrameLayout.class);
        makeupFrag.imgCompare = c_2.b(view, R.id.fabCompare, "field 'imgCompare'");
        makeupFrag.ivImage = c_2.c(view, R.id.imgMainImage, "field 'ivImage'", TouchImageView.class);
        makeupFrag.ivInstafilter = c_2.c(view, R.id.gpuImageFilter, "field 'ivInstafilter'", GPUImageView.class);
        makeupFrag.progressBar = c_2.c(view, R.id.progressBar, "field 'progressBar'", AVLoadingIndicatorView.class);
        makeupFrag.recBlush = c_2.c(view, R.id.recBlush, "field 'recBlush'", RecyclerView.class);
        makeupFrag.recEyeBrow = c_2.c(view, R.id.recEyeBrow, "field 'recEyeBrow'", RecyclerView.class);
        makeupFrag.recEyeLash = c_2.c(view, R.id.recEyeLash, "field 'recEyeLash'", RecyclerView.class);
        makeupFrag.recEyeShadow = c_2.c(view, R.id.recEyeShadow, "field 'recEyeShadow'", RecyclerView.class);
        makeupFrag.recFilters = c_2.c(view, R.id.recFilters, "field 'recFilters'", RecyclerView.class);
        makeupFrag.recIris = c_2.c(view, R.id.recIris, "field 'recIris'", RecyclerView.class);
        makeupFrag.recLipstick = c_2.c(view, R.id.recLipstick, "field 'recLipstick'", RecyclerView.class);
        makeupFrag.seekBlush = c_2.c(view, R.id.seekBlush, "field 'seekBlush'", BubbleSeekBar.class);
        makeupFrag.seekEyeBrow = c_2.c(view, R.id.seekEyeBrow, "field 'seekEyeBrow'", BubbleSeekBar.class);
        makeupFrag.seekEyeLash = c_2.c(view, R.id.seekEyeLash, "field 'seekEyeLash'", BubbleSeekBar.class);
        makeupFrag.seekEyeShadow = c_2.c(view, R.id.seekEyeShadow, "field 'seekEyeShadow'", BubbleSeekBar.class);
        makeupFrag.seekLipstick = c_2.c(view, R.id.seekLipstick, "field 'seekLipstick'", BubbleSeekBar.class);
        makeupFrag.seekSmooth = c_2.c(view, R.id.seekSmooth, "field 'seekSmooth'", BubbleSeekBar.class);
        makeupFrag.tlMainBottom = c_2.c(view, R.id.tlMainBottom, "field 'tlMainBottom'", TabLayout.class);
        makeupFrag.viewSparkleEffect = c_2.b(view, R.id.viewSparkleEffect, "field 'viewSparkleEffect'");
        // The back and OK buttons get click handlers only; the fragment keeps no field for either
        // of them.
        c_2.b(view, R.id.fabGoBack, "method 'onClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                makeupFrag.onClick(view);
            }
        });
        c_2.b(view, R.id.fabOK, "method 'onClick'").setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                makeupFrag.onClick(view);
            }
        });
    }
}
