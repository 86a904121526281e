package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.sellelor.uc.R;

/**
 * The platform number picker, with its text field under the id the time picker looks it up by.
 */
public class NumberPicker extends android.widget.NumberPicker {
    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                child.setId(R.id.np__numberpicker_input);
            }
        }
    }
}
