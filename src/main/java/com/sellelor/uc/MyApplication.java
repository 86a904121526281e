/*
 * Sets up process-wide services at startup and clears per-user state on logout or exit. onCreate
 * records the static instance and calls init, which starts the base library, app config, IM facade
 * and router in every process and sets the default locale. It then returns early in any process
 * whose name differs from the package name, so only the main process goes on to file transfer,
 * environment, logging, SDK, module routers, crash handler, startup tasks, emojis and activity
 * setup. exit and clearUserCache share one clear chain: clearUserCache calls clearDataCache, then
 * resets thread pools, session caches, database, preferences and the cached current-user file.
 */
package com.sellelor.uc;

import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.sellelor.common.baselib.BaselibManager;
import com.sellelor.common.baselib.util.SensorsManager;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.uc.activity.ActivityInitializer;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.common.ActivityStack;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.db.DBHelper;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.log.CrashHandler2;
import com.sellelor.uc.base.log.LogService;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.RouteNavigator;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.UiHandler;
import com.sellelor.uc.base.util.UILifecycleLogger;
import com.sellelor.uc.biz.conf.ConferenceManager;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.emojis.EmojiManager;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.biz.settings.LogoutTask;
import com.sellelor.uc.config.AppConfig;
import com.sellelor.uc.message.handler.MessageDispatcher;
import com.sellelor.wikiservice.WikiRouter;
import com.cydelix.sdk.TangInterface;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Application entry point. The static instance is assigned in onCreate (or, for the calendar SDK in a host
 * app, by getInstance(host)), so getInstance() and isCustom() need one of them to have run first; before
 * then getInstance() returns null.
 */
public class MyApplication extends Application {

    private static final String TAG = MyApplication.class.getSimpleName();

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /** The calendar SDK in a host app whose own Application is the process's: the SDK's MyApplication is one over the host's. */
    public static MyApplication getInstance(Application host) {
        // Only the first call builds the wrapper; later calls return that same object whatever
        // host is passed, and a later onCreate replaces it with the real Application.
        if (instance == null) {
            instance = new MyApplication();
            // Binding the host as base context makes context and resource calls on the wrapper
            // delegate to the host; onCreate is not called on this path, so init does not run.
            instance.attachBaseContext(host);
        }
        return instance;
    }

    public static Application getAppContext() {
        // Read from the utility library, not from the static field, so it does not depend on
        // onCreate having run.
        return Utils.getApp();
    }


