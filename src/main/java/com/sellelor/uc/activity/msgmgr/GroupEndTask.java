/*
 * Ends a discussion group in the background and reports the outcome. onPreExecute shows a waiting
 * dialog, and endGroup calls DiscussionManager.endDiscussion and keeps only the error code.
 * handleResult closes the dialog, shows a result message for that code and then passes the code to
 * the listener.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * 解散讨论组异步线程
 */
public class GroupEndTask extends AsyncTask<Void, Void, Integer> {
    private final String tag = "GroupEndTask";
    
    private int groupId;
    
    private Context context;
    
    /** 结果监听 */
    private OnFinishListener<Integer> listener;
    
    // 进度显示框
    private Dialog progressDialog;
    
    public GroupEndTask(Context context, int groupId, OnFinishListener<Integer> listener) {
        this.context = context;
        this.groupId = groupId;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.chatoption_groupend_waiting_msg), context, null);
        super.onPreExecute();
    }
    
    @Override
    protected Integer doInBackground(Void... arg0) {
        return endGroup();
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }
    
    /**
     * 解散讨论组
     * 
     * @return 错误码
     */
    protected Integer endGroup() {
        ReturnMessage2 ret = DiscussionManager.getInstance().endDiscussion(groupId);
        // Only errorCode leaves the background thread; the body of the reply is discarded.
        return ret.errorCode;
    }
    
    /**
     * 解散讨论组异步执行结果处理
     * 
     * @param result 返回结果
     */
    protected void handleResult(Integer result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        if (context == null) {
            LogUtil.d(tag, "onPostExecute->activity has been destroyed");
            return;
        }
        
        // 0 shows the success text and 170 the network error text. Every other code shows the
        // timeout text with -1; for example, a code of 500 is reported as a timeout.
        switch (result) {
            case 0:
                DialogUtil2.showProgressResult(context, context.getString(R.string.project_team_end_success), 0, null);
                break;
            case 170:
                DialogUtil2.showProgressResult(context, context.getString(R.string.common_network_error_msg), 170, null);
                break;
            default:
                DialogUtil2.showProgressResult(context, context.getString(R.string.login_network_timeout_msg), -1, null);
                break;
        }
        
        // The listener is called for success and failure alike, so it has to check the code
        // itself. It is cleared afterwards, so a second handleResult call cannot notify it again.
        if (listener != null) {
            listener.onFinish(result);
        }
        listener = null;
        
        super.onPostExecute(result);
    }
}
