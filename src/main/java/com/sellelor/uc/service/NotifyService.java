/*
 * Keeps a long-running service in the foreground and uses it to start the IM session.
 * startNotifyService starts the service with a flag, and onStartCommand raises its priority and
 * starts the session when the flag is present. onDestroy starts the service again. On API 25 and
 * above, the priority step also sets up a screen-state helper that launches or finishes a pixel
 * screen through PixelManager as the screen turns off or on.
 */
package com.sellelor.uc.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.KeepAliveHelper;
import com.sellelor.uc.base.util.NotificationHelper;
import com.sellelor.uc.base.util.PixelManager;

public class NotifyService extends Service
{
    private static final String TAG = NotifyService.class.getSimpleName();

    private KeepAliveHelper keepAliveHelper;
    private PixelManager workerManager;

    /**
     * The service is only started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * 提高进程优先级
     */
    private void improvePriority()
    {
        // On API 26 and above the foreground notification helper runs first, matching the
        // startForegroundService call used to start the service on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationHelper.startForegroundNotification(this);
            initHelpers();
            LogUtil.info(TAG, "improvePriority sdk >= 26");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            LogUtil.info(TAG, "improvePriority sdk >= 25");
            initHelpers();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
        {
            LogUtil.info(TAG, "improvePriority 25 > sdk >= 18");
            // Both older branches enter the foreground with the same notification id; only the way
            // the notification is built differs.
            startForeground(666, new Notification.Builder(this).getNotification());
        }
        else
        {
            LogUtil.info(TAG, "improvePriority sdk < 18");
            startForeground(666, new Notification());
        }
    }

    /**
     * 初始化保活辅助类及其监听
     */
    private void initHelpers()
    {
        // The callbacks read workerManager when they run, so assigning it at the end of this
        // method still gives them the manager.
        KeepAliveHelper.ScreenStateListener listener = new KeepAliveHelper.ScreenStateListener()
        {
            @Override
            public void onScreenOn()
            {
                workerManager.finishPixel();
            }

            @Override
            public void onScreenOff()
            {
                workerManager.launchPixelIfScreenOff();
            }

            @Override
            public void onUserPresent()
            {
                workerManager.finishPixel();
            }
        };
        // onStartCommand can run several times, so any earlier helper is released before a new one
        // replaces it.
        if (keepAliveHelper != null) {
            keepAliveHelper.release();
        }
        keepAliveHelper = new KeepAliveHelper(this);
        keepAliveHelper.setScreenStateListener(listener);

        workerManager = PixelManager.getInstance();
    }

    /**
     * 开启ucac
     */
    private void startUcac()
    {
        LogUtil.info(TAG,"start ucac");
        ImFacade.startSession();
    }

    /**
     * 启动notifyService
     */
    public static void startNotifyService(Context context)
    {
        try
        {
            LogUtil.info(TAG,"start ucas by notifyService");
            final Intent intent = new Intent(context, NotifyService.class);
            // onStartCommand checks this extra; without it the service raises its priority but
            // does not start the session.
            intent.putExtra("NotifyService.startUCAC", true);
            // A rejected service start is logged here and the session is started directly.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else {
                    context.startService(intent);
                }
            } catch (Exception e) {
                LogUtil.info(TAG,"startService -> failed, exception :", e);
                // If the system rejects the start, the session is started directly so it does not
                // depend on the service running.
                ImFacade.startSession();
            }
        }
        catch (Exception e)
        {
            // Any other failure also falls back to a direct session start and logs the calling
            // context's class.
            ImFacade.startSession();
            LogUtil.warn(TAG,"start ucac from caller :" + context.getClass().getName());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        improvePriority();
        // The intent is null when the system recreates the sticky service, so such a restart
        // raises priority but does not start the session.
        if (intent != null && intent.getBooleanExtra("NotifyService.startUCAC", false))
        {
            startUcac();
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Removes the notification before the service starts itself again below.
        stopForeground(true);

        // Starting itself from onDestroy keeps the service running after it is stopped; a failure
        // here is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, NotifyService.class));
            } else {
                startService(new Intent(this, NotifyService.class));
            }
        } catch (Exception e) {
            LogUtil.info(TAG,"startService -> failed, exception :", e);
        }

        // The helper is created only on API 25 and above, so it is released only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            if (keepAliveHelper != null) {
                keepAliveHelper.release();
            }
        }
    }
}
