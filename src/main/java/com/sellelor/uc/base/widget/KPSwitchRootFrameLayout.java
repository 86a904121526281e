/*
 * A FrameLayout that, before each measure pass, hands the size parts of its width and height specs
 * to a ConflictHandler built around this view, then measures as a normal FrameLayout.
 */
package com.sellelor.uc.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sellelor.uc.base.kpswitch.ConflictHandler;

/**
 * FrameLayout实现
 */
public class KPSwitchRootFrameLayout extends FrameLayout {

    private ConflictHandler conflictHandler;

    public KPSwitchRootFrameLayout(Context context) {
        super(context);
        init();
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public KPSwitchRootFrameLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Every constructor calls this, so the handler exists before the first onMeasure.
        conflictHandler = new ConflictHandler(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are passed, not the measure modes, and the handler is called ahead of
        // super.onMeasure, so it acts before the children are measured in the same pass.
        conflictHandler.handleBeforeMeasure(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
