/*
 * Host activity that sets up the toolbar as an up-enabled action bar and passes the launching
 * intent's action and extras to FragmentHost.startAction. When that action equals Share_Fragment's
 * fully qualified class name, the toolbar is made visible again each time the options menu is
 * prepared.
 */
package com.garrebex.beautymakeup.fragments;

import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrebex.beautymakeup.R;

import helpers.ImageManager;
import base.FragmentHost;

public class SubActivity extends FragmentHost {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The returned instance is not kept; only the call itself matters here.
        ImageManager.getInstance();
        action = getIntent().getAction();
        startAction(action, null, getIntent().getExtras());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if(Share_Fragment.class.getName().equals(action))
            setToolbarVisible(true);

        return true;
    }
}
