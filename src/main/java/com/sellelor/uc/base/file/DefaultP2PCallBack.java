/*
 * Wraps a P2P transfer callback so that an optional one-shot runnable is posted through
 * TimerUtil.post2 on the first callback, before every callback is forwarded unchanged to the
 * listener. The runnable has to be set before the first callback to run at that point. If a
 * callback arrives while no runnable is set, the flag stays true, so a runnable set later is
 * posted on the next callback instead.
 */
package com.sellelor.uc.base.file;

import com.sellelor.uc.base.util.TimerUtil;

/** 
 * 文件传输回调函数
 */
public class DefaultP2PCallBack implements FileTransportP2P.P2PTransportCallBack
{
    private long taskId;

    private long localKey;

    private transient int percent;

    private FileTransportP2P.P2PTransportCallBack listener;

    private Runnable firstCallTask;

    /**
     * Cleared only once a runnable has actually been posted, which keeps the post to at most one.
     */
    private boolean firstCallBack = true;

    public DefaultP2PCallBack(long taskId, long localKey, FileTransportP2P.P2PTransportCallBack listener)
    {
        this.taskId = taskId;
        this.localKey = localKey;
        this.listener = listener;
    }

    @Override
    public void callBack(long taskId, short status, int result, int progress, String savePath)
    {
        if (firstCallBack && firstCallTask != null)
        {
            // Posted before the listener is called, so the listener runs after the task is queued,
            // not after it has run.
            TimerUtil.post2(firstCallTask);
            firstCallBack = false;
        }

        // With no listener, callbacks only trigger the first-call post.
        if (listener != null)
        {
            listener.callBack(taskId, status, result, progress, savePath);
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

    public void setFirstCallTask(Runnable firstCallTask)
    {
        this.firstCallTask = firstCallTask;
    }

    public FileTransportP2P.P2PTransportCallBack getListener()
    {
        return listener;
    }

    public void setListener(FileTransportP2P.P2PTransportCallBack listener)
    {
        this.listener = listener;
    }

} // end of DefaultP2PCallBack class
