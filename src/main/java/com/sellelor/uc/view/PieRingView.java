/*
 * An animated ring chart. setData turns each RingInfoHolder value into a running total of sweep
 * angles, and startAnimation sweeps convertAngel from 0 to 360 while invalidating each frame.
 * onDraw compares convertAngel with those running totals to choose which arcs to draw and how far,
 * so the ring fills clockwise from the top. Only the first three holders are drawn, and nothing is
 * drawn until at least three are present.
 */
package com.sellelor.uc.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PieRingView extends View {
    private static final String TAG = "PieRingView";
    /**
     * Current animated sweep, in degrees from 0 to 360, written by startAnimation and read by
     * onDraw.
     */
    private float convertAngel;
    /**
     * Canvas angles count clockwise from 3 o'clock, so -90 starts the ring at 12 o'clock.
     */
    private int   startAngle = -90;

    private float   radiusCircle;
    private Paint   paint;
    private Paint   ringPaint;
    private RectF   mCircleRectF;
    
    /**
     * Running totals of the angles, rounded to one decimal. Example: values 1, 1, 2 give 90, 180,
     * 360.
     */
    private float[] dataAngel;
    /**
     * 存放所有的数据
     */
    private List<RingInfoHolder> ringInfoHolderList = new ArrayList<>();

    private RingInfoHolder infoHolder;
    private RingInfoHolder infoHolder1;
    private RingInfoHolder infoHolder2;

    public PieRingView(Context context) {
        this(context, null);
    }

    public PieRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ringAttr = context.obtainStyledAttributes(attrs, R.styleable.ringCircleView);
        radiusCircle = ringAttr.getDimension(R.styleable.ringCircleView_ringPieRadius, DeviceUtil2.dp2px(context, 40.0F));
        ringAttr.recycle();
        mCircleRectF = new RectF();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Fewer than three holders draws nothing. This also means dataAngel has been filled by
        // setData before it is read below.
        if (ringInfoHolderList.size() < 3) {
            return;
        }

        // getWidth()/2 is integer division. The top inset reuses the horizontal inset, so a
        // 300-wide view with radius 100 puts the box at 50,50 to 250,250.
        mCircleRectF.left = getWidth()/2 - radiusCircle;
        mCircleRectF.top = mCircleRectF.left;
        mCircleRectF.right = mCircleRectF.left + radiusCircle*2;
        mCircleRectF.bottom = mCircleRectF.top + radiusCircle*2;

        infoHolder = ringInfoHolderList.get(0);
        infoHolder1 = ringInfoHolderList.get(1);
        infoHolder2 = ringInfoHolderList.get(2);

        // Three cases: the sweep is still inside the first slice, inside the second, or past the
        // second.
        if (convertAngel <= dataAngel[0]) {
            drawRing(canvas, infoHolder.color, infoHolder.stokewidth, startAngle, convertAngel);
        } else if (convertAngel >= dataAngel[0] && convertAngel <= dataAngel[1]) {
            // The extra degree added to the finished slice and to the growing one makes
            // neighbouring arcs overlap, so no seam shows between colors.
            drawRing(canvas, infoHolder.color, infoHolder.stokewidth, startAngle, dataAngel[0] + 1);
            drawRing(canvas, infoHolder1.color, infoHolder1.stokewidth, startAngle + dataAngel[0], convertAngel - dataAngel[0] + 1);
        } else if (convertAngel >= dataAngel[1]) {
            drawRing(canvas, infoHolder.color, infoHolder.stokewidth, startAngle, dataAngel[0]);
            drawRing(canvas, infoHolder1.color, infoHolder1.stokewidth, startAngle + dataAngel[0], dataAngel[1] - dataAngel[0] + 1);
            drawRing(canvas, infoHolder2.color, infoHolder2.stokewidth, startAngle + dataAngel[1], convertAngel - dataAngel[1]);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // This 60dp width only serves as a template: drawRing sets each holder's own width on the
        // copy.
        paint.setStrokeWidth(DeviceUtil2.dipToPx(60.0F));
        ringPaint = new Paint(paint);
    }

    /**
     * 从外部传入多个ringInfoHolder
     */
    public void setData(List<RingInfoHolder> emList) {
        long tatalValue = 0;
        // A null list keeps the previous holders but still recomputes the angles from them.
        if (null != emList) {
            ringInfoHolderList.clear();
            ringInfoHolderList.addAll(emList);
        }

        for (RingInfoHolder ringInfo : ringInfoHolderList) {
            tatalValue += ringInfo.value;
        }

        dataAngel = new float[ringInfoHolderList.size()];

        for (int i = 0; i < ringInfoHolderList.size(); i++) {
            // The cast to float comes before the division, so the ratio is not truncated to zero.
            // If every value is 0 the ratio is NaN, the BigDecimal constructor below throws, and
            // the catch leaves that entry at 0.
            float rate = (float) ringInfoHolderList.get(i).value / tatalValue * 360;

            try {
                LogUtil.i(TAG, "rate: "+rate);
                BigDecimal b = new BigDecimal(String.valueOf(rate));  
                float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                dataAngel[i] = f1;
                // Each entry after the first adds the previous running total, then rounds again to
                // one decimal.
                if(i>0){
                    dataAngel[i] += dataAngel[i-1];
                    BigDecimal b2 = new BigDecimal(dataAngel[i]);
                    float f2 = b2.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    dataAngel[i] = f2;
                }
                
            } catch (Exception e) {
                LogUtil.e(TAG, "format exception: "+e);
            }

        }

    }

    /**
     * 启动动画时调用
     */
    public void startAnimation(long during) {
        // Linear interpolation gives a constant sweep speed. Each call starts a new animator from
        // 0, and each frame redraws through invalidate.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(during);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                convertAngel = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * ringPaint is shared, so its width and color are reset on every arc before drawing it.
     */
    private void drawRing(Canvas canvas, int rColor, int rWidth, float startAngle, float angle) {
        ringPaint.setStrokeWidth(rWidth);
        ringPaint.setColor(rColor);
        canvas.drawArc(mCircleRectF, startAngle, angle, false, ringPaint);
    }


    /**
     * Value, arc color and stroke width for one slice; the value sets that slice's share of 360
     * degrees.
     */
    public static final class RingInfoHolder {
        private long value;
        private int color;
        private int stokewidth;

        public RingInfoHolder(long value, int color, int stokewidth) {
            this.value = value;
            this.color = color;
            this.stokewidth = stokewidth;
        }
    }

}
