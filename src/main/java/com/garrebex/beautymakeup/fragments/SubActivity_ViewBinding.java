/*
 * Assigns the layout's toolbar to SubActivity's toolbar field and fails if the id is missing;
 * unbind releases nothing.
 */
package com.garrebex.beautymakeup.fragments;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garrebex.beautymakeup.R;

public class SubActivity_ViewBinding implements Unbinder {

    public SubActivity_ViewBinding(SubActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {}
}
