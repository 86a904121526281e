/*
 * Reacts to a log upload job and reports its progress through a CalendarCallback. start reports
 * progress. succeed expects the uploaded file's URL as a String and submits it, together with the
 * log name and the configured user id, in a CommitFeedbackTask, whose Integer result picks
 * onSuccess for 0 or onFail with the code. failed passes codes 5 and 33 through unchanged and
 * reports every other value as -1.
 */
package com.sellelor.sdkalone.upload;

import android.content.Context;
import android.text.TextUtils;

import com.sellelor.sdkalone.CalendarCallback;
import com.sellelor.sdkalone.CalendarSdkManager;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.activity.settings.CommitFeedbackTask;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;

public class LogUploadHandler extends JobHandler
{
    private Context context = null;
    private String logName = null;
    /**
     * Every handler path calls this callback, so it must not be null.
     */
    private CalendarCallback callback = null;

    public LogUploadHandler(String logName, CalendarCallback callback)
    {
        this.context = MyApplication.getAppContext();
        this.logName = logName;
        this.callback = callback;
    }

    @Override
    protected void start(Object value)
    {
        super.start(value);
        LogUtil.info("UploadHandler", "start to upload log to server");
        callback.onProcess();
    }

    @Override
    protected void succeed(Object value)
    {
        super.succeed(value);
        LogUtil.info("UploadHandler", "prepare to commit feedback");
        // A null value also fails instanceof, so a missing URL is reported as onFail(-1).
        if (value instanceof String == false)
        {
            LogUtil.error("UploadHandler", "succeed->the value of callback not instanceof String or null");
            callback.onFail(-1);
            return;
        }
        final String url = (String) value;
        LogUtil.info("UploadHandler", "upload log to fs success! （URL -> %s）", url);
        // With an empty URL the method ends here without calling either onSuccess or onFail.
        if (!TextUtils.isEmpty(url))
        {
            // The lambda casts the task's result to Integer; 0 means the feedback was committed,
            // and any other value is forwarded to onFail.
            CommitFeedbackTask commitTask = new CommitFeedbackTask(context, url, logName, false, result -> {
                int errCode = (Integer) result;
                if (errCode == 0)
                {
                    callback.onSuccess();
                }
                else
                {
                    callback.onFail(errCode);
                }
            });
            // The feedback content is the user id from the SDK's current calendar config.
            commitTask.setContent(CalendarSdkManager.getInstance().getCalendarConfig().getUserId());
            // The task runs on the shared ThreadPools.TASK_EXECUTOR rather than the AsyncTask
            // default executor.
            commitTask.executeOnExecutor(ThreadPools.TASK_EXECUTOR);
        }
    }

    @Override
    protected void failed(Object value)
    {
        super.failed(value);
        // Null or a non-Integer value is reported as -1.
        if (value instanceof Integer == false)
        {
            LogUtil.error("UploadHandler", "failed->the value of callback not instanceof Integer or null");
            callback.onFail(-1);
            return;
        }
        final int errCode = (int) value;
        // Only 5 and 33 reach the caller as themselves; for example, a failure code of 7 is
        // reported as -1.
        switch (errCode)
        {
            case 5:
            {
                callback.onFail(5);
                break;
            }
            case 33:
            {
                callback.onFail(33);
                break;
            }
            default:
            {
                callback.onFail(-1);
                break;
            }
        }
    }
}
