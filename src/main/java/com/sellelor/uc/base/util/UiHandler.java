package com.sellelor.uc.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler of the main thread, for posting work to the UI.
 */
public class UiHandler {
    private static volatile Handler handler;

    public static Handler getHandler() {
        if (handler == null) {
            synchronized (UiHandler.class) {
                if (handler == null) handler = new Handler(Looper.getMainLooper());
            }
        }
        return handler;
    }

    public static Handler getInstance() {
        return getHandler();
    }
}
