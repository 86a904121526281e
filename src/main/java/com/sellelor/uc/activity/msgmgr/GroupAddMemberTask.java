/*
 * Adds contacts to one discussion group off the UI thread while a waiting dialog is shown.
 * onPreExecute opens the dialog and doInBackground runs addMembers, which passes groupId and the
 * contacts to DiscussionManager.bindContacts. onPostExecute hands the ReturnMessage2 to
 * handleResult. handleResult closes the dialog, then either gives the updated Discussion to the
 * listener or shows a toast or error dialog for the error code. Both addMembers and handleResult
 * are protected, so a subclass can replace the request or the reaction.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

import java.util.List;

/**
 * 添加群聊成员异步线程
 */
public class GroupAddMemberTask extends AsyncTask<Void, Void, ReturnMessage2> {
    
    private int groupId;
    
    private List<Contacter> contacters;
    
    private Context context;
    
    /** 进度对话框 */
    private Dialog progressDialog;
    
    private OnFinishListener<Object> listener;
    
    /**
     * context must be non-null, because onPreExecute reads a string resource from it before any
     * check.
     */
    public GroupAddMemberTask(Context context, int groupId, List<Contacter> contacters, OnFinishListener<Object> listener) {
        this.groupId = groupId;
        this.contacters = contacters;
        
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
        super.onPreExecute();
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0) {
        return addMembers();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 ret) {
        handleResult(ret);
    }
    
    protected ReturnMessage2 addMembers() {
        return DiscussionManager.getInstance().bindContacts(groupId, contacters);
    }
    
    protected void handleResult(ReturnMessage2 result) {
        // The contact list is released first, so the task stops holding it once the request is
        // done, whatever the outcome.
        contacters = null;
        
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        if (context == null) {
            LogUtil.d("GroupAddMemberTask", "onPostExecute->activity has been destroyed");
            return;
        }
        
        // On success the listener is told only if body is a non-null Discussion; a missing body
        // ends silently.
        if (result.errorCode == 0) {
            Discussion discussion = (Discussion) result.body;
            if (listener != null && discussion != null) {
                listener.onFinish(discussion);
            }
        } else if (result.errorCode == 10362 || result.errorCode == 10387) {
            DialogUtil2.showToastInContext(context.getString(R.string.project_team_membercount_reach_limit), context, false);
        } else if (result.errorCode == 10410) {
            DialogUtil2.showToastInContext(context.getString(R.string.uc_group_only_admin_can_invite), context, false);
        } else {
            ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
        }
        
        super.onPostExecute(result);
    }
}
