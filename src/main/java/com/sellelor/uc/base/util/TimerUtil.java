/*
 * Schedules Runnables on the handler from UiHandler and sets or cancels repeating remind alarms
 * through AlarmManager. The posting aliases all route through postTask. Remind alarms are
 * broadcasts whose Intent data URI carries the current user id and the remind id, so
 * setRemindAlarm and cancelRemindAlarm must build identical Intents for a cancel to find the
 * alarm.
 */
package com.sellelor.uc.base.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;

import java.util.Timer;

public class TimerUtil
{
    private static Timer timer = new Timer();

    // 执行一个任务
    public static void postTask(Runnable task, int delayMillis)
    {
        if (task == null)
        {
            LogUtil.warn("TimerUtil", "execute-> param of task is null");
            return;
        }

        // A zero or negative delay posts the task to the end of the queue at once.
        if (delayMillis <= 0)
        {
            UiHandler.getHandler().post(task);
        }
        else
        {
            UiHandler.getHandler().postDelayed(task, delayMillis);
        }
    }

    public static void post2(Runnable task)
    {
        postTask(task, 0);
    }

    public static void runOnUiThread(Runnable task)
    {
        postTask(task, 0);
    }

    public static void runOnMainThread(Runnable task)
    {
        postTask(task, 0);
    }

    public static void cancel2(Runnable task)
    {
        // Only pending posts of this exact Runnable instance are removed; a run already in
        // progress is not stopped.
        UiHandler.getHandler().removeCallbacks(task);
    }

    /**
     * 设置提醒闹钟
     * 
     * @param context
     * @param nextRemind
     * @param remindRepeatType
     * @param remindId
     */
    public static void setRemindAlarm(Context context, int nextRemind, int remindRepeatType, int remindId)
    {
        Intent intent = new Intent("com.sellelor.uc.action.remind");
        intent.setPackage(MyApplication.getAppContext().getPackageName());
        // PendingIntent matching compares action, package and data, so putting both ids into the
        // URI keeps each remind a distinct alarm even though all of them use request code 0.
        intent.setData(
                Uri.parse("gnet://com.sellelor.uc/remind/" + SessionManager2.getInstance().getUserId() + "/" + remindId));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // nextRemind is in seconds; the long literal avoids int overflow, e.g. 3,000,000 * 1000
        // exceeds the int range but fits in a long.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, nextRemind * 1000L,
                DateUtil2.getRepeatIntervalMillis(remindRepeatType), pendingIntent);
    }

    /**
     * 取消提醒闹钟
     * 
     * @param context
     * @param remindId
     */
    public static void cancelRemindAlarm(Context context, int remindId)
    {
        Intent intent = new Intent("com.sellelor.uc.action.remind");
        intent.setPackage(MyApplication.getAppContext().getPackageName());
        intent.setData(
                Uri.parse("gnet://com.sellelor.uc/remind/" + SessionManager2.getInstance().getUserId() + "/" + remindId));

        // The user id is read again here, so a cancel made after the session's user id has changed
        // builds a different URI and leaves the original alarm in place.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(pendingIntent);
    }

}
