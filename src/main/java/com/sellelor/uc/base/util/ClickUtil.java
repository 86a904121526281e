/*
 * Debounces repeated taps: isDoubleClick keeps the last view id and time in static fields shared
 * by all callers, and synchronized serializes access to them.
 */
package com.sellelor.uc.base.util;

import com.sellelor.uc.base.log.LogUtil;

public class ClickUtil
{
    private static final String TAG = "ClickUtil";

    private static long lastClickTime;

    private static int lastClickId;

    /**
     * 判断是否是双击事件
     * @param viewId
     * @param threadHold
     * @return
     */
    public static synchronized boolean isDoubleClick(int viewId, int threadHold)
    {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastClickId == viewId)
        {
            // Inside the window the stored time stays put, so it counts from the last accepted
            // click: with threshold 500, same-id clicks at 1000, 1300 and 1600 return false, true,
            // false.
            if (currentTimeMillis - lastClickTime < threadHold)
            {
                return true;
            }

            lastClickTime = currentTimeMillis;
        }
        else
        {
            lastClickTime = currentTimeMillis;
            lastClickId = viewId;
        }
        LogUtil.debug(TAG, "lastClickTime: "+lastClickTime);
        return false;
    }
}
