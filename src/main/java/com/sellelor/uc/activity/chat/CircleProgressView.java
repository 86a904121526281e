/*
 * Draws a circular progress indicator: a full ring in one colour and, on top of it, either a
 * stroked arc starting at the top or a filled pie slice whose sweep grows with
 * progress/maxProgress. Colours, stroke width, maximum and drawing style come from the
 * RoundProgressView XML attributes, read once in the constructor. setProgress stores the value and
 * schedules a redraw, and onDraw reads these fields on every pass with one reused Paint.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.uc.R;

public class CircleProgressView extends View
{
    private static String TAG = "CircleProgressView";
    private Paint paint = new Paint();

    // 空心对应的颜色
    private int roundColor;
    // 进度对应的颜色
    private int roundProgressColor;
    // 最大进度
    private int maxProgress;
    // 当前进度
    private int progress;

    private float circleWidth;

    /**
     * 0 draws a stroked arc from the top, 1 draws a filled pie slice from the 3 o'clock position,
     * and any other value draws only the background ring.
     */
    private int style;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Unset attributes fall back to the defaults below: colour 0 (transparent), a stroke of 5
        // px, a maximum of 100 and style 0.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressView);

        // 获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressView_roundColor, 0);
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressView_roundProgressColor, 0);
        circleWidth = mTypedArray.getDimension(R.styleable.RoundProgressView_circleWidth, 5);
        maxProgress = mTypedArray.getInteger(R.styleable.RoundProgressView_maxProgress, 100);

        style = mTypedArray.getInt(R.styleable.RoundProgressView_style, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The vertical centre is also taken from the width, so the ring fills a square whose side
        // is the view's width; the radius is pulled in by half the stroke so the stroke stays
        // inside that square.
        super.onDraw(canvas);
        // 获取x,y坐标
        int centre = getWidth() / 2;
        // 圆环半径
        int radius = (int) (centre - circleWidth / 2);

        // 设置空心的颜色
        paint.setColor(roundColor);
        // 设置空心的样式
        paint.setStyle(Paint.Style.STROKE);
        // 设置空心的宽度
        paint.setStrokeWidth(circleWidth);
        // 画出空心
        canvas.drawCircle(centre, centre, radius, paint);

        // 设置进度的宽度
        paint.setStrokeWidth(circleWidth);
        // 设置进度的颜色
        paint.setColor(roundProgressColor);

        // 设置抗锯齿
        paint.setAntiAlias(true);
        // 设置防抖动
        paint.setDither(true);

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);

        switch (style)
        {
            case 0:
            {
                paint.setStyle(Paint.Style.STROKE);
                // The sweep is computed in integer arithmetic, multiplying before dividing:
                // progress 25 of 100 gives 360 * 25 / 100 = 90 degrees, and progress 1 of 3 gives
                // 120.
                canvas.drawArc(oval, -90, 360 * progress / maxProgress, false, paint); // 根据进度画圆弧

                break;
            }
            case 1:
            {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // With progress 0 the pie would have zero sweep, so nothing is drawn.
                if (progress != 0)
                {
                    canvas.drawArc(oval, 0, 360 * progress / maxProgress, true, paint);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 获取当前进度
     * @return
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置当前进度
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        // Synchronized together with getProgress, and postInvalidate queues the redraw on the UI
        // thread, so progress may be set from a worker thread.
        if (progress < 0)
        {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // A value above maxProgress is stored as maxProgress, so the check below always passes.
        // Negative values throw instead.
        if (progress > maxProgress)
        {
            progress = maxProgress;
        }
        if (progress <= maxProgress)
        {
            this.progress = progress;
            postInvalidate();
        }
    }

}
