/*
 * Binds MainFragment's three home buttons: each view is looked up by id, cast to LinearLayout,
 * stored in its field, and given a click listener that forwards to MainFragment.onClick. This
 * constructor runs from ButterKnife.bind, so the fields are unset until the layout is inflated and
 * bound.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garrebex.beautymakeup.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainFragment_ViewBinding implements Unbinder {
    public MainFragment_ViewBinding(final MainFragment mainFragment, View view) {
        // findRequiredView throws an IllegalStateException, using the description string in its
        // message, if the layout lacks this id.
        View editorView = Utils.findRequiredView(view, R.id.linear_editor, "field 'btnCollage' and method 'onClick'");
        mainFragment.btnCollage = Utils.castView(editorView, R.id.linear_editor, "field 'btnCollage'", LinearLayout.class);
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding.
        editorView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainFragment.onClick(view);
            }
        });
        View creationView = Utils.findRequiredView(view, R.id.linear_creation, "field 'btnMyDocs' and method 'onClick'");
        mainFragment.btnMyDocs = Utils.castView(creationView, R.id.linear_creation, "field 'btnMyDocs'", LinearLayout.class);
        creationView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainFragment.onClick(view);
            }
        });
        View rateView = Utils.findRequiredView(view, R.id.linear_rate, "field 'btnRate' and method 'onClick'");
        mainFragment.btnRate = Utils.castView(rateView, R.id.linear_rate, "field 'btnRate'", LinearLayout.class);
        rateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                mainFragment.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
