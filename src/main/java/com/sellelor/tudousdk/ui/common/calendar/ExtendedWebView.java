/*
 * A WebView that adds a vertical scroll check based on its own scroll offset, range and extent.
 */
package com.sellelor.tudousdk.ui.common.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExtendedWebView extends WebView  {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true when it can move further up for a negative direction, otherwise further down.
     * For range 500 and offset 499, down returns false.
     */
    public boolean canScrollVertical(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();

        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }

    }
}
