/*
 * Draws the image clipped to a rounded rectangle the size of the view. On each draw, the 6 dp
 * corner radius is turned into pixels.
 */
package com.sellelor.common.baselib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown with rounded corners.
 */
public class RoundedImageView extends ImageView {
    /**
     * In dp; at a display density of 2.0 this becomes a 12 px radius.
     */
    private static final float CORNER_RADIUS_DP = 6;
    /**
     * The path and rect are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Saving first lets restore drop the clip after the image is drawn, so later drawing on
        // this canvas is not clipped too.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
