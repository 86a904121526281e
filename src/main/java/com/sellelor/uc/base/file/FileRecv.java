/*
 * Base for file receivers. Subclasses supply start, stop, local path and status checks, while this
 * class keeps a user-cancel flag and a progress listener and opens a received file. init clears
 * the flag when receiving starts and unInit sets it on stop. publishProgress drops updates once
 * cancelled or when no listener is set. show installs an existing APK or opens any other existing
 * file by the MIME type of its extension, and shows a toast if the file is missing.
 */
package com.sellelor.uc.base.file;

import android.content.Context;

import com.sellelor.uc.R;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;

/**
 * 文件接收器
 */
public abstract class FileRecv {
    private static final String TAG = "FileRecv";

    /**
     * Set by unInit and cleared by init; while true, publishProgress sends nothing.
     */
    protected boolean cancelByUser = false;

    protected OnProgressUpdateListener listener;

    /**
     * 启动接收文件
     */
    public abstract void startRecv();

    /**
     * 停止接收文件
     */
    public abstract void stopRecv();

    /**
     * 获取文件本地保存路径
     */
    public abstract String getFileLocalPath();

    /**
     * 判断文件是否已经接收
     */
    public abstract boolean isAlreadyReceived();

    /**
     * 判断文件是否正在接收
     */
    public abstract boolean isReceiving();

    protected void init() {
        this.cancelByUser = false;
    }

    protected void unInit() {
        this.cancelByUser = true;
    }

    public void show(Context context) {
        if (context == null) {
            LogUtil.warn(TAG, "show -> context is null!");
            return;
        }

        String fileFullPath = getFileLocalPath();
        if (FileUtil.isFileExist(fileFullPath)) {
            String fileExt = FileUtil.getFileExtension(fileFullPath);
            // The extension check ignores case, so "APK" is also installed rather than opened.
            if ("apk".equalsIgnoreCase(fileExt)) {
                DeviceUtil2.installApk(context, fileFullPath);
            } else {
                // The MIME type is derived from the extension alone, not from the file's contents.
                FileUtil.openFile(context, fileFullPath, FileUtil.getMimeType(fileExt));
            }
        } else {
            DialogUtil2.showToastInContext(context.getString(R.string.chat_file_notexist_msg), context, true);
        }
    }

    /**
     * setListener
     *
     * @param listener 设置监听器
     */
    public void setListener(OnProgressUpdateListener listener) {
        this.listener = listener;
    }

    protected void publishProgress(int errCode, int percent) {
        if (listener != null) {
            // The cancel flag is checked only when a listener exists; without a listener a warning
            // is logged instead.
            if (cancelByUser) {
                LogUtil.info(TAG, "publishProgress->already cancelled by user, stop publish progress");
                return;
            }

            listener.onProgressUpdate(errCode, percent);
        } else {
            LogUtil.warn(TAG, "publishProgress->progress listener is null");
        }
    }

    /**
     * errCode 0 means no error; percent runs from 0 to 100 for the receivers in this package.
     */
    public interface OnProgressUpdateListener {
        void onProgressUpdate(int errCode, int percent);
    }

} // end of FileRecv class
