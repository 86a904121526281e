/*
 * Leaves a discussion group in the background and reports the outcome. onPreExecute shows a
 * waiting dialog, and quitGroup calls DiscussionManager.quitDiscussion and returns only its error
 * code. handleResult closes the dialog and shows a result message for that code. The listener
 * hears only about success, and only after the success message has been dismissed.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * 退出讨论组异步线程
 */
public class GroupQuitTask extends AsyncTask<Void, Void, Integer> {
    private final String tag = "GroupQuitTask";
    
    private int groupId;
    
    private Context context;
    
    /** 结果监听 */
    private OnFinishListener<Integer> listener;
    
    // 进度显示框
    private Dialog progressDialog;
    
    public GroupQuitTask(Context context, int groupId, OnFinishListener<Integer> listener) {
        this.context = context;
        this.groupId = groupId;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.chatoption_groupquit_waiting_msg), context, null);
        super.onPreExecute();
    }
    
    @Override
    protected Integer doInBackground(Void... arg0) {
        return quitGroup();
    }
    
    @Override
    protected void onPostExecute(final Integer result) {
        handleResult(result);
    }
    
    /**
     * 退出讨论组
     * 
     * @return 错误码
     */
    protected Integer quitGroup() {
        ReturnMessage2 ret = new ReturnMessage2();
        ret = DiscussionManager.getInstance().quitDiscussion(groupId);
        return ret.errorCode;
    }
    
    /**
     * 退出讨论组异步执行结果处理
     * 
     * @param result 返回结果
     */
    protected void handleResult(final Integer result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        if (context == null) {
            LogUtil.d(tag, "onPostExecute->activity has been destroyed");
            return;
        }
        
        // 0 shows the success text and 170 the network error text; any other code shows the
        // timeout text with -1. Only the 0 branch wires up the listener.
        switch (result) {
            case 0:
                // The listener runs when the success message is dismissed rather than at once. It
                // is cleared afterwards, so it fires at most once.
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onFinish(result);
                        }
                        listener = null;
                    }
                };
                DialogUtil2.showProgressResult(context, context.getString(R.string.chatoption_groupquit_request_ok), 0, onDismissListener);
                break;
            case 170:
                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                break;
            default:
                DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                break;
        }
        
        super.onPostExecute(result);
    }
}
