/*
 * Sends one feedback submission off the main thread and reports a numeric result back to the
 * caller. onPreExecute shows a cancellable progress dialog. doInBackground passes the stored type,
 * contact details, content and log flag to the settings DAO. onPostExecute then dismisses the
 * dialog, calls the listener with the error code and saves in ConfigPrefs whether that code was
 * zero. Cancelling the dialog cancels the task, which then ends in onCancelled instead.
 */
package com.sellelor.uc.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ConfigPrefs;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;

public class CommitFeedbackTask extends AsyncTask<String, Void, Integer> {
    
    private OnFinishListener callback;
    private Context context;
    private Dialog loadingDialog;
    
    private String feedbackType;
    private String contactInfo;
    /**
     * Filled only by setContent. It has to be set before execute for the background call to see
     * it; if it never is, null is sent.
     */
    private String content;
    private boolean withLog;
    
    public CommitFeedbackTask(Context context, String feedbackType, String contactInfo, boolean withLog, OnFinishListener callback) {
        this.context = context;
        this.feedbackType = feedbackType;
        this.contactInfo = contactInfo;
        this.withLog = withLog;
        this.callback = callback;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        
        loadingDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.info("CommitFeedbackTask", "onCancel -> [UCCServer] cancel the task of upload log");
                // cancel(true) also interrupts the worker thread. AsyncTask then calls onCancelled
                // instead of onPostExecute, so the listener is not called and the saved result
                // flag is not written.
                CommitFeedbackTask.this.cancel(true);
            }
        });
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    @Override
    protected Integer doInBackground(String... params) {
        return commitFeedback(params);
    }
    
    /**
     * 提交反馈
     * 
     * @return int error code
     */
    protected Integer commitFeedback(String... params) {
        int ret;
        
        ReturnMessage2 returnMessage = DaoFactory.getSettings().requestAccountBind(feedbackType, contactInfo, content, withLog);
        // A null reply becomes code 171, so the main-thread side always gets a code. Any other
        // reply passes its own errorCode through, and onCommitResult treats 0 as success.
        ret = (returnMessage != null ? returnMessage.errorCode : 171);
        
        return ret;
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        onCommitResult(result);
    }
    
    /**
     * 提交结果处理
     * 
     * @param errorCode integer类型 errorCode
     */
    protected void onCommitResult(Integer errorCode) {
        super.onPostExecute(errorCode);
        
        if (context == null) {
            LogUtil.warn("CommitFeedbackTask", "onPostExecute -> Activity has been destroyed!");
            return;
        }
        
        // Clearing the field after dismissing means a later pass finds null and does not dismiss
        // the same dialog again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        
        if (errorCode != 0) {
        }
        
        if (callback != null) {
            callback.onFinish(errorCode);
        }
        
        // Written after the listener has run, and stores true only for code 0.
        ConfigPrefs.getInstance().putBoolean("last_feedback_result", (errorCode == 0));
    }
    
    @Override
    protected void onCancelled() {
        LogUtil.info("CommitFeedbackTask", "onCancelled -> [UCCServer] cancel upload log task success");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
