/*
 * Turns a document link in a message summary into a clickable span that opens the document
 * locally, downloading it first when needed. The local copy is named from the docs directory, the
 * MD5 of the document URL and its lowercase format, so one URL maps to one file name and an
 * existing copy is opened directly. openDocument stores the context and document in fields, and
 * the download callback later reads them, so a callback acts on the most recent click. While a
 * download runs, a progress dialog is shown whose cancel aborts the task. The callback closes that
 * dialog on failure or at 100 percent, doing its UI work through TimerUtil.post2.
 */
package com.sellelor.uc.activity.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.style.URLSpan;
import android.view.View;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.StoragePaths;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.DigestUtil;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.msgmgr.DocumentInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * TextView中URLSpan的处理类，用于消息摘要中的链接文档.
 */
public class SummarySpan extends URLSpan implements FileTransportFS.FSDownloadCallBack{
    private Dialog waitingDialog;
    private Context context;
    private DocumentInfo document;
    
    protected SummarySpan () {
        // The base URLSpan gets no URL; the link target comes from the document field instead.
        super((String)null);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Uses the document already held in the field; openDocument then stores the same value
        // again along with the click's context.
        openDocument(view.getContext(), document);
        LogUtil.debug("SummarySpan", "onClick->summary: %s", document);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    // 下载文档到本地, 并打开
    @Override
    public void callBack(long taskId, String targetPath, String fileName, final int result, final int percent) {

        LogUtil.debug("SummarySpan", "downloadMedia->taskId = %d, result = %d, percent = %d", taskId, result, percent);
        // A nonzero result is an error code passed to ErrorDialogHelper; a zero result below 100
        // percent is a progress report and is ignored.
        if (result != 0) {
            // 下载失败，先通知用户
            TimerUtil.post2(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    ErrorDialogHelper.showErrorMessage(context, result, null);
                }
            });
            
        } else if (percent >= 100) {
            // 下载完成，先通知用户，再打开
            TimerUtil.post2(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    // Opens the path reported by the download callback, using the format of the
                    // document stored by the last openDocument.
                    FileUtil.openFile(context, fileName, document.getLowerFormat());
                }
            });
        }
    }
    
    /**
     * Nulling the field after dismissing makes a repeated call a no-op.
     */
    void dismissDialog(){
        if (this.waitingDialog != null) {
            this.waitingDialog.dismiss();
            this.waitingDialog = null;
        }
    }
    
    /**
     * 打开文档
     * @param context 上下文
     * @param document 文档元信息
     */
    public void openDocument(Context context, DocumentInfo document) {
        this.context = context;
        this.document = document;
        // For a document with format pdf this yields the docs directory followed by the
        // 32-hex-character MD5 of the URL and ".pdf".
        String localPath = StoragePaths.getDocsDir() + DigestUtil.md5String(document.url) + "." + document.getLowerFormat();
        if (FileUtil.isFileExists(localPath)) {
            FileUtil.openFile(context, localPath, document.getLowerFormat());
            
        } else {
            // 下载文档
            downloadDocument(context, document, localPath);
        }
    }
    
    private void downloadDocument(final Context context, DocumentInfo document, String localPath) {
        // The fourth argument is a random long from 0 to 9999. This span itself is passed as the
        // progress callback.
        ReturnMessage2 ret = FileTransportManager.instance().fsDownload(document.url, null, localPath, (long) (Math.random() * 10000), this);
        
        if (ret.isSuccess()) {
        	// The task id used for cancelling is parsed from the returned body, not taken from the
        	// random number passed in.
        	final int  taskId = StringUtil2.toInt(String.valueOf(ret.body));
            waitingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    FileTransportManager.instance().cancelFSDownloadByTaskId(taskId);
                    LogUtil.debug("SummarySpan", "onCancel->summary download task has been canceled");
                }
            });
        } else {
            // If the download cannot be started, only the error is shown and no waiting dialog
            // appears.
            ErrorDialogHelper.showErrorMessage(context, ret.errorCode, null);
        }
    }
}
