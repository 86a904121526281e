/*
 * Clips the ordinary ImageView drawing to the largest centred circle and can draw a white ring on
 * its edge.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown in a circle, as avatars and logos are.
 */
public class CircleImageView extends ImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuilt on every draw so the circle follows changes of size.
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring drops the clip before the ring is drawn.
        canvas.restore();
        // A new Paint has a stroke width of 0, so no ring is drawn until setBorderWidth is called.
        float width = borderPaint.getStrokeWidth();
        if (width > 0) {
            // The radius is cut by half the stroke so the ring stays inside the circle: a 100px
            // view with width 4 draws at radius 48, covering 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - width / 2, borderPaint);
        }
    }

    /** A white ring of this width (in pixels) around the image; 0 draws none. */
    public void setBorderWidth(int width) {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(width);
        invalidate();
    }
}
