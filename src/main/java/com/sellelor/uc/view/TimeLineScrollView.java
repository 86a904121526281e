/*
 * A horizontal scroll view built around a TimeLineView first child. After its first changed layout
 * it scrolls to the child's start position, then passes every new left offset to the child and to
 * an optional listener. smoothScrollToSlow and smoothScrollBySlow run their own Scroller with a
 * duration the caller chooses, which computeScroll moves forward each frame. Flings are slowed by
 * dividing velocity by rate.
 */
package com.sellelor.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class TimeLineScrollView extends HorizontalScrollView {
    public TimeLineView customView;
    private OnScrollChangedListener onScrollChangedListener;
    private Scroller                mScroller;
    /**
     * Divisor for fling velocity; it must not be 0, or the integer division in fling throws.
     */
    private int                     rate = 1;

    public TimeLineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The first child is cast to TimeLineView, so it must be one. The hasLayout flag makes the
        // scroll to the start position happen once, not on every changed layout.
        if (changed) {
            customView = (TimeLineView) getChildAt(0);
            if (!customView.hasLayout()) {
                customView.setHasLayout(true);
                scrollTo(customView.getStartPosition(), 0);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keeps the child in step with the current horizontal offset before the listener is told.
        customView.updateLeftX(l);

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

    /**
     * Turns an absolute target into a change from the current scroll position.
     */
    public void smoothScrollToSlow(int destX, int destY, final int duration) {
        int delX = destX - getScrollX();
        int delY = destY - getScrollY();
        smoothScrollBySlow(delX, delY, duration);
    }

    public void smoothScrollBySlow(int dx, int dy, final int duration) {
        // Unlike the built-in smoothScrollBy, this uses the private Scroller with the caller's
        // duration; invalidate leads to computeScroll.
        mScroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        // super.computeScroll still runs, so the view's own fling and smooth scrolling keep
        // working alongside this scroller.
        super.computeScroll();
    }

    @Override
    public void fling(int velocityX) {
        // Integer division. Example: velocity 3000 with rate 2 flings at 1500; the default rate of
        // 1 leaves it unchanged.
        super.fling(velocityX / rate);
    }


    public void setRate(int rate) {
        this.rate = rate;
    }
}
