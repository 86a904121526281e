/*
 * Receives one file from the file server into an absolute local path and turns manager callbacks
 * into JobHandler messages. The handler's overrides then report them through publishProgress.
 * startRecv resets the cancel flag, starts the download with this object as callback, and stores
 * the task id from the reply. stopRecv sets the flag before cancelling, so progress queued after
 * the stop is not published. The constructor rejects a null URL and a non-absolute path.
 */
package com.sellelor.uc.base.file;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.StringUtil2;

/** 
 * FSFileRecv文件接收
 */
public class FSFileRecv extends FileRecv implements FileTransportFS.FSDownloadCallBack
{
    private static final String TAG = "FSFileRecv";

    private String downUrl;

    private String localSavePath;

    /**
     * Parsed from the body of the manager's reply in startRecv; used to cancel and to look up the
     * running task.
     */
    private int recvTaskId; // 传输中接收任务ID

    private JobHandler UIHandler;

    public FSFileRecv(String downUrl, String localSavePath)
    {
        if (downUrl == null)
        {
            throw new NullPointerException("Invalid param of downUrl null!");
        }

        if (!FileUtil.isAbsolutePath(localSavePath))
        {
            throw new IllegalArgumentException("Invalid param of localSavePath not a legal absolute path:" + localSavePath);
        }

        this.downUrl = downUrl;
        this.localSavePath = localSavePath;
        // Created once per receiver; every callback and start or error signal goes through this
        // handler.
        UIHandler = createJobHandler();
    }

    @Override
    public void startRecv()
    {
        super.init();
        // The local key passed is (long)(10000 * Math.random()), so it falls between 0 and 9999
        // and is not guaranteed unique.
        ReturnMessage2 returnMessage = FileTransportManager.instance()
            .fsDownload(downUrl, null, localSavePath, (long)(10000 * (Math.random())), this);
        if (returnMessage.isSuccess())
        {
            recvTaskId = StringUtil2.parseInt(String.valueOf(returnMessage.body));
            // JOB_START makes the handler publish 0% with error code 0; a refused start sends
            // JOB_ERROR, which has no override here.
            UIHandler.sendEmptyMessage(JobHandler.JOB_START);
        }
        else
        {
            UIHandler.sendEmptyMessage(JobHandler.JOB_ERROR);
        }
    }

    @Override
    public void stopRecv()
    {
        // The cancel flag is set first, so updates still queued in the handler are dropped by
        // publishProgress.
        super.unInit();
        FileTransportManager.instance().cancelFSDownloadByTaskId(recvTaskId);
    }

    @Override
    public boolean isAlreadyReceived()
    {
        return FileUtil.isFileExist(localSavePath);
    }

    @Override
    public boolean isReceiving()
    {
        // True only while the manager still holds the task under the stored id.
        return FileTransportManager.instance().getFsDownloadTask(recvTaskId) != null;
    }

    @Override
    public String getFileLocalPath()
    {
        return localSavePath;
    }

    @Override
    public void callBack(long taskId, String downUrl, String localSavePath, int result, int percent)
    {
        LogUtil.debug(TAG, "downloadMedia->taskId = %d, result = %d, percent = %d", taskId, result, percent);
        if (result != 0)
        {
            // The result code is the payload, and failed() publishes it as the error code.
            UIHandler.obtainMessage(JobHandler.JOB_FAILED, result).sendToTarget();
        }
        else
        {
            if (percent >= 100)
            {
                UIHandler.sendEmptyMessage(JobHandler.JOB_SUCCEED);
            }
            else
            {
                // Progress below 100 carries the percent as an Integer, which progress() requires.
                UIHandler.obtainMessage(JobHandler.JOB_PROGRESS, percent).sendToTarget();
            }
        }
    }

    private JobHandler createJobHandler()
    {
        return new JobHandler()
        {
            @Override
            protected void start(Object object)
            {
                publishProgress(0, 0);
                super.start(object);
            }

            @Override
            protected void succeed(Object object)
            {
                publishProgress(0, 100);
                super.succeed(object);
            }

            @Override
            protected void failed(Object object)
            {
                // A payload that is not an Integer is published as error code 1.
                int errorCode = (object instanceof Integer) ? (Integer)object : 1;
                publishProgress(errorCode, 0);
                super.failed(object);
            }

            @Override
            protected void progress(Object object)
            {
                if (object instanceof Integer)
                {
                    // Non-Integer payloads are logged and not published, but the base handler
                    // still receives them.
                    publishProgress(0, (Integer)object);
                }
                else
                {
                    LogUtil.warn(TAG, "jobHandler-progress->invalid param object %s", object);
                }
                super.progress(object);
            }
        };
    }

} // end of FSFileRecv class
