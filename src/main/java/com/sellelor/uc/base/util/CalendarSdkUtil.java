/*
 * Reports the is_calendar_sdk_alone boolean resource, read through the application context on each
 * call.
 */
package com.sellelor.uc.base.util;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;

/**
 * 检查是否为日历sdk 独立一个app
 */
public class CalendarSdkUtil {

    /**
     * 是否是日历sdk
     * @return
     */
    public static boolean isCalendarSdkAlone(){
        return MyApplication.getAppContext().getResources().getBoolean(R.bool.is_calendar_sdk_alone);
    }
}
