/*
 * Logging front end in which every public method funnels into writeLog. writeLog formats the
 * message with a UC->> prefix and prints it to Logcat when its level reaches consoleLogLevel. When
 * the level reaches fileLogLevel, it also builds a line with time, tag, thread and level and
 * queues it in LogService's debug buffer in chunks of at most 4000 characters. The named wrappers
 * check consoleLogLevel before calling down, so a message below that threshold is dropped for both
 * outputs. logInfoChunks is a separate path that always prints at info level and sends its chunks
 * to LogService's conference log.
 */
package com.sellelor.uc.base.log;

import android.content.Context;
import android.util.Log;

import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.StringUtil2;

import java.util.Date;

/**
 * Log记录工具类
 */
public class LogUtil {
    static {
        // Runs once when the class is first loaded; it only prints this fixed line and changes no
        // threshold.
        Log.d("Log", "BuildConfig.Debug = false");
    }
    /********
     * 日志级别定义如下
     * LEVEL_NONE    0  nothing
     * LEVEL_EMERG   1  fatal problem
     * LEVEL_ERR     2  error message
     * LEVEL_WARNING 3  warning message
     * LEVEL_INFO    4  information
     * LEVEL_DEBUG   5  debugging
     * LEVEL_ALL     6  all, permit everything
     */
    enum TangLogLevel {
        /**
         * These file codes run the opposite way from the android.util.Log constants: a higher
         * number here means less severe. writeLog maps each Log level to one of them for the
         * written line and never chooses LEVEL_NONE.
         */
        LEVEL_NONE (0),
        LEVEL_EMERG (1),
        LEVEL_ERR (2),
        LEVEL_WARNING (3),
        LEVEL_INFO (4),
        LEVEL_DEBUG (5),
        LEVEL_ALL (6);
        
        private int value;
        TangLogLevel(int value) {
            this.value = value;
        }
    }
    
    /**
     * Both thresholds use the android.util.Log constants: a message is printed when its level is
     * at least consoleLogLevel and written to file when it is at least fileLogLevel. With both at
     * INFO, debug and verbose calls produce nothing.
     */
    public static int consoleLogLevel = Log.INFO;
    public static int fileLogLevel = Log.INFO;
    /**
     * Longest piece of message text put into one file or conference line; longer messages are
     * split.
     */
    private static int maxChunkSize = 4000;
    
    public static void debug(String tag, String message, Object... args) {
        if (consoleLogLevel <= Log.DEBUG) {
            logAtLevel(tag, Log.DEBUG, message, args);
        }
    }
    
    /**
     * The Throwable overloads pass no format arguments, yet the message still goes through
     * String.format. A literal % in it can throw there, and writeLog then falls back to the
     * unformatted text.
     */
    public static void debug(String tag, String message, Throwable throwable) {
        if (consoleLogLevel <= Log.DEBUG) {
            logWithThrowable(tag, throwable, Log.DEBUG, message);
        }
    }
    
    public static void verbose(String tag, String message, Object... args) {
        if (consoleLogLevel <= Log.VERBOSE) {
            logWithThrowable(tag, null, Log.VERBOSE, message, args);
        }
    }
    
    public static void info(String tag, String message, Object... args) {
        if (consoleLogLevel <= Log.INFO) {
            logWithThrowable(tag, null, Log.INFO, message, args);
        }
    }
    
    public static void info(String tag, String message, Throwable throwable) {
        if (consoleLogLevel <= Log.INFO) {
            logWithThrowable(tag, throwable, Log.INFO, message);
        }
    }
    
    public static void warn(String tag, String message, Object... args) {
        if (consoleLogLevel <= Log.WARN) {
            logWithThrowable(tag, null, Log.WARN, message, args);
        }
    }
    
    public static void warn(String tag, String message, Throwable throwable) {
        if (consoleLogLevel <= Log.WARN) {
            logWithThrowable(tag, throwable, Log.WARN, message);
        }
    }

