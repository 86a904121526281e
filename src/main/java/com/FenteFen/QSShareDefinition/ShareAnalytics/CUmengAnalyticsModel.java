package com.FenteFen.QSShareDefinition.ShareAnalytics;

import android.content.Context;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

/**
 * The usage statistics switch of the remote control. No statistics service is linked in here, so
 * the events are only written to the log.
 */
public class CUmengAnalyticsModel {
    private static final String TAG = "CUmengAnalyticsModel";
    private static boolean s_bSupport = false;

    public static void isAnalyticsSupport(boolean bSupport) {
        s_bSupport = bSupport;
    }

    public static void initStatService(Context clContext, boolean bDebug, boolean bPush) {
        if (s_bSupport) CLogCatAdapter.logInfo(TAG, "initStatService debug=" + bDebug + " push=" + bPush);
    }

    /** Marks the start of a timed event. */
    public static void onEventValueBegin() {
        if (s_bSupport) CLogCatAdapter.logInfo(TAG, "event begin");
    }
}
