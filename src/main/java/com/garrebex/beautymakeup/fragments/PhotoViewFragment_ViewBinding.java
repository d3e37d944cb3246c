/*
 * Binds PhotoViewFragment's views and clicks. The constructor looks up the pager, both toolbars
 * and the counter text in the inflated view and assigns them to the fragment's fields. It then
 * routes the back, share and delete buttons to the fragment's onClick. Each lookup fails if its id
 * is absent from the layout, and unbind does nothing, so the fields keep their views.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class PhotoViewFragment_ViewBinding implements Unbinder {
    public PhotoViewFragment_ViewBinding(final PhotoViewFragment target, View source) {
        target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbarBottom = Utils.findRequiredView(source, R.id.toolbarBottom, "field 'toolbarBottom'");
        target.txtPhotoPos = Utils.findRequiredViewAsType(source, R.id.txtPhotoPos, "field 'txtPhotoPos'", TextView.class);

        // DebouncingOnClickListener ignores further clicks until the main thread posts its reset,
        // so a burst of taps reaches onClick once.
        Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Utils.findRequiredView(source, R.id.btnShare, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Utils.findRequiredView(source, R.id.btnDelete, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {}
}
