/*
 * Forwards file-server download progress to an optional listener, after unregistering finished or
 * failed downloads from FileTransportManager. Each callBack records the latest percent. The task
 * keyed by localKey is removed when result is 0 and percent reaches 100, or when result is
 * nonzero. Only then are the same arguments passed to the listener, so a completed task is already
 * unregistered by the time the listener hears of it. The AsyncTask field is only stored for
 * callers; nothing here runs or cancels it.
 */
package com.sellelor.uc.base.file;

import android.os.AsyncTask;

import com.sellelor.uc.base.log.LogUtil;

/** 
 * DefaultFSDownloadCallBack
 * 服务器文件下载回调函数
 */
public class DefaultFSDownloadCallBack implements FileTransportFS.FSDownloadCallBack
{
    private static final String TAG = "DefaultFSDownloadCallBack";
    
    private long taskId;
    
    /**
     * Key used to remove this download from FileTransportManager; callBack removes by this value,
     * not by taskId.
     */
    private long localKey;
    
    /**
     * Latest percent passed to callBack, exposed through getPercent; transient keeps it out of
     * Java serialization.
     */
    private transient int percent;
    
    private FileTransportFS.FSDownloadCallBack listener;
    
    private AsyncTask task;
    
    public DefaultFSDownloadCallBack(long taskId, long localKey, FileTransportFS.FSDownloadCallBack listener)
    {
        this.taskId = taskId;
        this.localKey = localKey;
        this.listener = listener;
    }
    
    @Override
    public void callBack(long taskId, String downUrl, String localSavePath, int result, int percent)
    {
        this.percent = percent;
        // Result 0 means no error; progress below 100 leaves the task registered.
        if (result == 0)
        {
            if (percent >= 100)
            {
                FileTransportManager.instance().removeFsDownloadTask(localKey);
            }
        }
        else
        {
            LogUtil.warn(TAG, "callBack->taskId = %d, downUrl =%s, localSavePath = %s, result = %d, precent = %d", taskId, downUrl, localSavePath, result, percent);
            // Any nonzero result ends the task, whatever percent was reported.
            FileTransportManager.instance().removeFsDownloadTask(localKey);
        }
        
        // With no listener, callBack only does the bookkeeping above.
        if (listener != null)
        {
            listener.callBack(taskId, downUrl, localSavePath, result, percent);
        }
    }
    
    public long getTaskId()
    {
        return taskId;
    }
    
    public void setTaskId(long taskId)
    {
        this.taskId = taskId;
    }
    
    public long getLocalKey()
    {
        return localKey;
    }
    
    public int getPercent()
    {
        return percent;
    }
    
    public FileTransportFS.FSDownloadCallBack getListener()
    {
        return listener;
    }
    
    public void setListener(FileTransportFS.FSDownloadCallBack listener)
    {
        this.listener = listener;
    }
    
    public void setTask(AsyncTask task)
    {
        this.task = task;
    }
    
    public AsyncTask getTask()
    {
        return task;
    }
    
} // end of DefaultFSDownloadCallBack class
