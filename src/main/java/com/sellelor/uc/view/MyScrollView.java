/*
 * A ScrollView that passes every scroll position change to an optional OnScrollChangedListener,
 * after the base class has handled it. It has only the constructor that takes attributes.
 */
package com.sellelor.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private OnScrollChangedListener onScrollChangedListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Calling super first keeps the base scroll handling in place before the listener runs; if
        // no listener is set, nothing is forwarded.
        super.onScrollChanged(l, t, oldl, oldt);
        if (getOnScrollChangedListener() != null) {
            getOnScrollChangedListener().onScrollChanged(l, t, oldl, oldt);
        }
    }

    public OnScrollChangedListener getOnScrollChangedListener() {
        return onScrollChangedListener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
