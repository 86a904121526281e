/*
 * Logs the user out on a worker thread and hands the resulting error code to an OnFinishListener
 * on the main thread. In dialog mode, a progress dialog is shown from onPreExecute until the
 * result arrives. After that a logout-success dialog appears, and the listener is notified only
 * when that dialog is dismissed. Without dialog mode the listener is called at once. Either way
 * the listener and context are cleared afterwards, so the finished task keeps neither reference.
 */
package com.sellelor.uc.biz.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;

public class LogoutTask extends AsyncTask<Void, Void, Integer> {
    
    private Context context ;
    private Dialog progressDialog;
    private OnFinishListener<Integer> listener;
    /**
     * Decides at construction both whether the progress dialog is created and which notification
     * path onLogoutResult takes.
     */
    boolean showDialog;
    
    public LogoutTask(Context context, OnFinishListener<Integer> listener, boolean showDialog){
        this.context = context;
        this.listener = listener;
        this.showDialog = showDialog;
    }
    

    @Override
    protected Integer doInBackground(Void... arg) {
        return performLogout(arg);
    }

    protected Integer performLogout(Void... params) {
        ReturnMessage2 rm = DaoFactory.getSettingsManager().logout();
        // A null message from the settings manager is reported as error code 171; otherwise the
        // message's own errorCode is passed through.
        return rm != null ? rm.errorCode : 171;
    }

    

    @Override
    protected void onPostExecute(Integer result) {
        onLogoutResult(result);
    }

    /**
     * Runs on the main thread via onPostExecute. The success text is shown whatever result code
     * arrives; the code itself goes only to the listener.
     */
    protected void onLogoutResult(final Integer result) {
        LogUtil.debug("LogoutTask", "onPostExecute->result = %d", result);
        super.onPostExecute(result);
        if(showDialog) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // The listener fires from the dismiss callback with the same result and is then
            // cleared, so a repeated dismiss does not report twice.
            DialogUtil2.showProgressResult(context, context.getString(R.string.setting_logout_success), 0, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.debug("LogoutTask", "onPostExecute->onDismiss");
                    if (listener != null) {
                        listener.onFinish(result);
                        listener = null;
                    }
                }
            });
        } else {
            if(listener != null) {
                listener.onFinish(result);
            }
            listener = null;
        }
        
        // Clearing the context means the task cannot show dialogs again after reporting.
        context = null;
    }

    
    @Override
    protected void onPreExecute() {
        // Needs a non-null context in dialog mode; the dialog is created before doInBackground
        // starts and passes no cancel listener.
        if(showDialog) {
            progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.setting_logout_msg), context, null);
        }
        super.onPreExecute();
    }

}
