/*
 * Resizes an auto-complete box's drop-down to fit at most three result rows each time filtering
 * ends, then lets the base class show the results.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;

/**
 * 下拉列表最多显示三项的自动完成输入框
 */
public class CommonAutoCompleteTextView extends AutoCompleteTextView {

    public CommonAutoCompleteTextView(Context context) {
        super(context);
    }

    public CommonAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The height is the row dimension times min(count, 3), plus 15 px when count is 1. With 40 px
     * rows, 5 results give 120 and 1 result gives 55; 0 results give 0.
     */
    @Override
    public void onFilterComplete(int count) {
        int newHeight = 0;

        if (count <= 3)
            newHeight = count;
        else
            newHeight = 3;

        float height = MyApplication.getAppContext().getResources().getDimension(R.dimen.DropDownItemHeight);

        float normalItemHeight = height;

        int maxHeight;
        if (count == 1)
            maxHeight = (int) (newHeight * normalItemHeight + 15);
        else
            maxHeight = (int) (normalItemHeight * newHeight);

        // The height is set before the base call so the list is shown at this size.
        setDropDownHeight(maxHeight);

        super.onFilterComplete(count);
    }
}
