/*
 * A layout that can slide its content up to maxUpScrollDis and back to 0. onInterceptTouchEvent
 * takes over a mostly vertical drag that starts below the field view while scrolling is allowed.
 * onTouchEvent then starts scrollTop once per drag. An OverScroller drives the motion through
 * computeScroll. onScrollChanged keeps the scrollable and drag flags in step with the position and
 * passes each change on to an optional listener.
 */
package com.sellelor.uc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.sellelor.uc.base.log.LogUtil;

public class ScrollLinearLayout extends LinearLayout {

    /**
     * Target scrollY for scrollTop. hasScrollToTop and onScrollChanged compare against it.
     */
    private int maxUpScrollDis;

    /**
     * Set on the first move handled in onTouchEvent so scrollTop starts only once. It is cleared
     * on a new down or when the scroll reaches maxUpScrollDis.
     */
    boolean drag;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int boundary;

    private OverScroller mScroller;

    private String TAG = ScrollLinearLayout.class.getSimpleName();

    public int mTouchSlop;

    private boolean scrollable = true;

    private boolean selfScroll;

    /**
     * Drags count only when they start below this view's bottom. It must be set before any move
     * event reaches onInterceptTouchEvent.
     */
    public View view;

    private int startY;

    private int InterceptDownY;
    private int InterceptDownX;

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
        // Dividing first is integer math, so a system slop of 24 gives 24/3*2 = 16.
        mTouchSlop = configuration.getScaledTouchSlop() / 3 * 2;
        mScroller = new OverScroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        LogUtil.d(TAG, " onInterceptTouchEvent-> action = %d", action);
        switch (action) {
            // Records where the gesture starts and resets drag, so each new gesture may trigger
            // scrollTop again.
            case MotionEvent.ACTION_DOWN:
                InterceptDownX = (int) ev.getX();
                InterceptDownY = (int) ev.getY();
                startY = InterceptDownY;
                drag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts only when all hold: scrolling is allowed, the content is not already
                // at the top offset, the touch began below view, horizontal travel is under the
                // slop and vertical travel is over it.
                if (scrollable && !hasScrollToTop() && InterceptDownY > view.getBottom()
                        && Math.abs(ev.getX()- InterceptDownX) < mTouchSlop
                        && Math.abs(ev.getY() - InterceptDownY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        LogUtil.d(TAG, " onTouchEvent-> action = %d", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                InterceptDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the first move after interception starts the scroll; later moves just go to
                // super.
                boolean needScroll = !drag;
                if (needScroll) {
                    drag = true;
                    scrollTop();
                }
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Animates scrollY from where it is to maxUpScrollDis over 500 ms. It disables interception so
     * the next drag does not restart the scroll.
     */
    public void scrollTop() {
        int oldY = getScrollY();
        int dY = maxUpScrollDis - oldY;
        mScroller.startScroll(0, oldY, 0, dY, 500);
        postInvalidate();
        setScrollable(false);
    }

    /**
     * Animates scrollY back to 0 over 500 ms and lets drags be intercepted again.
     */
    public void scrollOrigin() {
        int oldY = getScrollY();
        int dY = -oldY;
        mScroller.startScroll(0, oldY, 0, dY, 500);
        postInvalidate();
        setScrollable(true);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Reaching 0 re-enables interception; reaching maxUpScrollDis clears drag for the next
        // gesture.
        if (t == 0) {
            setScrollable(true);
        } else if (t == maxUpScrollDis) {
            drag = false;
        }

        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current Y and asks for another frame until
        // computeScrollOffset reports the scroll is done.
        if (mScroller.computeScrollOffset()) {
            int dY = mScroller.getCurrY();
            scrollTo(0, dY);
            postInvalidate();
        }
    }

    private OnScrollListener onScrollListener;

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

    public boolean hasScrollToTop() {
        return getScrollY() == maxUpScrollDis;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }


    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
