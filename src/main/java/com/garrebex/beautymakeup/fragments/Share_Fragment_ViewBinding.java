/*
 * Binds Share_Fragment. The constructor assigns the scroll row and both image views to the
 * fragment's fields. It sends clicks from the home image and the four share buttons to the
 * fragment's onClick. Every lookup fails if its id is missing, so the layout must contain all of
 * them, and unbind releases nothing.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class Share_Fragment_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public Share_Fragment_ViewBinding(final Share_Fragment target, View source){
        target.bottomlayout = Utils.findRequiredViewAsType(source, R.id.bottomlayout, "field 'bottomlayout'", HorizontalScrollView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);

        target.imageViewOld = Utils.findRequiredViewAsType(source, R.id.imageViewOld, "field 'imageViewOld'", ImageView.class);

        // The home image is looked up once and used both for the field, after a type check, and
        // for the click listener.
        View imgHome = Utils.findRequiredView(source, R.id.imgHome, "field 'imgHome' and method 'onClick'");
        target.imgHome = Utils.castView(imgHome, R.id.imgHome, "field 'imgHome'", ImageView.class);

        // Each listener debounces, so a burst of taps reaches onClick once, where EffectManager's
        // lock is then checked.
        imgHome.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Utils.findRequiredView(source, R.id.shareInsta, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Utils.findRequiredView(source, R.id.sharewhatsapp, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Utils.findRequiredView(source, R.id.shareFacebook, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        Utils.findRequiredView(source, R.id.share, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }


}
