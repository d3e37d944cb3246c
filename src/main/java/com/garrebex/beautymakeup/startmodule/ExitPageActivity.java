/*
 * Shows the activity_exit layout and nothing else; back keeps the default behaviour and finishes
 * the activity.
 */
package com.garrebex.beautymakeup.startmodule;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrebex.beautymakeup.R;

/**
 * The closing screen opened by back on the home screen; back closes it.
 */
public class ExitPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
    }
}
