/*
 * Replaces a stretch of text with one block: the room name, plus the label after a space when
 * there is one. The block is drawn over a drawable background that spans the full line height.
 * Measuring and drawing share getSize, so the background always matches the reserved width.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.widget.TextView;

/**
 * 会议室名（及其标注）画在背景图上的一个文字块。
 */
public class RoomSpan extends ReplacementSpan {
    private static final int PADDING = 8;

    private final String text;
    private final Drawable background;

    protected RoomSpan(Context context, TextView textView, String roomName, String label, int backgroundRes) {
        this.text = label == null ? roomName : roomName + " " + label;
        this.background = context.getResources().getDrawable(backgroundRes);
    }

    public static RoomSpan create(Context context, TextView textView, String roomName, String label, int backgroundRes) {
        return new RoomSpan(context, textView, roomName, label, backgroundRes);
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        // Text measuring 100.4 px gives 100 + 2 × 8 = 116 px. fm is left untouched, so the line
        // keeps the paint's own height.
        return Math.round(paint.measureText(text)) + PADDING * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        background.setBounds(Math.round(x), top, Math.round(x) + getSize(paint, charSequence, start, end, null), bottom);
        background.draw(canvas);
        canvas.drawText(text, x + PADDING, y, paint);
    }
}
