/*
 * Paints this LinearLayout's background as a rectangle with a stroke, a fill and rounded corners
 * taken from WKBorderLayout attributes. The three-argument constructor runs initAttr before
 * initView, so the fields are set by the time the GradientDrawable is built. A borderMultiRadius
 * string that parses sets per-corner radii in dp and overrides the single borderRadius. setBorder
 * later replaces the whole background with a drawable built from color resources.
 */
package com.sellelor.wikisdk.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.wikisdk.R;

/**
 * for border style
 */
public class BorderLayout extends LinearLayout {
    private static final String TAG = "BorderLayout";

    /**
     * These are read once in initAttr and used only by initView. Later changes go through
     * setBorder instead.
     */
    private int borderColor;
    private int borderWidth;
    private int bgColor;
    private int borderRadius;
    private String borderMultiRadius;

    public BorderLayout(Context context) {
        this(context, null);
    }

    public BorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
        initView();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.
                obtainStyledAttributes(attrs, R.styleable.WKBorderLayout, defStyleAttr, 0);
        // Colors default to 0, which is fully transparent, so an unset stroke or fill draws
        // nothing visible.
        borderColor = typedArray.getColor(R.styleable.WKBorderLayout_borderColor, 0);
        borderWidth = typedArray.getDimensionPixelSize(R.styleable.WKBorderLayout_borderWidth, borderWidth);
        bgColor = typedArray.getColor(R.styleable.WKBorderLayout_borderBackground, 0);
        borderRadius = typedArray.getDimensionPixelSize(R.styleable.WKBorderLayout_borderRadius, 0);
        borderMultiRadius = typedArray.getString(R.styleable.WKBorderLayout_borderMultiRadius);
        typedArray.recycle();
    }

    private void initView() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(borderWidth, borderColor);
        gradientDrawable.setColor(bgColor);
        // A parsed multi-radius wins. If parseCornerRadii returns null, the drawable falls back to
        // borderRadius, which is in pixels.
        float[] radii = parseCornerRadii();
        if (radii != null) {
            gradientDrawable.setCornerRadii(radii);
        } else {
            gradientDrawable.setCornerRadius(borderRadius);
        }
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * borderColor and solidColor are color resource ids, resolved through the resources, not ARGB
     * values. radius is in pixels and applies to all four corners.
     */
    public void setBorder(int borderWidth, int borderColor, int solidColor, int radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(borderWidth, getContext().getResources().getColor(borderColor));
        gradientDrawable.setColor(getContext().getResources().getColor(solidColor));
        gradientDrawable.setCornerRadius(radius);
        setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Accepts 1, 2 or 4 comma-separated dp values and expands them into the 8 floats
     * GradientDrawable takes: an x,y pair per corner, in the order top-left, top-right,
     * bottom-right, bottom-left. An empty string, any other count or a non-number gives null. For
     * example, at density 2 the string "4,8" gives 8 px for top-left and bottom-right, and 16 px
     * for top-right and bottom-left.
     */
    private float[] parseCornerRadii() {
        if (TextUtils.isEmpty(borderMultiRadius)) {
            return null;
        }

        String[] radiusArr = borderMultiRadius.split(",");
        if (radiusArr.length != 1 && radiusArr.length != 2 && radiusArr.length != 4) {
            LogUtil.w(TAG, "parseCornerRadii -> invalid border radius string : %s", borderMultiRadius);
            return null;
        }

        float[] radii = new float[radiusArr.length];
        try {
            for (int i = 0; i < radiusArr.length; i++) {
                radii[i] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(radiusArr[i]), getResources().getDisplayMetrics());
            }
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "parseCornerRadii -> invalid border radius string : " + borderMultiRadius, e);
            return null;
        }

        float[] cornerRadii = null;
        switch (radiusArr.length) {
            case 1:
                cornerRadii = new float[]{radii[0], radii[0], radii[0], radii[0], radii[0], radii[0], radii[0], radii[0]};
                break;
            case 2:
                cornerRadii = new float[]{radii[0], radii[0], radii[1], radii[1], radii[0], radii[0], radii[1], radii[1]};
                break;
            case 4:
                cornerRadii = new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]};
                break;
            default:
                break;
        }
        return cornerRadii;
    }
}
