/*
 * Tests two logging helpers under Robolectric. CLogCatAdapter's first start creates a log folder
 * under external storage, and each log call writes a line there and mirrors it to logcat.
 * BackgroundRunner is expected to run queued lambdas in the order they were submitted. The first
 * test must call start before any log call. The second test waits on a latch rather than sleeping,
 * so it ends as soon as all three actions report.
 */
package com.ZalneTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import unnamed.BackgroundRunner;

/** The logging libraries: log4j file logging with logcat, and the background runner. */
@RunWith(RobolectricTestRunner.class)
public class LoggingTest {
    @Test
    public void logLinesGoToTheLogFileAndLogcat() throws Exception {
        // The first start succeeds and fixes the folder as "qslogs". A second start, even with a
        // different folder, returns false, so the file read below is expected under qslogs.
        assertTrue(CLogCatAdapter.start(CLogCatAdapter._LOGCAT_MODE_.NON_SERVICE_MODE, RuntimeEnvironment.getApplication(), "qslogs"));
        assertFalse(CLogCatAdapter.start(CLogCatAdapter._LOGCAT_MODE_.NON_SERVICE_MODE, RuntimeEnvironment.getApplication(), "other"));

        CLogCatAdapter.logWarn("Net", "link up");
        // The file is asserted to hold exactly one line after both calls, so this error call with
        // an empty message must add no line.
        CLogCatAdapter.logError("Net", "");

        File log = new File(Environment.getExternalStorageDirectory(), "qslogs/Log.log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("WARN") && text.contains("Net-Net:link up"));
        assertEquals(1, text.split("\n").length);
        // Logcat gets the message under the tag "QSAppLogs" with a trailing newline, while the
        // file line is only matched with contains.
        assertEquals("Net-Net:link up\n", ShadowLog.getLogsForTag("QSAppLogs").get(0).msg);
    }

    @Test
    public void backgroundRunnerRunsQueuedActionsInOrder() throws Exception {
        List<Integer> done = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch latch = new CountDownLatch(3);
        for (int i = 1; i <= 3; i++) {
            // The loop variable is copied to an effectively final local, so each lambda captures
            // its own value (1, 2, 3).
            int n = i;
            BackgroundRunner.runInBackground(() -> {
                done.add(n);
                latch.countDown();
                // The runner takes a Kotlin function type that returns Unit, so the Java lambda
                // must return Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }
        // Five seconds bounds the wait. The synchronized list lets the worker thread add entries
        // while this thread later reads them.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(java.util.Arrays.asList(1, 2, 3), done);
    }
}
