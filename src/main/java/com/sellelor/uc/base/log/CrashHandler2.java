/*
 * Installs a process-wide handler for uncaught exceptions; init must run first, since it stores
 * the context and the handler that was installed before. On a crash it sets a preference flag,
 * logs the stack trace chain with device info, and forces the debug log buffer to disk. It then
 * posts a toast and schedules a restart at most once per ten seconds. Next it passes the exception
 * to the previous handler after a one-second pause, and finally asks the application to exit. The
 * toast, the crash log and the restart all use the context that init stored.
 */
package com.sellelor.uc.base.log;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.TimerUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
public class CrashHandler2 implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler2";
    /**
     * Created eagerly when the class loads, so getInstance returns the same object every time.
     */
    private static CrashHandler2 instance = new CrashHandler2();
    
    /** 系统默认的UncaughtException处理类 */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context context;
    
    /** 保证只有一个CrashHandler实例 */
    private CrashHandler2() {}

    /** 获取CrashHandler实例 ,单例模式 */
    public static CrashHandler2 getInstance() {
        return instance;
    }
    
    /**
     * 初始化
     * 
     * @param ctx
     */
    public void init(Context ctx) {
        context = ctx;
        // The previous default handler is saved before this object replaces it, so a crash can
        // still be passed on to it afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        
    }
    
    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash flag and the crash log are written before the toast and the restart are
        // attempted.
        markQuitByCrash(ex);//标识由于crash退出
        // The toast is handed to TimerUtil.post2 rather than shown directly on the crashing
        // thread.
        TimerUtil.post2(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getResources().getString(R.string.crashnote), Toast.LENGTH_LONG).show();
            }
        });
        // 必要时重启程序
        handleRestart();

        if (mDefaultHandler != null) {
            try {
                // The one-second sleep happens only when a previous handler exists. Any exception
                // from the sleep or from that handler is swallowed, so the exit call below is
                // still reached if the handler returns.
                Thread.sleep(1000);
                mDefaultHandler.uncaughtException(thread, ex);
            }
            catch (Exception e) {
                
            }
        }

        MyApplication.getInstance().exit(true);
    }
    
    /**
     * Restarts are rate-limited by the saved crash-boot time, which must be more than 10 seconds
     * old. Example: with the last crash at 100000 ms and now at 105000 ms, the difference is 5000,
     * so nothing happens and the stored time is kept. At 111000 ms the difference is 11000, which
     * passes, and the stored time is updated before the restart is tried.
     */
    private void handleRestart() {
        long currentTimeMillis = System.currentTimeMillis();
        long crashTime = ConfigPrefs.getInstance().getLong2("config_crashboot_time");
        if (currentTimeMillis - crashTime > 10 * 1000) {
            ConfigPrefs.getInstance().putLong("config_crashboot_time", currentTimeMillis);
            try {
                // 重启应用
                if (CalendarSdkUtil.isCalendarSdkAlone()) {
                    LogUtil.error(TAG, "sdk lead to crash...");
                    MyApplication.getInstance().clearUserCache();
                } else {
                    Intent mIntent = new Intent(context, SplashActivity.class);
                    
                    // FLAG_ONE_SHOT lets this pending intent fire only once. The RTC alarm opens
                    // the splash activity one second from now and does not wake a sleeping device.
                    PendingIntent restartIntent = PendingIntent.getActivity(context, 0, mIntent, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
                }
            } catch (Exception e) {
                // A failure while scheduling the restart is only logged, so the crash handling
                // continues.
                LogUtil.error(TAG, "first class error:" + e);
            }
        }
    }
    
    /**
     * crash退出标识
     * @param ex throwable对象
     */
    private boolean markQuitByCrash(Throwable ex) {
        // 标识应用程序由于crash退出
        ConfigPrefs.getInstance().putBoolean("last_quit_by_crash", true);
        
        saveCrashLog(ex);
        
        return true;
    }

    /**
     * 保存crash的错误信息到本地
     * @param throwable Throwable
     */
    private void saveCrashLog(Throwable throwable) {
        // The device info is put in front of the trace text in the single logged entry.
        String deviceInfo = DeviceUtil2.getDeviceInfoString(context);
        
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // printStackTrace already prints the Caused by sections, so each cause in this loop
        // appears a second time as its own full trace.
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        String result = writer.toString();
        printWriter.close();
        String errorLog = deviceInfo + result;
        // The entry is logged at error level, then flushed at once, because LogService otherwise
        // keeps debug lines in memory until 50 are queued.
        LogUtil.error(TAG, errorLog);
        // 立刻写入文件
        LogService.flushAndroidLogs();
    }
    
}
