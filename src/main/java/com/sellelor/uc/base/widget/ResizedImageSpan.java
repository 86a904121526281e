/*
 * Draws a drawable resource inside text at a fixed pixel height, with its width scaled to keep the
 * aspect ratio. getDrawable() loads and sizes the drawable once, and draw() fetches it through a
 * weak-reference cache, then translates the canvas to place it vertically in the line.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

public class ResizedImageSpan extends DynamicDrawableSpan {
    private final Context context;
    private final int resourceId;
    private final int height;
    private Drawable drawable;
    private int scaledWidth;
    private int scaledHeight;
    private int verticalOffset;
    private final int fontHeight;
    private WeakReference<Drawable> drawableRef;

    /**
     * Width starts equal to height until the drawable loads and its real ratio is known;
     * fontHeight is used to center the image bounds.
     */
    public ResizedImageSpan(Context context, int resourceId, int height, int verticalAlignment, int fontHeight) {
        super(verticalAlignment);
        this.context = context;
        this.resourceId = resourceId;
        this.height = height;
        this.scaledHeight = height;
        this.scaledWidth = height;
        this.fontHeight = fontHeight;
    }

    @Override
    public Drawable getDrawable() {
        // Loaded lazily once; if the resource lookup throws, the field stays null and the next
        // call tries again.
        if (drawable == null) {
            try {
                drawable = context.getResources().getDrawable(resourceId);
                scaledHeight = height;
                // Keeps the aspect ratio: with height 40 and an intrinsic size of 60x30, the width
                // becomes 40 * 60 / 30 = 80.
                scaledWidth = scaledHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();

                // With fontHeight 48 and height 40 the offset is 4, giving bounds from top 4 to
                // bottom 44.
                verticalOffset = (fontHeight - scaledHeight) / 2;
                drawable.setBounds(0, verticalOffset, scaledWidth, verticalOffset + scaledHeight);
            } catch (Exception e) {
            }
        }
        return drawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence textSequence, int start, int end, float x, int topBounding, int baseLine, int bottomBounding, Paint paint) {
        Drawable b = getCachedDrawable();
        canvas.save();

        // By default the drawable's bottom edge lands on the line's bottom.
        int transY = bottomBounding - b.getBounds().bottom;
        // ALIGN_BASELINE centers the image instead. With the line at 0..60, bounds 4..44 and
        // offset 4, transY = 30 - 20 - 4 = 6, so the image is drawn at 10..50, centered in the
        // line.
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY = topBounding + (bottomBounding - topBounding) / 2 -
                    ((b.getBounds().bottom - b.getBounds().top) / 2) - verticalOffset;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns the weakly held drawable, fetching it again through getDrawable() when the reference
     * was never set or has been cleared.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = drawableRef;
        Drawable d = null;
        if (wr == null || (d = wr.get()) == null) {
            d = getDrawable();
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