    /**
     * Main application entry, only one instance in a application
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");
        // Assigned before init so that code reached from init which calls getInstance() sees this
        // object rather than null.
        instance = this;
        init(this);
    }

    public void init(final Application application) {
        // Read once up front; its only use is to skip analytics setup when the calendar SDK runs
        // alone.
        final boolean isCalendarSdkAlone = CalendarSdkUtil.isCalendarSdkAlone();
        BaselibManager.INSTANCE.init(application);
        // AppConfig receives this object while the other calls receive the argument; the two are
        // the same object when init is called from onCreate.
        AppConfig.INSTANCE.init(this);

        ImFacade.init(application);

        // Done in every process and before the module lookups below, because the TudouRouter
        // lookup goes through ARouter navigation.
        initARouter(application);

        // set default language
        setLanguage();

        // attention: startup initialize only run in main process
        String processName = DeviceUtil2.getCurrentProcessName(application);
        // A null process name counts as the main process and startup continues; the comparison
        // ignores case, so a process named like "<package>:service" returns here.
        if (processName != null && !processName.equalsIgnoreCase(application.getPackageName())) {
            LogUtil.info(TAG, "enter the service process!");
            return;
        }

        // From here on the steps run only in the main process, one after another on the calling
        // thread, in this order.
        AppStartupHelper.initFsFileTransfer();

        AppStartupHelper.initEnv();

        AppStartupHelper.clearCommonState();

        AppStartupHelper.startLogService();

        AppStartupHelper.initTangSdk();
        if (!isCalendarSdkAlone) {
            // 神策初始化
            SensorsManager.INSTANCE.init(application);
        }

        final WikiRouter wikiRouter = RouteNavigator.INSTANCE.getWikiRouter();
        // A missing module is only logged and startup continues without it; the same holds for
        // TudouRouter below.
        if (wikiRouter != null) {
            wikiRouter.init(application);
        } else {
            LogUtil.error(TAG, "wikiRouter is null, invoke init method failed");
        }

        final TudouRouter tudouRouter = ARouter.getInstance().navigation(TudouRouter.class);
        if (tudouRouter != null) {
            tudouRouter.init(application);
        } else {
            LogUtil.error(TAG, "TudouRouter模块不存在，init接口调用失败");
        }

        CrashHandler2.getInstance().init(application);

        AppStartupHelper.startInitTask();

        EmojiManager.getInstance().loadEmojis(application);

        AppStartupHelper.initCommon(application);

        ActivityInitializer.getInstance().init(application);

        logVersionInfo(application);
        application.registerActivityLifecycleCallbacks(new UILifecycleLogger());
    }

    private void initARouter(Application application) {
        // What ARouter's registration plugin writes into LogisticsCenter in an APK build: the generated
        // route tables of the app and of arouter-api, registered before init.
        try {
            // register is looked up by name and made accessible; invoke is given a null target
            // because the method is static.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                // Each call passes a full class name, for example
                // "com.alibaba.android.arouter.routes.ARouter$$Root$$app".
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure is only logged; ARouter.init below still runs.
            LogUtil.error(TAG, "initARouter -> " + e);
        }
        ARouter.init(application);
    }

    public void setLanguage() {
        Locale locale;
        // From API 26 the display-category locale is read, since that category governs UI
        // language; older versions have only the single default.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }
        if (locale != null) {
            // Any language other than English becomes Chinese: a French default ends up "zh",
            // while "en" is left as it is. Only the JVM default locale changes here.
            if (!"en".equals(locale.getLanguage())) {
                Locale.setDefault(new Locale("zh"));
            }
        }
    }


    /**
     * application退出
     *
     * @param cancelNotify true-注销并清除用户缓存后立即结束进程 false-延迟结束进程
     */
    public void exit(final boolean cancelNotify) {
        // With true the user is logged out, caches are cleared and the process is killed after a
        // blocking one-second sleep; with false none of that clearing happens and the kill is
        // posted two seconds later.
        LogUtil.info(TAG, "exit->start, clearUserCache = " + cancelNotify);
        if (cancelNotify) {
            // The logout task runs on the shared executor while the rest of exit continues on this
            // thread; nothing waits for it except the sleep before the kill.
            new LogoutTask(getAppContext(), null, false).executeOnExecutor(ThreadPools.commonExecutor);
        }

        // Logs are flushed before activities finish and the process is killed, so the exit lines
        // above reach storage.
        LogService.flushAndroidLogs();
        ActivityStack.getInstance().finishAll(false);

        if (cancelNotify) {
            clearUserCache();
        }

        LogUtil.info(TAG, "exit->end");
        if (cancelNotify) {
            try {
                // Blocks the calling thread; if interrupted, the stack trace is printed and the
                // kill still happens.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Process.killProcess(Process.myPid());
        } else {
            // Posted to the UI handler, so exit returns at once and the kill runs two seconds
            // later on that handler's thread.
            UiHandler.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Process.killProcess(Process.myPid());
                }
            }, 2000);
        }
    }

    /**
     * 清除应用缓存
     */
    public void clearCache() {
        Log.i(TAG, "clearCache->");
        ConferenceRoomInfo.clearRoomList();
    }

    /**
     * 清除dataManager中缓存的数据
     */
    public void clearDataCache() {
        SessionMgr.getInstance().resetSessionState(true);

        ContacterManager.getInstance().reset();
        DiscussionManager.getInstance().reset();
    }

    /**
     * 清除用户产生的缓存数据
     */
    public void clearUserCache() {
        clearUserCache(null);
    }

    /**
     * downloadPath is handed only to DBHelper.recycle; the no-argument overload passes null.
     */
    public void clearUserCache(final String downloadPath) {
        LogUtil.info(TAG, "clearUserCache");
        long startTime = System.currentTimeMillis();

        clearDataCache();

        ThreadPools.reset();
        SessionManager2.getInstance().clearMemoryCache();

        DBHelper.recycle(downloadPath);
        MessageDispatcher.resetDisconnectTime();

        ConfigPrefs.clearUserInstance();

        ConferenceManager.getInstance().clearConfUpdateValues();

        SessionManager2.getInstance().clearGlobalParams();
        SessionManager2.getInstance().clearCurrentUser();
        Constants.versionInfo = null;

        // The file name is appended directly to the cache directory string.
        String curUserCachePath = StoragePaths.getCacheDir().concat("cur_user.cache");
        FileUtil.deleteFile(curUserCachePath);
        long endTime = System.currentTimeMillis();
        LogUtil.info(TAG, "clearUserCache->use time: %dms", (endTime - startTime));
    }

    @Override
    protected void finalize() throws Throwable {
        LogUtil.info(TAG, "finalize");
        // Runs when the object is finalized by the garbage collector, on the finalizer thread,
        // then shuts down file transfer.
        clearUserCache();
        FileTransportFS.fsUnInit();
        super.finalize();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the base context, so it runs after super.attachBaseContext has
        // attached it.
        MultiDex.install(this);
        Log.i(TAG, "attachBaseContext->");
    }

    /**
     * log版本信息
     */
    private void logVersionInfo(final Application application) {
        // The result reads like "uccalendar_sdk[<app version>] gnetmeeting_sdk[<sdk>]
        // gnettang_sdk[<tang>]", logged once at startup.
        final String appVersionInfo = "uccalendar_sdk[" + application.getString(R.string.app_version)
                + "] gnetmeeting_sdk[" + TangInterface.getSdkVersion() + "] gnettang_sdk["
                + TangInterface.getGnetTangVersion() + "]";
        LogUtil.info(TAG, "versionInfo: " + appVersionInfo);
    }

    /**
     * 是否是客开客户端
     *
     * @return 是客开客户端返回true, 否则返回false
     */
    public static boolean isCustom() {
        // Goes through the static instance, so it throws NullPointerException if neither onCreate
        // nor getInstance(host) has run.
        return MyApplication.getInstance().getResources().getBoolean(R.bool.custom_client);
    }
}
