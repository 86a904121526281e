/*
 * Application entry point that prepares the calendar SDK before any activity runs. It makes sure a
 * log directory exists on external storage, fills an SdkUserSession, and passes it to
 * UCCalendarClient.initSdk.
 */
package com.cydelix.sdkalone.module;

import android.app.Application;
import android.os.Environment;

import com.sellelor.sdkalone.UCCalendarClient;
import com.sellelor.sdkalone.entity.SdkUserSession;
import com.sellelor.uc.base.log.LogUtil;

import java.io.File;

public class SDKApplication extends Application
{
    private static final String TAG = "SDKApplication";

    @Override
    public void onCreate()
    {
        super.onCreate();
        SdkUserSession userSession = new SdkUserSession();
        final String logPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sdkalone/log";
        File appPathObj = new File(logPath);
        // The directory is created only when absent; a failed mkdirs is logged and startup
        // continues, so initSdk still runs.
        if(!appPathObj.exists())
        {
            boolean supportMkdir = appPathObj.mkdirs();
            if(!supportMkdir)
                LogUtil.e(TAG, "initial calendar sdk log path fail");
            else
                LogUtil.info(TAG, "log path: " + logPath);
        }
        userSession.setUserId(logPath);
        userSession.setUserName("http://demo.com/calendar/");
        userSession.setUserToken("10000000000");
        UCCalendarClient.initSdk(this, userSession);
        LogUtil.info(TAG, "init SDKApplication");
    }
}
