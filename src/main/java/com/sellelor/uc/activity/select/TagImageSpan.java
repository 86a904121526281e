/*
 * Builds an ImageSpan that shows a tag view as a picture inside text. A tag layout is inflated
 * with the label, an optional background colour and an optional delete icon. It is then rendered
 * to a bitmap no wider than the screen minus a margin, and wrapped in a BitmapDrawable bounded to
 * its intrinsic size. The span keeps a click listener and a tag object; SpanClickMovementMethod
 * calls onTagClick when a tap ends on it.
 */
package com.sellelor.uc.activity.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * @ClassName: TagImageSpan
 * @Desc: 将View inflate成图片，并在文字上占位标记
 */
public class TagImageSpan extends ImageSpan {
    private View.OnClickListener listener;
    private Object tag;

    public static TagImageSpan create(Context context, String showText, View.OnClickListener listener,
            int width) {
        // Passes 0 as the background id so the layout keeps its own background, keeps the delete
        // icon, and uses width as the horizontal margin subtracted from the screen width.
        return createSpan(context, showText, 0, true, listener, width);
    }

    public static TagImageSpan createSpan(Context context, String showText, int bgResId,
            boolean canDel, View.OnClickListener listener, int horizontalMargin) {
        final BitmapDrawable drawable = (BitmapDrawable) renderToDrawable(
                inflateTagView(context, showText, bgResId, canDel), horizontalMargin);
        // The bounds give the ImageSpan the size it measures and draws the image at; without them
        // the drawable would be zero-sized.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return new TagImageSpan(drawable, listener);
    }

    private TagImageSpan(final Drawable image, final View.OnClickListener listener) {
        super(image);
        this.listener = listener;
    }

    public static Drawable renderToDrawable(final View view, final int horizontalMargin) {
        final DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        // Caps the tag width: a 1080 px screen with a margin of 100 lets the view measure at most
        // 980 px wide, while its height is left unconstrained.
        int windowWidth = metrics.widthPixels - horizontalMargin;
        view.measure(
                View.MeasureSpec.makeMeasureSpec(windowWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // The drawing cache captures the laid-out view; a mutable ARGB_8888 copy is kept so the
        // cache bitmap can be recycled and released right away.
        view.setDrawingCacheEnabled(true);
        Bitmap viewBitmap = view.getDrawingCache();
        Bitmap copyBitmap = viewBitmap.copy(Bitmap.Config.ARGB_8888, true);
        viewBitmap.recycle();
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();

        BitmapDrawable d = new BitmapDrawable(copyBitmap);
        // Sets the density the bitmap is scaled to, so its intrinsic size, used for the span's
        // bounds, follows this display's metrics.
        d.setTargetDensity(metrics);
        return d;
    }

    public static View inflateTagView(final Context context, final String showText,
            final int bgResId, final boolean canDel) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.selected_high_level_item_tag, null);
        group.measure(0, 0);
        // Only positive ids are treated as colour resources, and the colour is applied to the
        // layout's first child.
        if (bgResId > 0) {
            group.getChildAt(0).setBackgroundColor(context.getResources().getColor(bgResId));
        }

        TextView textView = (TextView) group.findViewById(R.id.text);
        textView.setText(showText);

        if (!canDel) {
            group.findViewById(R.id.delete).setVisibility(View.GONE);
        }
        return group;
    }

    @SensorsDataInstrumented
    public void onTagClick(View view) {
        if (listener != null) {
            // The span's tag is put on the tapped view first so the listener can read it with
            // getTag; the analytics click is recorded even when there is no listener.
            view.setTag(this.tag);
            listener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