    public static void error(String tag, String message, Object... args) {
        if (consoleLogLevel <= Log.ERROR) {
            logWithThrowable(tag, null, Log.ERROR, message, args);
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        if (consoleLogLevel <= Log.ERROR) {
            logWithThrowable(tag, throwable, Log.ERROR, message);
        }
    }

    /* The short names the callers use for the levels above. */
    public static void d(String tag, Throwable throwable, String message, Object... args) {
        if (consoleLogLevel <= Log.DEBUG) {
            logWithThrowable(tag, throwable, Log.DEBUG, message, args);
        }
    }

    public static void v(String tag, String message, Object... args) {
        verbose(tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        info(tag, message, args);
    }

    public static void i(String tag, String message, Throwable throwable) {
        info(tag, message, throwable);
    }

    public static void d(String tag, String message, Object... args) {
        debug(tag, message, args);
    }

    public static void d(String tag, String message, Throwable throwable) {
        debug(tag, message, throwable);
    }

    public static void w(String tag, String message, Object... args) {
        warn(tag, message, args);
    }

    public static void w(String tag, String message, Throwable throwable) {
        warn(tag, message, throwable);
    }

    public static void e(String tag, String message, Object... args) {
        error(tag, message, args);
    }

    public static void e(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /**
     * Unlike the named wrappers, this skips the consoleLogLevel pre-check, so writeLog alone
     * decides what is printed and written.
     */
    public static void logAtLevel(String tag, int level, String message, Object... args) {
        logWithThrowable(tag, null, level, message, args);
    }

    public static void logWithThrowable(String tag, Throwable throwable, int level, String message, Object... args) {
        writeLog(null, tag, throwable, level, message, args);
    }

    public static void writeLog(Context context, String tag, Throwable throwable, int level, String message, Object... args) {
        try {
            // The arguments are applied after the prefix is added, so the prefix becomes part of
            // the format string. If formatting throws, for a bad specifier or missing arguments,
            // the error goes to Logcat and the raw prefixed text is kept.
            message = String.format("UC->>" + message, args);
        } catch (Exception e) {
            Log.e("Log", "log->exception:" + e.getMessage() + "\n tag = " + tag + ", level = " + level + ", message = " + message + ", args = " + args);
            message = "UC->>" + message;
        }

        // This default is kept for a level that is none of the six Log constants. Such a level
        // prints nothing to Logcat but can still be written to file with this code.
        int logLevel = TangLogLevel.LEVEL_DEBUG.value;
        switch (level) {
            case Log.ERROR:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.e(tag, message);
                    } else {
                        Log.e(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_ERR.value;
                break;
            case Log.WARN:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.w(tag, message);
                    } else {
                        Log.w(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_WARNING.value;
                break;
            case Log.INFO:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.i(tag, message);
                    } else {
                        Log.i(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_INFO.value;
                break;
            case Log.DEBUG:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.d(tag, message);
                    } else {
                        Log.d(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_DEBUG.value;
                break;
            case Log.VERBOSE:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.v(tag, message);
                    } else {
                        Log.v(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_ALL.value;
                break;
            // ASSERT is printed through Log.e and recorded as LEVEL_EMERG.
            case Log.ASSERT:
                if (level >= consoleLogLevel) {
                    if (null == throwable) {
                        Log.e(tag, message);
                    } else {
                        Log.e(tag, message, throwable);
                    }
                }
                logLevel = TangLogLevel.LEVEL_EMERG.value;
                break;
        }

        // check if log need write
        if (level < fileLogLevel) return;

        // The file threshold is checked separately from the console check in the switch. Example:
        // with consoleLogLevel at WARN and fileLogLevel at INFO, logAtLevel at INFO skips Logcat
        // but is still written, whereas the info wrapper would have returned before reaching here.
        if (message.length() <= maxChunkSize) {
            writeToFile(context, logLevel, tag, message, throwable);
        } else {
            // Example: a 9000-character message gives two 4000-character chunks, each written with
            // a leading newline, then the remaining 1000 without one. The throwable is passed with
            // every chunk, so its stack trace is added to each line.
            while(message.length() > maxChunkSize) {
                String chunkMsg = message.substring(0, maxChunkSize);
                message = message.substring(maxChunkSize);
                writeToFile(context, logLevel, tag, "\n" + chunkMsg, throwable);
            }
            
            // log remaining message
            writeToFile(context, logLevel, tag, message, throwable);
        }
    }
    
    /**
     * Formats without the UC->> prefix, and only when arguments are given. It always prints at
     * info level and checks neither threshold. If formatting throws, the unformatted message is
     * used. The chunks go to the conference log, which LogService flushes on every append.
     */
    public static void logInfoChunks(String tag, Throwable throwable, String message, Object... args) {
        if (null != args && args.length > 0) {
            try {
                message = String.format(message, args);
            } catch (Exception e) {
                Log.e("Log", "log->exception:" + e.getMessage() + "\n tag = " + tag + ", message = " + message);
            }
        }

        if (null == throwable) {
            Log.i(tag, message);
        } else {
            Log.i(tag, message, throwable);
        }
        
        if (message.length() <= maxChunkSize) {
            writeToRemote(tag, message, throwable);
        } else {
            while(message.length() > maxChunkSize) {
                String chunkMsg = message.substring(0, maxChunkSize);
                message = message.substring(maxChunkSize);
                writeToRemote(tag, "\n" + chunkMsg, throwable);
            }
            
            // log remaining message
            writeToRemote(tag, message, throwable);
        }
    }
    
    /**
     * 把日志记录到Android本地文件
     */
    private static void writeToFile(Context context, int logLevel, String tag, String message, Throwable throwable) {
        // build log format: time, tag, thread name, thread id, file:line, level, message
        String appMsg = "%s , %s , %s, %d , \"%s.java : %d\" , %d , \"%s\"";
        // date
        String localTimeStr = DateUtil2.formatDate(new Date(), 4);
        // Each line holds the time, tag, thread name and thread id, then the tag again in place of
        // a file name with the line number from the throwable's top frame. Last come the
        // TangLogLevel code and the quoted message with any stack trace added. Example: an ERROR
        // in tag Foo with no throwable contains "Foo.java : -1" followed by code 2.
        long threadId = getThreadId();
        String threadName = getThreadName();
        String stackString = throwable == null ? "" : "\n" + Log.getStackTraceString(throwable);
        String logCon = String.format(appMsg, 
                localTimeStr, tag, threadName, threadId, tag, getLineNumber2(throwable), logLevel, message + stackString);
        // Goes through appendAndroidLog, so the line is batched and reaches disk only when 50
        // lines are queued or a flush is forced.
        LogService.appendAndroidLog(logCon);
    }
    
    private static void writeToRemote(String tag, String message, Throwable throwable) {
        // Chunks that StringUtil2.isEmpty reports as empty are dropped here, unlike in
        // writeToFile.
        if(StringUtil2.isEmpty(message)) return;
        
        // build log format: time, tag, thread name, thread id, file:line, message
        String appMsg = "%s , %s , %s, %d , \"%s.java : %d\", \"%s\"";
        // date
        String localTimeStr = DateUtil2.formatDate(new Date(), 4);
        long threadId = getThreadId();
        String threadName = getThreadName();
        String stackString = throwable == null ? "" : "\n" + Log.getStackTraceString(throwable);
        // Same layout as writeToFile, but without the level field.
        String logCon = String.format(appMsg, 
                localTimeStr, tag, threadName, threadId, tag, getLineNumber2(throwable), message + stackString);
        LogService.appendConferenceLog(logCon);
    }
    
    private static long getThreadId() {
        Thread current = Thread.currentThread();
        
        return current.getId();
    }
    
    private static String getThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * Reads the first frame of the throwable's own trace, which is where it was created, not where
     * the logging call was made. The result is -1 when there is no throwable or its trace is
     * empty.
     */
    private static int getLineNumber2(Throwable throwable) {
        int lineNum = -1;
        if(null != throwable) {
            StackTraceElement[] stackArr = throwable.getStackTrace();
            if(null != stackArr && stackArr.length > 0) {
                StackTraceElement element = stackArr[0];
                lineNum = element.getLineNumber();
            }
        }
        
        return lineNum;
    }
}
