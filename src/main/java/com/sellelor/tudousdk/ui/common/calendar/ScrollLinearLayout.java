/*
 * A LinearLayout that scrolls its own content up by maxUpScrollDis and back, animated with an
 * OverScroller. A vertical drag that starts below the bottom of the public view field, and only
 * while scrollable and not already at the top, is intercepted. Its first move calls scrollTop, and
 * computeScroll then steps the animation frame by frame. scrollOrigin animates back, and reaching
 * 0 makes the layout scrollable again. view and maxUpScrollDis must be set before touches arrive.
 */
package com.sellelor.tudousdk.ui.common.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.blankj.utilcode.util.LogUtils;

public class ScrollLinearLayout extends LinearLayout {
    private String TAG = ScrollLinearLayout.class.getSimpleName();
    private OverScroller mScroller;
    public int mTouchSlop;
    private int InterceptDownX;
    private int InterceptDownY;
    private int startY;
    public View view;
    //是否可以滑动
    private boolean scrollable = true;
    //是否拖动移动了
    boolean drag;
    private int maxUpScrollDis;
    private int boundary;
    private boolean selfScroll;

    private OnScrollListener onScrollListener;

    public ScrollLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Integer division runs first: a scaled slop of 8 gives 8 / 3 = 2, times 2 = 4 pixels.
        mTouchSlop = configuration.getScaledTouchSlop() / 3 * 2;
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        LogUtils.dTag(TAG, " onInterceptTouchEvent-> action = %d", action);
        switch (action) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN: {
                InterceptDownX = (int) ev.getX();
                // Each new gesture records its down point and clears drag, so the next move can
                // start the scroll again.
                InterceptDownY = startY = (int) ev.getY();
                drag = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Intercepts only a mostly vertical move: horizontal travel under the slop,
                // vertical travel over it, and a down point below view's bottom.
                return scrollable && !hasScrollToTop()
                        && (InterceptDownY > (view.getBottom()))
                        && Math.abs(ev.getX() - InterceptDownX) < mTouchSlop
                        && Math.abs(ev.getY() - InterceptDownY) > mTouchSlop;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        LogUtils.dTag(TAG, " onTouchEvent-> action = %d", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Refreshes the down Y when the DOWN event reaches this layout directly, for
                // example when a child did not take it.
                InterceptDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The drag flag makes scrollTop start once per gesture, not on every move event.
                if (!drag) {
                    drag = true;
                    scrollTop();
                }
                break;
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void scrollTop() {
        int startY = getScrollY();
        int endY = maxUpScrollDis;
        int delY = endY - startY;
        // Animates from the current offset to maxUpScrollDis over 500 ms. For scrollY 0 and max
        // 300, it moves by 300. Scrolling is then disabled so later moves are not intercepted.
        mScroller.startScroll(0, startY, 0, delY, 500);
        postInvalidate();
        setScrollable(false);
    }

    public void scrollOrigin() {
        int delScroll = getScrollY();
        // Animates back to offset 0 over 500 ms. From 300 the delta is -300.
        mScroller.startScroll(0, delScroll, 0, -delScroll, 500);
        postInvalidate();
        setScrollable(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching 0 re-enables interception, and reaching the top clears drag; every change is
        // passed to the listener.
        if (t == 0) {
            setScrollable(true);
        } else if (t == maxUpScrollDis) {
            //说明滑动到头部了
            drag = false;
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 用于手动调用滚动
     */
    @Override
    public void computeScroll() {
        // While the animation runs, each call applies the scroller's current Y and posts another
        // invalidate to request the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public int getMaxUpScrollDis() {
        return maxUpScrollDis;
    }

    public void setMaxUpScrollDis(int maxUpScrollDis) {
        this.maxUpScrollDis = maxUpScrollDis;
    }

    public int getBoundary() {
        return boundary;
    }

    public void setBoundary(int boundary) {
        this.boundary = boundary;
    }

    /**
     * Checks for exact equality, so an offset short of maxUpScrollDis does not count as the top.
     */
    public boolean hasScrollToTop() {
        int scrollY = getScrollY();
        return scrollY == maxUpScrollDis;
    }

    /**
     * 设置是否可以滑动
     *
     * @param scrollable true：可以滑动
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * 设置是否被拖动过
     *
     * @param drag true：已经拖动
     */
    public void setDrag(boolean drag) {
        this.drag = drag;
    }
}
