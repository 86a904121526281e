/*
 * Checks that log lines and uncaught exceptions end up in the log files kept under
 * StoragePaths.getLogDir(). The first test finds the LogService start that the app requested at
 * launch and creates that service. It writes and flushes a log line, then drives CrashHandler2
 * with a crash. It checks that the crash reaches the previous handler, sets the crash flag, is
 * logged and schedules a restart of SplashActivity. The second test checks that a second crash
 * right after a restart schedules no further restart. The class-level shadow lets the device info
 * written to each log file read process memory.
 */
package com.sellelor.uc.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;

import com.sellelor.uc.HostTestSupport;
import com.sellelor.uc.activity.login.SplashActivity;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Job 4: the log service keeps the app's log lines in its log files, and a crash is written there too. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LogServiceTest.DeviceMemory.class)
public class LogServiceTest {
    /** A device reports its processes' memory, which the device info in each log file names; Robolectric reports none. */
    @Implements(ActivityManager.class)
    public static class DeviceMemory extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // One empty MemoryInfo per call is enough for the log's device info to be built.
            return new Debug.MemoryInfo[]{new Debug.MemoryInfo()};
        }
    }

    /**
     * The default handler as it was when this test instance was made; tearDown puts it back so the
     * crash handlers installed here do not outlive the test.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    private static String debugLog() throws Exception {
        StringBuilder text = new StringBuilder();
        File[] files = new File(StoragePaths.getLogDir()).listFiles();
        // listFiles gives null when the directory is missing, which counts as an empty log.
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith("UC_Android_")) {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            }
        }
        return text.toString();
    }

    @Test
    public void logLinesAndCrashesReachTheDebugLogFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service the app started at launch.
        Intent started = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> LogService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
        // Clearing the static file reference makes the service open a new log file, as it would in
        // a fresh process.
        Field logFile = LogService.class.getDeclaredField("androidLogFile"); // a new process has no log file yet
        logFile.setAccessible(true);
        logFile.set(null, null);
        Robolectric.buildService(LogService.class, started).create();
        // The service's file is ready once a UC_Android_ file exists in the log directory.
        HostTestSupport.await(() -> new File(StoragePaths.getLogDir()).list((dir, name) -> name.startsWith("UC_Android_")).length > 0);

        LogUtil.info("Backup", "saved %d files", 3);
        // Log lines are buffered, so the flush is what puts them in the file the assertion reads.
        LogService.flushAndroidLogs();
        assertTrue(HostTestSupport.await(() -> debugLog().contains("UC->>saved 3 files")));

        // The crash handler that the app installed at launch, in front of the system's handler.
        Throwable[] passedOn = new Throwable[1];
        // The recording handler is installed before init so that CrashHandler2 captures it as the
        // handler to pass crashes on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn[0] = ex);
        CrashHandler2.getInstance().init(app);
        assertSame(CrashHandler2.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        IllegalStateException crash = new IllegalStateException("disk full");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

        // The crash must reach the captured handler after CrashHandler2 has done its own work.
        assertSame(crash, passedOn[0]);
        assertTrue(ConfigPrefs.getInstance().getBoolean("last_quit_by_crash"));
        assertTrue(HostTestSupport.await(() -> debugLog().contains("IllegalStateException: disk full")));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The restart is an alarm whose pending intent targets SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aCrashWithin10sOfTheLastRestartSchedulesNoSecondRestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConfigPrefs.getInstance().putLong("config_crashboot_time", 0L); // no restart before this test
        // A handler that does nothing keeps the passed-on crashes from ending the test.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
        CrashHandler2.getInstance().init(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("first"));
        // Cancelling the first alarm leaves the alarm list empty, so the assertion below sees only
        // what the second crash schedules.
        alarms.cancel(shadowOf(alarms).getNextScheduledAlarm().operation); // the restart alarm went off
        // The restarted app crashes again at once: no second restart, so no restart loop.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("again"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
