/*
 * Starts ImportantPixelActivity when the screen is off and finishes it later on request.
 * finishPixel can only finish an activity previously passed to setActivity, and only a weak
 * reference to it is kept, so once that activity is collected finishPixel does nothing.
 * getInstance lazily creates one shared instance that holds the application context.
 */
package com.sellelor.uc.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.ImportantPixelActivity;
import com.sellelor.uc.base.log.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 像素点管理类
 */
public class PixelManager {
    private static PixelManager instance;

    private WeakReference<Activity> activityRef;
    private Context context;

    private PixelManager() {
        context = MyApplication.getAppContext();
    }

    public static PixelManager getInstance() {
        if (instance == null) {
            instance = new PixelManager();
        }
        return instance;
    }

    public void setActivity(Activity pixelActivity){
        activityRef = new WeakReference<>(pixelActivity);
    }

    public void launchPixelIfScreenOff() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            if (!powerManager.isScreenOn()) {
                Intent intent = new Intent(context, ImportantPixelActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public void finishPixel() {
        // Nothing happens if setActivity was never called or the activity has been collected.
        if (null != activityRef) {
            Activity activity = activityRef.get();
            if (null != activity) {
                LogUtil.warn("PixelManager", "finish ImportantPixelActivity success");
                activity.finish();
            }
        }
    }
}
