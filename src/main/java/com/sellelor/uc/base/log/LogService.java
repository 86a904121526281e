/*
 * Android service and static log store that buffers lines in memory and writes them to dated files
 * in the storage log directory. onCreate creates the files and deletes expired ones on a pool
 * thread, onStartCommand puts the service in the foreground and asks to be recreated, and
 * onDestroy starts it again. Debug lines are batched 50 at a time, while conference lines are
 * flushed on every append. flushLogs snapshots a buffer and hands it, with its file and an
 * optional listener, to a LogWriterTask. All this state is static and shared by every caller;
 * until initLogFiles has run, the file fields are null and flushes pass null to LogWriterTask.
 */
package com.sellelor.uc.base.log;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sellelor.common.baselib.util.LogBaseUtil;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.util.ArgTask;
import com.sellelor.uc.base.util.CalendarSdkUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.NotificationHelper;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.settings.AppStartupHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 日志记录服务
 */
public class LogService extends Service {
    private static final String TAG = LogService.class.getSimpleName();

    private static File logDir;
    private static File androidLogFile; //手机调试日志
    private static File conferenceLogFile; //会议日志
    /**
     * Date string, in DateUtil2 format 2, for which the current files were created;
     * shouldRotateLogFiles compares it with today.
     */
    private static String logDate;
    /**
     * Synchronized lists, because loggers on any thread append while flushLogs drains them. The
     * initial capacity of 50 matches the batch size in queueAndroidLog.
     */
    private static List<String> androidLogBuffer = Collections.synchronizedList(new ArrayList<String>(50));
    private static List<String> conferenceLogBuffer = Collections.synchronizedList(new ArrayList<String>(50));
    /**
     * Last upload started, kept so that cancelUpload can reach it.
     */
    private static LogUploader uploadTask;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.info(TAG, "onCreate");

