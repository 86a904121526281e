/*
 * Installs one shared handler as the process-wide default for uncaught exceptions and chains to
 * the handler it replaced. init is the only thing that installs it; uncaughtException writes the
 * thread name and stack text as a fatal log line, then forwards the same thread and throwable.
 */
package com.sellelor.sdk.control.common;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

/**
 * Writes an uncaught exception to the SDK's log, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        // The check keeps a second init from saving this handler as its own previous, which would
        // make uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        CLogCatAdapter.logFatal(TAG, "crash in " + thread.getName() + ": " + CLogCatAdapter.getStackTraceText(throwable));
        // With no earlier handler, the log line is all that happens.
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
