/*
 * Tracks one chat message's upload through the extended callback, which reports three URLs. Only
 * finalUrl is used to rewrite the message; nstorUrl is only logged. Progress and failure go to the
 * session's JobHandler with the same 5-point throttle as the plain upload callback. A final or
 * failed callback removes the task by taskId and clears msg, listener and task. The seven-argument
 * callBack is empty, so updates arriving in that form change nothing.
 */
package com.sellelor.uc.base.file;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.APIFileDetailType;
import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.activity.chat.MediaHelper;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.biz.msgmgr.JobHandlerManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageSender;

public class DefaultFSUploadCallBack_Ex implements FileTransportFS.FSUploadCallBack_Ex
{
    private static final String TAG = "DefaultFSUploadCallBack_Ex";
    
    private long taskId;
    
    /**
     * Copied from the message at construction, so getLocalKey still answers after clear.
     */
    private long uploadKey;
    
    /**
     * Last percent sent to the UI, used as the throttle baseline in notifyUI.
     */
    private transient int percent;
    
    private FileTransportFS.FSUploadCallBack listener;
    
    private Message msg;
    
    private AsyncTask task;
    
    public DefaultFSUploadCallBack_Ex(Message msg)
    {
        this.msg = msg;
        // The message is read immediately, so the constructor needs a non-null msg.
        this.uploadKey = msg.getLocalKey();
    }
    
    @Override
    public void callBack(long taskId, String sourceUrl, String localSavePath, int result, int percent, String nstorUrl, String superGetUrl, String finalUrl)
    {
        LogUtil.debug(TAG, "callBack->taskId = %d, result = %d, percent = %d, downURL = %s", taskId, result, percent, nstorUrl);
        if (result == 0)
        {
            if (percent >= 100) // 上传结束回调
            {
                LogUtil.info(TAG, "callBack->downURL = %s", nstorUrl);
                // A completed upload without a final URL is reported as result 1, so the UI gets
                // JOB_FAILED and handleSucceed is skipped.
                if (TextUtils.isEmpty(finalUrl))
                {
                    result = 1;
                    notifyUI(result, percent);
                }
                else
                {
                    // Updates and delivers the message before the UI hears of completion.
                    handleSucceed(finalUrl);
                    notifyUI(result, percent);
                }
                // Completion is unregistered whether or not a final URL arrived; this must come
                // after notifyUI because clear nulls msg.
                removeCallBack(taskId);
            }
            else
            {
                notifyUI(result, percent);
            }
        }
        else
        {
            LogUtil.warn(TAG, "callBack->taskId = %d, downUrl =%s, localSavePath = %s, result = %d, precent = %d", taskId, nstorUrl, localSavePath, result, percent);
            notifyUI(result, percent);
            // Any nonzero result ends the task after the failure is posted.
            removeCallBack(taskId);
        }
    }
    
    @Override
    public void callBack(long taskId, String sourceUrl, String localSavePath, int result, int percent, String downUrl, String extra) {}
    
    /**
     * Same content rewrite as the plain upload callback: MediaContent gets a local path rebuilt
     * from the new URL, while APIImageContent keeps its old path as the local path.
     */
    private void handleSucceed(String media_down_url)
    {
        String localPath = "";
        String oldPath = "";
        Object msgContent = msg.getContent();
        if (msgContent instanceof MediaContent)
        {
            MediaContent content = (MediaContent)msg.getContent();
            oldPath = content.media_down_url;
            content.media_down_url = media_down_url;
            DaoFactory.getMessageDAO().saveOrUpdateTempMsg(msg);
            MessageSender.deliverMessage(msg);
            localPath = MediaHelper.getLocalPath(content.media_type, content.media_down_url);
        }
        else if (msgContent instanceof APIImageContent)
        {
            APIImageContent content = (APIImageContent)msg.getContent();
            oldPath = content.mediaId;
            content.mediaId = media_down_url;
            // 由于APIImageContent类没有保存文件下载URL的字段，现在使用字段detailType保存存储类型
            content.detailType = (byte)APIFileDetailType.FSType.getValue();
            DaoFactory.getMessageDAO().saveOrUpdateTempMsg(msg);
            MessageSender.deliverMessage(msg);
            localPath = oldPath;
        }
        
        // 若目标文件已存在则删除原文件，否则移动上传的文件
        if (FileUtil.isFileExist(localPath))
        {
            // When the target exists and is the same path as the source (as for APIImageContent),
            // nothing is deleted; only a distinct existing target makes the source redundant.
            if (!TextUtils.equals(localPath, oldPath))
            {
                FileUtil.deleteFile(oldPath);
            }
        }
        else if (!FileUtil.moveFile(oldPath, localPath))
        {
            // A move failure is only logged; the message was already delivered.
            LogUtil.warn(TAG, "callBack->move file failed:%s to %s", oldPath, localPath);
        }
    }
    
    private void removeCallBack(long taskId)
    {
        // 删除上传任务并清理
        FileTransportManager.instance().removeFsUploadTask(taskId);
        clear();
    }
    
    private void notifyUI(int result, int percent)
    {
        if (msg == null)
        {
            LogUtil.warn(TAG, "notifyUI->invalid state of msg null");
            return;
        }
        
        JobHandler handler = JobHandlerManager.getInstance().getHandler(msg.computeChatSessionId());
        if (handler != null)
        {
            LogUtil.debug(TAG, "callBack->result = %d, percent = %d", result, percent);
            
            if (result == 0)
            {
                // Throttle example: with 20 last sent, 23 is skipped and 25 is sent; 100 is always
                // sent.
                if (percent >= 100 || (percent - this.percent) >= 5)
                {
                    this.percent = percent;
                    // The payload joins the local key and percent with an underscore, for example
                    // "42_35".
                    handler.obtainMessage(JobHandler.JOB_PROGRESS, msg.getLocalKey() + "_" + percent)
                        .sendToTarget();
                }
            }
            else
            {
                // Failure messages carry only the local key; the baseline percent is not reset.
                handler.obtainMessage(JobHandler.JOB_FAILED, msg.getLocalKey()).sendToTarget();
            }
        }
        else
        {
            LogUtil.warn(TAG, "notifyUI->not found handler of sessionID = %d", msg.computeChatSessionId());
        }
    }
    
    public int getPercent()
    {
        return percent;
    }
    
    public long getTaskId()
    {
        return taskId;
    }
    
    public void setTaskId(long taskId)
    {
        this.taskId = taskId;
    }
    
    /**
     * 设置监听器
     *
     * @param listener
     */
    public synchronized void setListener(FileTransportFS.FSUploadCallBack listener)
    {
        this.listener = listener;
    }
    
    public long getLocalKey()
    {
        return uploadKey;
    }
    
    public Message getMsg()
    {
        return msg;
    }
    
    public void setMsg(Message msg)
    {
        this.msg = msg;
    }
    
    public void setTask(AsyncTask task)
    {
        this.task = task;
    }
    
    public AsyncTask getTask()
    {
        return task;
    }
    
    /**
     * After this, notifyUI logs and returns; uploadKey and percent remain readable.
     */
    public void clear()
    {
        listener = null;
        msg = null;
        task = null;
        LogUtil.debug(TAG, "clear->");
    }

} // end of DefaultFSUploadCallBack_Ex class
