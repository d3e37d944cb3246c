/*
 * An AppCompatImageView with no behaviour of its own; it has only the constructor that layout XML
 * inflation uses.
 */
package com.garrebex.beautymakeup.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The editor's image view that shows the original photo while the compare button is held
 * (MakeupFrag sets the image and the visibility).
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
