/*
 * A LinearLayout that, before each measure pass, gives the size parts of its width and height
 * specs to a ConflictHandler wrapping this view, then lays out its children as a normal
 * LinearLayout.
 */
package com.sellelor.uc.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.sellelor.uc.base.kpswitch.ConflictHandler;

/**
 * LinearLayout实现
 */
public class KPSwitchRootLinearLayout extends LinearLayout {

    private ConflictHandler conflictHandler;

    public KPSwitchRootLinearLayout(Context context) {
        super(context);
        init();
    }

    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootLinearLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Each of the four constructors calls this, so the handler is ready before the first
        // onMeasure.
        conflictHandler = new ConflictHandler(this);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The handler sees only the sizes, with the measure modes stripped, and runs before
        // super.onMeasure measures the children in this pass.
        conflictHandler.handleBeforeMeasure(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
