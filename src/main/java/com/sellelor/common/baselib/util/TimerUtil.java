/*
 * Runs Runnables through the handler from BaseContextHolder, and TimerTasks on one shared
 * java.util.Timer. That Timer's single background thread runs its scheduled tasks one after
 * another.
 */
package com.sellelor.common.baselib.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtil {

    private final static String TAG = "TimerUtil";

    private static Timer timer = new Timer();

    /**
     * Delay is in milliseconds; zero or negative posts the task without delay.
     */
    public static void execute(Runnable task, int delay) {
        if (task == null) {
            LogUtil.w(TAG, "TimerUtilexecute-> param of task is null");
            return;
        }

        if (delay <= 0) {
            BaseContextHolder.getHandler().post(task);
        } else {
            BaseContextHolder.getHandler().postDelayed(task, delay);
        }
    }

    public static void execute(Runnable task) {
        execute(task, 0);
    }

    /**
     * A negative delay is clamped to 0, since Timer.schedule rejects negative delays.
     */
    public static void schedule(TimerTask task, int delay) {
        if (task == null) {
            LogUtil.w(TAG,"TimerUtilexecute-> param of task is null");
            return;
        }

        if (delay > 0) {
            timer.schedule(task, delay);
        }else{
            timer.schedule(task, 0);
        }
    }

    /**
     * Bad arguments are logged and ignored rather than letting Timer throw.
     */
    public static void schedule(TimerTask task, int delay, long intervalTime) {
        if (task == null || delay < 0 || intervalTime <= 0) {
            LogUtil.w(TAG, "TimerUtilexecute->invalid param, task = " + task + ", delay = " + delay
                + ", period = " + intervalTime);
            return;
        }

        timer.schedule(task, delay, intervalTime);
    }

    /**
     * A TimerTask is also a Runnable, so this overload posts it to the handler, not the Timer.
     */
    public static void schedule(TimerTask task) {
        execute(task, 0);
    }
}
