package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garrebex.beautymakeup.R;

import f0.b_2;
import f0.c_2;

/**
 * Binds the three shortcut layouts to their fields and routes every click to MainFragment.onClick,
 * which dispatches on view id.
 */
public class MainFragment_ViewBinding implements Unbinder {
    public MainFragment_ViewBinding(final MainFragment mainFragment, View view) {
        // Each view serves as both field and click target, so its layout id must exist and hold a
        // LinearLayout.
        View editorView = c_2.b(view, R.id.linear_editor, "field 'btnCollage' and method 'onClick'");
        mainFragment.btnCollage = c_2.a(editorView, R.id.linear_editor, "field 'btnCollage'", LinearLayout.class);
        editorView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                mainFragment.onClick(view);
            }
        });
        View creationView = c_2.b(view, R.id.linear_creation, "field 'btnMyDocs' and method 'onClick'");
        mainFragment.btnMyDocs = c_2.a(creationView, R.id.linear_creation, "field 'btnMyDocs'", LinearLayout.class);
        creationView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                mainFragment.onClick(view);
            }
        });
        View rateView = c_2.b(view, R.id.linear_rate, "field 'btnRate' and method 'onClick'");
        mainFragment.btnRate = c_2.a(rateView, R.id.linear_rate, "field 'btnRate'", LinearLayout.class);
        rateView.setOnClickListener(new b_2() {
            @Override
            public void a(View view) {
                mainFragment.onClick(view);
            }
        });
    }
}
