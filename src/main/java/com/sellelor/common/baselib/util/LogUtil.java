/*
 * Routes every public d/i/w/e overload into one private log method. That method wraps the tag in
 * square brackets, formats the message with String.format and its arguments, and appends the
 * throwable's string form when one is given. It then hands the text to LogBaseUtil.INSTANCE at the
 * matching level. Levels at or above LOG_LEVEL are printed, and WARN, ERROR and ASSERT all go to
 * LogBaseUtil's e method. A format failure never escapes: it is reported through LogBaseUtil and
 * the message is printed unformatted.
 */
package com.sellelor.common.baselib.util;

import android.content.Context;
import android.util.Log;

/**
 * Formats log messages and forwards them to LogBaseUtil.
 */
public class LogUtil {

    /**
     * Placed between the bracketed tag and the message: tag "Net", message "code=%d" and argument
     * 404 print "[Net] code=404".
     */
    private static final String PREFIX = " ";
    /**
     * Threshold compared with the requested level; Log.DEBUG is 3 and Log.VERBOSE is 2, so of the
     * handled levels only verbose entries are dropped.
     */
    private static final int LOG_LEVEL = Log.DEBUG;

    private LogUtil() {
    }

    public static void d(String tag, String message, Object... args) {
        log(tag, Log.DEBUG, message, args);
    }

    /**
     * Throwable overloads pass no format arguments, yet the message still goes through
     * String.format; a literal percent sign such as "50%" makes it throw and takes the fallback
     * path.
     */
    public static void d(String tag, String message, Throwable tr) {
        log(tag, tr, Log.DEBUG, message);
    }

    public static void i(String tag, String message, Object... args) {
        log(tag, Log.INFO, message, args);
    }

    public static void i(Context context, String tag, String message, Object... args) {
        log(context, tag, null, Log.INFO, message, args);
    }

    public static void i(String tag, String message, Throwable tr) {
        log(tag, tr, Log.INFO, message);
    }

    public static void w(String tag, String message, Object... args) {
        log(tag, Log.WARN, message, args);
    }

    public static void w(String tag, String message, Throwable tr) {
        log(tag, tr, Log.WARN, message);
    }

    public static void e(String tag, String message, Object... args) {
        log(tag, Log.ERROR, message, args);
    }

    public static void e(String tag, String message, Throwable tr) {
        log(tag, tr, Log.ERROR, message);
    }

    private static void log(String tag, int level, String message, Object... args) {
        log(tag, null, level, message, args);
    }

    /**
     * Both shorter overloads end here with a null context, and the tag-only overload also with a
     * null throwable.
     */
    private static void log(String tag, Throwable tr, int level, String message, Object... args) {
        log(null, tag, tr, level, message, args);
    }

    private static void log(Context context, String tag, Throwable tr, int level, String message, Object... args) {
        tag = "[" + tag + "]";
        // A null message becomes empty so formatting does not fail on it and the tag is still
        // printed.
        if (message == null) {
            message = "";
        }

        try {
            message = String.format(PREFIX + message, args);
        } catch (Exception e) {
            // Reported at error level whatever level was requested.
            String logInfo = "log->exception:" + e.getMessage() + "\n " + "tag = " + tag + ", level = " + level + ", message = " + message + ", args = " + args;
            LogBaseUtil.INSTANCE.e(logInfo);
            // Placeholders such as %s stay literally in the printed text.
            message = PREFIX + message;
        }

        // A level outside VERBOSE..ASSERT matches no case and prints nothing.
        switch (level) {
            case Log.VERBOSE:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.v(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.v(tag + message + tr);
                    }
                }
                break;
            case Log.DEBUG:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.d(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.d(tag + message + tr);
                    }
                }
                break;

            case Log.INFO:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.i(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.i(tag + message + tr);
                    }
                }
                break;
            // Warnings go through LogBaseUtil's e method, the same as ERROR and ASSERT.
            case Log.WARN:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.e(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.e(tag + message + tr);
                    }
                }
                break;
            case Log.ERROR:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.e(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.e(tag + message + tr);
                    }
                }
                break;
            case Log.ASSERT:
                if (level >= LOG_LEVEL) {
                    if (tr == null) {
                        LogBaseUtil.INSTANCE.e(tag + message);
                    } else {
                        LogBaseUtil.INSTANCE.e(tag + message + tr);
                    }
                }
                break;
        }
    }

    /**
     * Logs at WARN level with an empty tag, so the output starts with "[]".
     */
    public static void i(String message, Object... args) {
        log("", null, Log.WARN, message, args);
    }

    public static void v(String tag, String message, Throwable tr) {
    }

    public static void v(String tag, String message, Object... args) {
    }
}
