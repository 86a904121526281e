/*
 * A singleton front end that owns one LogUploadTask, records the reporter details for each request
 * and runs the task on a new thread. initialize must come before uploadLog2, because uploadLog2
 * configures the task and onUploadFinished reads the stored context. A static upload state holds 8
 * after initialize, 3 while an upload is in progress, and otherwise the last result code.
 * onUploadFinished is the task's callback: it stores the code, resets auto-upload timing, writes
 * the auto-upload flag as false after a code-0 result and forwards the result to the most recent
 * listener.
 */
package com.ZalneTia.LogUploader;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Timer;

public class LogUploaderManager
{
    /**
     * onUploadFinished writes false under KEY_AUTO_UPLOAD in this preferences file after a code-0
     * result.
     */
    public static String PREFS_NAME = "SHAREDATA";
    public static String KEY_AUTO_UPLOAD = "ISAUTOUPLOADLOG";

    private static LogUploaderManager instance = null;
    private LogUploadTask logUploadTask; // 上传日志的异步任务
    /**
     * Static, so the state is shared by every caller through getUploadState.
     */
    private static int uploadState;

    private String sessionId;
    private String deviceId; // 设备id
    private String appVersion;// app版本号
    private String osVersion;// 操作系统版本号
    private String appName;// app名

    private long lastUploadTime; // 上次日志上传时间

    // 默认自动上传日志开关是打开的
    private static boolean autoUploadEnabled = true;
    private static int uploadChunkLimit = 50;
    private static int uploadRetryLimit = 10;

    // 自动上传日志上下文实体
    private Context context = null;
    private Timer uploadTimer; // 定时器
    private long lastAutoUploadTime = 0;  // 上次自动上传日志的时间戳
    private long pendingAutoUploadTime = 0; // 下次自动上传日志的时间戳

    private String phone = ""; // 手机号码
    private String email = ""; // 电子邮箱
    private String name = ""; // 姓名
    private String description = ""; // 描述
    private long userId = 0L;
    private String boxId = "";

    public String getSessionId()
    {
        return this.sessionId;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getAppVersion()
    {
        return this.appVersion;
    }

    public String getOsVersion()
    {
        return this.osVersion;
    }

    public String getAppName()
    {
        return this.appName;
    }

    public long getLastUploadTime()
    {
        return this.lastUploadTime;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    private String productVersion ;

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    private UploadListener uploadListener; // 上传日志的监听器


    private LogUploaderManager()
    {
    }

    /**
     * 获取单例对象
     *
     * @return instance单例对象
     */
    public static LogUploaderManager getInstance()
    {
        if (null == instance)
        {
            synchronized (LogUploaderManager.class)
            {
                if (instance == null)
                {
                    instance = new LogUploaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化日志上传任务
     *
     * @param context 应用上下文
     */
    public void initialize(Context context)
    {
        // 已经设置过任务,则直接返回
        if (logUploadTask != null)
        {
            if(LogUploadTask.isInitialized())
            {
                return;
            }
        }
        this.context = context;
        // 8 marks the state as initialized with no upload yet.
        uploadState = 8;
        logUploadTask = new LogUploadTask();
        // The static initialize is called through the instance, and this manager becomes the
        // result listener.
        logUploadTask.initialize(this.context, this);
    }

    /**
     * 上传日志，在异步线程中压缩日志并上传
     *
     * @param strLogPath  日志文件路径，不可为null。
     * @param prefix      日志压缩包的前缀，可为null。
     * @param sufix       日志压缩包的后缀，可为null，仅在prefix不为null时使用。
     * @param userId      用户id
     * @param listener    上传结束的监听器，可以为null.
     * @return 立即执行上传结果: 0表示已开始上传，1表示传入参数非法，3表示正在上传
     */
    public int uploadLog2(String strLogPath, String prefix, String sufix, long userId, String phone, String email, String name, String productVersion, String description, String boxId, UploadListener listener)
    {
        // The listener is replaced even when the call then returns 3, so the listener of a
        // rejected call receives the result of the upload already running.
        this.uploadListener = listener;

        if (uploadState == 3)
        {
            return 3;
        }
        Log.d("LogUploaderManager", "uploadLog() called with: strLogPath = [" + strLogPath + "], prefix = [" + prefix + "], suffix = [" + sufix + "], userId = [" + userId + "], phone = [" + phone + "], email = [" + email + "], name = [" + name + "], productVersion = [" + productVersion + "], description = [" + description + "], boxId = [" + boxId + "], listener = [" + listener + "]");
        setUserId(userId);
        setDescription(description);
        setEmail(email);
        setName(name);
        setPhone(phone);
        setProductVersion(productVersion);

        setBoxId(boxId);

        // Code 1 also covers a log path that cannot be created; a null strLogPath throws inside
        // configure.
        boolean isValid = logUploadTask.configure(LogUploadConfig.uploadUrl, strLogPath, prefix, sufix);

        if (!isValid)
        {
            Log.e("LogUploaderManager", "uploadLog: the input parameters are invalid");
            return 1;
        }
        // Set before the thread starts, so a call that arrives during the upload returns 3.
        uploadState = 3;
        new Thread(logUploadTask, "log_upload_task").start();
        return 0;
    }

    /**
     * 获取日志上传状态
     *
     * @return 上传状态：3表示正在上传，8表示已初始化，其他值为上次上传的结果
     */
    public static int getUploadState()
    {
        return uploadState;
    }

    /**
     * When called from LogUploadTask.run, this runs on the upload thread, so the listener is
     * called on that thread too.
     */
    public void onUploadFinished(int resultCode, String message)
    {
        uploadState = resultCode;
        Log.d("LogUploaderManager", "AutoUploadLogTask：onLogUploadDone: the result is "
                + resultCode + " and desc is " + message);
        if (autoUploadEnabled)
        {
            if (lastAutoUploadTime != 0)
            {
                // 重置上传日志时间
                lastAutoUploadTime = 0;
                // Both timestamps are reset before the timer is cancelled, so the next auto-upload
                // schedule starts from zero.
                pendingAutoUploadTime = 0;
                // 取消定时器
                uploadTimer.cancel();
            }
        }
        // 上传成功时，将自动上传日志开关置为false并持久化
        SharedPreferences perPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = perPreferences.edit();
        if (resultCode == 0)
        {
            editor.putBoolean(KEY_AUTO_UPLOAD, false);
        }
        // For codes other than 0, the commit writes no change.
        editor.commit();
        if (null != uploadListener)
        {
            uploadListener.onLogUploadDone(resultCode, message);
        }

    }
}
