/*
 * Stacks a zoomable image view under a translucent border overlay, both filling the layout, and
 * passes image setting and clipping to the image view.
 */
package com.sellelor.uc.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sellelor.uc.R;

/**
 * 截图控件
 */
public class ClipImageLayout extends RelativeLayout {

    private ClipZoomImageView mZoomImageView;
    private ClipImageBorderView mClipImageView;

    private int width = 500;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomImageView = new ClipZoomImageView(context);
        mClipImageView = new ClipImageBorderView(context);

        LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        addView(mZoomImageView, lp);
        // The border view is added after the image view so it draws on top of it.
        addView(mClipImageView, lp);
        
        // A black background at 0.4 alpha dims the image seen beneath the overlay.
        mClipImageView.setBackgroundResource(R.color.black);
        mClipImageView.setAlpha(0.4f);
    }

    /**
     * Returns whatever the image view's clip produces; the overlay takes no part in it.
     */
    public Bitmap clip() {
        return mZoomImageView.clip();
    }

    public void setWidth(int w) {
        this.width = w ;
    }

    public void setSrc(Drawable res) {
        mZoomImageView.setImageDrawable(res);
    }
    
    public void setSrc(Bitmap res) {
        mZoomImageView.setImageBitmap(res);
    }

}
