/*
 * Reports over-scroll at the edges: when the ScrollView clamps a vertical scroll, the listener
 * hears onHeaderScroll at the top or onFooterScroll at the bottom.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scrolling page that tells its listener when it is pulled past its top or its bottom.
 */
public class OverScrollView extends ScrollView {

    public interface ScrollListener {
        void onHeaderScroll();

        void onFooterScroll();
    }

    private ScrollListener scrollListener;

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Can fire on each clamped scroll step of one pull, not once per pull; clampedX alone is
        // ignored.
        if (clampedY && scrollListener != null) {
            // A clamped scrollY of 0 or less means the top edge; any other clamped value means the
            // bottom.
            if (scrollY <= 0) scrollListener.onHeaderScroll();
            else scrollListener.onFooterScroll();
        }
    }
}