        scheduleInitTask();
    }

    private void scheduleInitTask() {
        // File creation and cleanup run on a pool thread, so onCreate returns without doing disk
        // work.
        ThreadPools.post(new Runnable() {
            @Override
            public void run() {
                initLogFiles();
                deleteExpiredLogs();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.startForegroundNotification(this);
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY;
    }
    
    /**
     * Synchronized, and returns early once androidLogFile is set, so the files are created only
     * once per process however often this is called.
     */
    public static synchronized void initLogFiles() {
        if (null != androidLogFile) return;

        String date = DateUtil2.formatDate(new Date(), 2);
        String logDirPath = StoragePaths.getLogDir();
        LogUtil.info(TAG, "init log dir: " + logDirPath);

        if (CalendarSdkUtil.isCalendarSdkAlone()) {
            LogBaseUtil.INSTANCE.init(logDirPath + "base");
        }

        logDir = new File(logDirPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        androidLogFile = createLogFile(logDirPath, "UC_Android_", date, 0, ".log");
        // The device info line is written straight after the files exist, and logDate is set last.
        conferenceLogFile = createLogFile(logDirPath, "UC_Conference_", date, 0, ".log");
        // The file-transport file is created but no field keeps it; extractLogDate still matches
        // its prefix during cleanup.
        createLogFile(logDirPath, "UC_FileTransport_", date, 0, ".log");

        // append device info
        writeDeviceInfo();

        // set current date=createdDate
        logDate = date;
    }

    /**
     * Recursively picks the first file in the series that is missing or at most 5 MB; index 0 has
     * no numeric suffix. Example: if UC_Android_<date>.log is 6 MB and UC_Android_<date>_1.log is
     * 1 MB, the call for index 0 recurses to index 1 and returns the _1 file.
     */
    private static File createLogFile(String baseDir, String prefix, String date, int index, String postfix) {
        final String idx = index > 0 ? "_" + String.valueOf(index) : "";
        String logFileName = prefix + date + idx + postfix;
        File logFile = new File(baseDir, logFileName);
        LogUtil.logAtLevel(TAG, Log.DEBUG, "initLogFile->logFilePath=%s", logFile.getAbsolutePath());
        try {
            // A file of exactly 5242880 bytes is still reused; only a longer one moves on to the
            // next index.
            if (logFile.exists()) {
                // 超过5MB时换用下一个序号的文件
                if (logFile.length() > 5242880L) {
                    return createLogFile(baseDir, prefix, date, index + 1, postfix);
                }
            } else {
                logFile.createNewFile();
            }
            // ownerOnly=true grants write and read to the owner only.
            logFile.setWritable(true, true);
            logFile.setReadable(true, true);
        } catch (IOException e) {
            // A failure to create the file is only logged, and the File object is returned anyway.
            Log.w(TAG, "initLogFile->io exception: " + e.getMessage());
        }

        return logFile;
    }


    /**
     * 添加调试日志
     */
    public static void appendAndroidLog(String logStr) {
        if (null != logStr) {
            queueAndroidLog(logStr);
        }
    }
    
    /**
     * 添加会议日志
     */
    public static void appendConferenceLog(String logStr) {
        // Conference lines are not batched; each call flushes the buffer.
        if (null == logStr) return;

        conferenceLogBuffer.add(logStr);
        flushConferenceLogs();
    }

    private static void queueAndroidLog(String logStr) {
        androidLogBuffer.add(logStr);
        // Fewer than 50 lines stay in memory until a later forced flush, such as the crash
        // handler's or one done for an upload.
        if (androidLogBuffer.size() >= 50) {
            flushAndroidLogs();
        }
    }

    /**
     * 添加调试日志并立即写入
     */
    private static void writeAndroidLog(String logStr) {
        // Used for the device info so that it is written as soon as the files are created.
        androidLogBuffer.add(logStr);
        flushAndroidLogs();
    }

    public static void flushAndroidLogs() {
        flushLogs(null, androidLogBuffer, androidLogFile);
    }

    private static void flushConferenceLogs() {
        flushLogs(null, conferenceLogBuffer, conferenceLogFile);
    }

    /**
     * 记录设备信息
     */
    private static void writeDeviceInfo() {
        Context context = MyApplication.getAppContext();
        writeAndroidLog(DeviceUtil2.getDeviceInfoString(context));
    }

    /**
     * Synchronized on the class so that two flushes never take the same lines. The buffer is
     * copied and cleared, and the copy is written by a LogWriterTask on DEFAULT_EXECUTOR, which
     * also receives the listener. An empty buffer calls the listener at once with null and starts
     * no task.
     */
    private static synchronized void flushLogs(OnFinishListener listener, List<String> buffer, File file) {
        if (buffer.isEmpty()) {
            if (null != listener) listener.onFinish(null);
            return;
        }
        
        String[] logs = buffer.toArray(new String[buffer.size()]);
        buffer.clear();
        new LogWriterTask().executeOnExecutor(ThreadPools.DEFAULT_EXECUTOR, logs, file, listener);
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        stopForeground(true);
        // Starts the service again through AppStartupHelper while it is being destroyed.
        AppStartupHelper.startLogService();
        super.onDestroy();
    }

    /**
     * Returns true when either file field is unset or the file is missing on disk, or when today's
     * format-2 date differs from logDate. It also returns true when either file has reached
     * 5242880 bytes; this check is inclusive, whereas createLogFile moves on only past that size.
     */
    public static boolean shouldRotateLogFiles() {
        if (null == androidLogFile) {
            return true;
        } else if (!androidLogFile.exists()) {
            return true;
        } else if (null == conferenceLogFile) {
            return true;
        } else if (!conferenceLogFile.exists()) {
            return true;
        }

        String today = String.valueOf(DateUtil2.formatDate(new Date(), 2));
        if (!today.equals(logDate)) return true;

        return androidLogFile.length() >= 5242880L
                || conferenceLogFile.length() >= 5242880L;
    }

    /**
     * The pending debug lines are flushed first, and only the listener sends JOB_START and queues
     * the LogUploader on SINGLE_EXECUTOR. With an empty buffer the listener runs at once on the
     * calling thread; otherwise it goes to the LogWriterTask.
     */
    public static void uploadLogs(final JobHandler handler) {
        flushLogs(new OnFinishListener() {
            @Override
            public void onFinish(Object result) {
                handler.sendEmptyMessage(JobHandler.JOB_START);
                uploadTask = new LogUploader(handler);
                ThreadPools.SINGLE_EXECUTOR.execute(uploadTask);
            }
        }, androidLogBuffer, androidLogFile);
    }

    public static void uploadLog(JobHandler handler) {
        uploadLogs(handler);
    }

    public static void cancelUpload() {
        if (null != uploadTask) {
            // The cancel call runs on DEFAULT_EXECUTOR through an ArgTask holding the uploader.
            // The field is cleared straight away, so a second call before that task runs does
            // nothing.
            ThreadPools.execute(new ArgTask<LogUploader>(new LogUploader[]{uploadTask}) {
                @Override
                public void execute(LogUploader... args) {
                    if (null != args && args.length > 0) {
                        LogUploader task = args[0];
                        if (null != task) task.cancel();
                    }
                }
            }, ThreadPools.DEFAULT_EXECUTOR);
            uploadTask = null;
        }
    }

    /**
     * 删除太久的Log文件
     */
    private void deleteExpiredLogs() {
        // Does nothing if initLogFiles never set logDir. Subdirectories other than breakpad are
        // skipped. Top-level files are deleted when the date parsed from their name is more than 3
        // days old, and files whose name yields no date are kept.
        if (null == logDir) return;

        File[] files = logDir.listFiles();
        if (null != files && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isDirectory()) {
                    // The substring removes the trailing slash, so the name compared is breakpad.
                    if (file.getName().equals("breakpad/".substring(0, "breakpad/".length() - 1))) {
                        deleteExpiredLogsIn(file);
                    }
                } else {
                    String filedate = extractLogDate(file.getName());
                    if (isLogExpired(filedate)) {
                        file.delete();
                    }
                }
            }
        } else {
            Log.d(TAG, "deleteExpiredLog->there is no logfile in path " + logDir.getAbsolutePath());
        }
    }

    /**
     * Uses each file's last-modified time rather than its name. Example: run at noon, the cutoff
     * is noon three days earlier, so a file last modified at 11:00 that day is deleted and one
     * modified at 13:00 is kept.
     */
    private void deleteExpiredLogsIn(File dir) {
        if (dir != null) {
            File[] files = dir.listFiles();
            if (null != files && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, -3);
                    Date expireDate = calendar.getTime();

                    calendar.setTimeInMillis(file.lastModified());
                    Date fileDate = calendar.getTime();

                    if (fileDate != null && fileDate.before(expireDate)) {
                        file.delete();

                        Log.d(TAG, "delete expired log success,the log path is:" + file.getAbsolutePath());
                    }
                }
            } else {
                Log.d(TAG, "deleteExpiredLog->there is no logfile in path " + dir.getAbsolutePath());
            }
        }
    }

    /**
     * Takes the text between the first known prefix and the last dot, trying the Android,
     * FileTransport, Conference and AccessClient prefixes in that order. Example:
     * UC_Conference_X.log gives X and UC_Android_X_1.log gives X_1, while a name matching no
     * prefix gives null.
     */
    private String extractLogDate(String logname) {
        String logDate = null;

        int i = logname.lastIndexOf(".");
        int prefixIndex = logname.indexOf("UC_Android_");
        if (prefixIndex >= 0 && i > 0) {
            logDate = logname.substring(prefixIndex + "UC_Android_".length(), i);
        } else {
            prefixIndex = logname.indexOf("UC_FileTransport_");
            if (prefixIndex >= 0 && i > 0) {
                logDate = logname.substring(prefixIndex + "UC_FileTransport_".length(), i);
            } else {
                prefixIndex = logname.indexOf("UC_Conference_");
                if (prefixIndex >= 0 && i > 0) {
                    logDate = logname.substring(prefixIndex + "UC_Conference_".length(), i);
                } else {
                    prefixIndex = logname.indexOf("UC_AccessClient_");
                    if (prefixIndex >= 0 && i > 0) {
                        logDate = logname.substring(prefixIndex + "UC_AccessClient_".length(), i);
                    }
                }
            }
        }

        return logDate;
    }

    /**
     * The log counts as expired only if its date is strictly before now minus 3 days. When
     * DateUtil2.parseDate returns null, the answer is false, so the file is kept.
     */
    public boolean isLogExpired(String logDateStr) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -3);
        Date expireDate = calendar.getTime();

        Date logDate = DateUtil2.parseDate(logDateStr, 2);
        if (null != logDate) {
            return logDate.before(expireDate);
        } else {
            return false;
        }
    }
}
