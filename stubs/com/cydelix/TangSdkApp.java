/*
 * Stand-in for the native meeting A/V SDK's application hook (com.cydelix.TangSdkApp), which no
 * registry serves: it keeps the context and the host urls the app hands it.
 */
package com.cydelix;

import android.content.Context;

import com.cydelix.tangmeeting.bean.HostUrls;

public final class TangSdkApp {
    private static Context appContext;
    private static HostUrls hostUrls;

    private TangSdkApp() {
    }

    public static void initSdk(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setHostUrls(HostUrls urls) {
        hostUrls = urls;
    }
}
