/*
 * Tracks the file server's running transfers in shared maps. fsUpload and fsDownload register the
 * caller's callback under the task id, start the transfer through FileTransportFS, and undo the
 * registration when the start fails. Uploads are wrapped so their entries are dropped as soon as a
 * transfer fails or reaches 100 percent. In this class, download entries are dropped only by
 * removeFsDownloadTask, cancelFSDownloadByTaskId, clear or a failed start.
 */
package com.sellelor.uc.base.file;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the running transfers of the file server: starts uploads and downloads through FileTransportFS,
 * remembers their callbacks by task id (and uploads of messages by the message's local key), and cancels them.
 * A started transfer answers success with its task id as the body.
 */
public class FileTransportManager
{
    private static final String TAG = "FileTransportManager";

    /**
     * volatile lets the double-checked lock in instance() hand other threads a fully built
     * manager.
     */
    private static volatile FileTransportManager instance;

    /**
     * Every upload callback the callers passed in, keyed by task id.
     */
    private final Map<Long, FileTransportFS.FSUploadCallBack> uploadTasks = new ConcurrentHashMap<>();

    /**
     * Holds only callbacks of type DefaultFSUploadCallBack, keyed by their getLocalKey();
     * removeFsUploadTask keeps it in step with uploadTasks.
     */
    private final Map<Long, DefaultFSUploadCallBack> uploadsByLocalKey = new ConcurrentHashMap<>();

    private final Map<Long, DefaultFSDownloadCallBack> downloadTasks = new ConcurrentHashMap<>();

    public static FileTransportManager instance()
    {
        if (instance == null)
        {
            synchronized (FileTransportManager.class)
            {
                if (instance == null) instance = new FileTransportManager();
            }
        }
        return instance;
    }

    /** Stops every transfer and forgets them (on logout). */
    public static void clear()
    {
        // The field is read once; a manager that was never created has no transfers to stop.
        FileTransportManager manager = instance;
        if (manager == null) return;
        // ConcurrentHashMap key views are weakly consistent, so entries removed during these loops
        // throw no ConcurrentModificationException.
        for (Long taskId : manager.uploadTasks.keySet()) FileTransportFS.fsCancel(taskId);
        for (Long taskId : manager.downloadTasks.keySet()) FileTransportFS.fsCancel(taskId);
        manager.uploadTasks.clear();
        manager.uploadsByLocalKey.clear();
        manager.downloadTasks.clear();
    }

    public ReturnMessage2 fsUpload(String localPath, final long taskId, int fileType, final FileTransportFS.FSUploadCallBack callBack)
    {
        // Registered before the start, so a callback that arrives during the start still finds the
        // entry.
        uploadTasks.put(taskId, callBack);
        if (callBack instanceof DefaultFSUploadCallBack) put(localPath, (DefaultFSUploadCallBack) callBack);
        long result = FileTransportFS.fsUpload(taskId, localPath, fileType, new FileTransportFS.FSUploadCallBack()
        {
            @Override
            public void callBack(long id, String sourceUrl, String localSavePath, int status, int percent, String downUrl, String extra)
            {
                // A nonzero status or a percent of 100 ends the task. It is dropped before the
                // caller's callback runs, so a lookup by local key inside that last callback
                // returns null. Status 0 at 40 percent keeps the entry.
                if (status != 0 || percent >= 100) removeFsUploadTask(id);
                callBack.callBack(id, sourceUrl, localSavePath, status, percent, downUrl, extra);
            }
        });
        // A nonzero start result undoes both registrations and becomes the error code of the
        // answer.
        if (result != 0)
        {
            LogUtil.warn(TAG, "fsUpload->failed to start upload of %s, result = %d", localPath, result);
            removeFsUploadTask(taskId);
            return new ReturnMessage2((int) result);
        }
        return new ReturnMessage2(0, null, taskId);
    }

    /** Registers a message's upload callback under the message's local key, so the message shows as sending. */
    public void put(String localPath, DefaultFSUploadCallBack callBack)
    {
        uploadsByLocalKey.put(callBack.getLocalKey(), callBack);
    }

    public DefaultFSUploadCallBack getFsUploadCallByLocalKey(long localKey)
    {
        return uploadsByLocalKey.get(localKey);
    }

    public void removeFsUploadTask(long taskId)
    {
        FileTransportFS.FSUploadCallBack callBack = uploadTasks.remove(taskId);
        // The local key is taken from the removed callback, so both maps lose the task together.
        if (callBack instanceof DefaultFSUploadCallBack) uploadsByLocalKey.remove(((DefaultFSUploadCallBack) callBack).getLocalKey());
    }

    public void cancelFSUploadByTaskId(long taskId)
    {
        // The transfer is cancelled first, then its entries are forgotten.
        FileTransportFS.fsCancel(taskId);
        removeFsUploadTask(taskId);
    }

    /** Cancels the upload of a message, whose task id is the message's id. */
    public void cancelFSUpload(long taskId)
    {
        cancelFSUploadByTaskId(taskId);
    }

    public ReturnMessage2 fsDownload(String downUrl, String fileName, String localSavePath, long taskId,
                                     FileTransportFS.FSDownloadCallBack callBack)
    {
        // The wrapper is registered before the start, so getFsDownloadTask finds it from the first
        // callback on.
        DefaultFSDownloadCallBack task = new DefaultFSDownloadCallBack(taskId, taskId, callBack);
        downloadTasks.put(taskId, task);
        long result = FileTransportFS.fsDownload(taskId, downUrl, localSavePath, task);
        if (result != 0)
        {
            LogUtil.warn(TAG, "fsDownload->failed to start download of %s, result = %d", downUrl, result);
            downloadTasks.remove(taskId);
            return new ReturnMessage2((int) result);
        }
        return new ReturnMessage2(0, null, taskId);
    }

    public DefaultFSDownloadCallBack getFsDownloadTask(long taskId)
    {
        return downloadTasks.get(taskId);
    }

    public void removeFsDownloadTask(long taskId)
    {
        downloadTasks.remove(taskId);
    }

    public void cancelFSDownloadByTaskId(long taskId)
    {
        FileTransportFS.fsCancel(taskId);
        downloadTasks.remove(taskId);
    }

    /** The download URL of the file with this id, as the body. */
    public ReturnMessage2 fsGetUrlByFid(String fid)
    {
        String url = FileTransportFS.fsGetUrlByFid(fid);
        // A null URL is answered with code 1 and no body.
        return url == null ? new ReturnMessage2(1) : new ReturnMessage2(0, null, url);
    }
}
