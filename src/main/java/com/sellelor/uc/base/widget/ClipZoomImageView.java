/*
 * One matrix holds the photo's placement. onLayout fits the photo once, the scale detector and
 * one-finger drags post changes onto the matrix, and clip() crops the view as it is rendered.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The photo being cropped: the user moves it with a finger and zooms it with two; clip() hands back the
 * square in the middle, inside ClipImageBorderView's frame.
 */
public class ClipZoomImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Limits the fit to the first layout, so later layouts don't undo the user's moves.
     */
    private boolean fitted;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the point between the fingers still.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (!fitted && d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            // The photo starts centred, covering the crop square.
            float size = getWidth() - 2 * padding();
            // The larger ratio makes the shorter side fill the square. Width 1080 at density 3
            // gives a size of 960, and a 2000x1000 photo gets max(0.48, 0.96) = 0.96, becoming
            // 1920x960.
            float scale = Math.max(size / d.getIntrinsicWidth(), size / d.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * scale) / 2, (getHeight() - d.getIntrinsicHeight() * scale) / 2);
            setImageMatrix(matrix);
            fitted = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Only one-finger moves pan. The last point is stored on every event, finger down
        // included, so each move shifts the photo by the distance since the last event.
        if (event.getPointerCount() == 1 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(matrix);
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public Bitmap clip() {
        // Renders the whole view with the matrix applied, so the crop is exactly what is on
        // screen.
        Bitmap view = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(view));
        int padding = (int) padding();
        int size = getWidth() - 2 * padding;
        // The same square as the frame: the side padding on the left and right, centred
        // vertically. A view 1600px tall with a size of 960 starts at 320.
        return Bitmap.createBitmap(view, padding, (getHeight() - size) / 2, size, size);
    }

    private float padding() {
        return ClipImageBorderView.HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density;
    }
}
