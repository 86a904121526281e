/*
 * Draws a translucent dark mask over the view except for the scan square from
 * CameraManager.getFramingRect, then a green outline around that square. The square is in screen
 * coordinates and is drawn unchanged, so it lines up only when this view fills the screen from its
 * top-left corner.
 */
package external.google.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the preview outside the scan square and outlines the square.
 */
public final class ViewfinderView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x60000000);
        framePaint.setColor(0xFF00C853);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until CameraManager.init has run.
        if (CameraManager.get() == null) {
            return;
        }
        Rect frame = CameraManager.get().getFramingRect();
        int width = getWidth();
        int height = getHeight();
        // Four bands: full width above, left and right beside, full width below; e.g. on a
        // 1080x1920 screen the square is 675 wide at left 202, so the side bands are 202 and 203
        // pixels wide.
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    public void drawViewfinder() {
        // Only invalidates; the framing rect is cached, so each redraw paints the same mask.
        invalidate();
    }
}
