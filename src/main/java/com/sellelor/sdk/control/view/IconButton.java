package com.sellelor.sdk.control.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with an icon beside its text (the icon is the layout's drawableLeft).
 */
public class IconButton extends Button {
    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
