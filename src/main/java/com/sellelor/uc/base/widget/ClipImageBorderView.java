package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The frame of the square that a photo is cropped to, drawn over the photo.
 */
public class ClipImageBorderView extends View {
    /** The square keeps this margin from the left and right edges, as ClipZoomImageView crops it. */
    static final int HORIZONTAL_PADDING_DP = 20;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipImageBorderView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int padding = (int) (HORIZONTAL_PADDING_DP * getResources().getDisplayMetrics().density);
        int size = getWidth() - 2 * padding;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(padding, top, padding + size, top + size, paint);
    }
}
