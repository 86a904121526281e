package com.sellelor.uc.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Prepares picked media in the background after checking free space, with an optional waiting
 * dialog. errorCode is 0 with a body, -1 when preparing gave null, or 201 when space is short.
 */
public class MediaCompressTask extends AsyncTask<Object, Object, ReturnMessage2> {
    private final String logTag = MediaCompressTask.class.getSimpleName();
    private Dialog loadingDialog;
    private OnFinishListener<ReturnMessage2> callback;
    private int taskType;
    private Context context;
    private boolean showDialog;

    public MediaCompressTask(Context context, int taskType, OnFinishListener<ReturnMessage2> callback, boolean showDialog) {
        this.context = context;
        this.callback = callback;
        this.showDialog = showDialog;
        this.taskType = taskType;
    }

    @Override
    protected ReturnMessage2 doInBackground(final Object... params) {
        return runCompression(params);
    }

    /**
     * Type 1: params[0] is a CopyOnWriteArrayList, checked against the root dir, and body is a
     * List of MediaContent. Type 3: a path checked against the image dir. Type 2: a path checked
     * against the video dir. Any other type returns rm unchanged.
     */
    protected ReturnMessage2 runCompression(final Object... params) {
        LogUtil.debug(logTag, "doinBackground->" + "params = %s", params);
        ReturnMessage2 rm = new ReturnMessage2();
        if (taskType == 1) {
            CopyOnWriteArrayList list = (CopyOnWriteArrayList) params[0];
            long size = MediaHelper.getTotalFileSize((List) list);
            LogUtil.debug(logTag, "compressMediaInfo->" + "need space %d bytes", size);
            if (DeviceUtil2.hasSpaceAtLeast(StoragePaths.getRootDir(), size)) {
                List<MediaContent> mediaContents = MediaHelper.buildMediaContents(list);
                if (mediaContents != null) {
                    rm.errorCode = 0;
                    rm.body = mediaContents;
                } else {
                    rm.errorCode = -1;
                }
            } else {
                // 201 marks too little free space; deliverResult shows a storage-full message for
                // it.
                rm.errorCode = 201;
            }
        } else if (taskType == 3) {
            String path = (String)params[0];
            long size = MediaHelper.getFileSize(path);
            LogUtil.debug(logTag, "compressImageInfo->" + "need space %d bytes", size);
            if (DeviceUtil2.hasSpaceAtLeast(StoragePaths.getImageDir(), size)) {
                MediaContent mediaContent = MediaHelper.getMediaContent(path);
                if (mediaContent != null) {
                    rm.errorCode = 0;
                    rm.body = mediaContent;
                } else {
                    rm.errorCode = -1;
                }
            } else {
                rm.errorCode = 201;
            }
        } else if (taskType == 2) {
            String path = (String)params[0];
            long size = MediaHelper.getFileSize(path);
            LogUtil.debug(logTag, "compressImageInfo->" + "need space %d bytes", size);
            if (DeviceUtil2.hasSpaceAtLeast(StoragePaths.getVideoDir(), size)) {
                MediaContent mediaContent = MediaHelper.parseMediaContent(path);
                if (mediaContent != null) {
                    rm.errorCode = 0;
                    rm.body = mediaContent;
                } else {
                    rm.errorCode = -1;
                }
            } else {
                rm.errorCode = 201;
            }
        }
        return rm;
    }

    @Override
    protected void onPreExecute() {
        LogUtil.debug(logTag, "onPreExecute->loading dialog showable : %b", showDialog);
        // The dialog exists only when showDialog is set. It is dismissed in deliverResult or
        // onCancelled.
        if (showDialog) {
            loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(ReturnMessage2 rm) {
        deliverResult(rm);
    }

    protected void deliverResult(ReturnMessage2 rm) {
        LogUtil.debug(logTag, "onPostExecute->" + " rm = %s", rm);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Failure dialogs are shown only for an Activity context; any context still gets the
        // callback. Code 201 picks the SD card or disk message depending on external storage.
        if (!rm.isSuccess() && context instanceof Activity) {
            if (rm.errorCode != 201) {
                DialogUtil2.showProgressResult(context, context.getString(R.string.chat_media_compress_failure_msg), -1, null);
            } else {
                String msg = DeviceUtil2.isExternalStorageAvailable() ?
                        context.getString(R.string.common_sdcard_full_msg) :
                        context.getString(R.string.common_disk_full_msg);
                DialogUtil2.showProgressResult(context, msg, -1, null);
            }
        }

        if (callback != null) {
            callback.onFinish(rm);
        }

        // Drops the callback and context so the finished task no longer references them.
        callback = null;
        context = null;
        super.onPostExecute(rm);
    }

    @Override
    protected void onCancelled() {
        // onPostExecute does not run after cancel, so the dialog and references are cleared here
        // and the callback is never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        callback = null;
        context = null;
        super.onCancelled();
    }
}
