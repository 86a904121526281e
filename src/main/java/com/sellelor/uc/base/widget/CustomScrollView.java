/*
 * Lets the scroll view take over a touch only while the gesture stays mostly vertical. A gesture
 * detector judges each scroll step. Once a step is more horizontal than vertical, interception is
 * refused until the finger lifts.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    View.OnTouchListener mGestureListener;

    private GestureDetector mGestureDetector = new GestureDetector(new ScrollGestureListener());

    private boolean canScroll = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            // Lifting the finger clears the lock for the next gesture.
            canScroll = true;
        }
        // Both must agree, and the && means the detector only sees events for which the base class
        // wanted to intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (canScroll) {
                // With distanceX 10 and distanceY 4 this becomes false, and it stays false for the
                // rest of the gesture.
                canScroll = Math.abs(distanceY) >= Math.abs(distanceX);
            }
            return canScroll;
        }

    }

}
