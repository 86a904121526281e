package com.sellelor.sdk.control.util;

import android.content.Context;

/**
 * Converts dp to pixels with the display density of the given context, and gives the screen width.
 */
public class DensityUtil {
    private final float density;
    private final int screenWidth;

    private DensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static DensityUtil instance(Context context) {
        return new DensityUtil(context);
    }

    public int dip2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }

    public int getScreenWidth() {
        return screenWidth;
    }
}
