/*
 * Sends a member change for one group in the background and, on success, reports each affected
 * member id to an OnMemberRemovedListener. onPreExecute shows a waiting dialog. kickMembers calls
 * DiscussionManager.addMembers with the group id, the member ids and the current user's id.
 * handleResult closes the dialog and either notifies the listener or shows an error dialog.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.contact.MemberListActivity;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.DiscussionManager;

import java.util.List;

/**
 * 踢除群聊成员异步线程
 */
public class GroupKickMemberTask extends AsyncTask<Void, Void, ReturnMessage2> {
    
    private int groupId;
    
    private List<Integer> memberIds;
    
    private Context context;
    
    private Dialog progressDialog;
    
    private MemberListActivity.OnMemberRemovedListener listener;
    
    public GroupKickMemberTask(Context context, int groupId, List<Integer> memberIds, MemberListActivity.OnMemberRemovedListener listener) {
        this.groupId = groupId;
        this.memberIds = memberIds;
        
        this.context = context;
        this.listener = listener;
    }
    
    @Override
    protected void onPreExecute() {
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0) {
        return kickMembers();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 ret) {
        handleResult(ret);
    }
    
    protected ReturnMessage2 kickMembers() {
        // The third argument is the signed-in user's id, read from SessionManager2 when the
        // background work runs.
        return DiscussionManager.getInstance().addMembers(groupId, memberIds, SessionManager2.getInstance().getUserId());
    }
    
    protected void handleResult(ReturnMessage2 result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        if (context == null) {
            LogUtil.d("GroupKickMemberTask", "onPostExecute->activity has been destroyed");
            return;
        }
        
        if (result.errorCode == 0) {
            if (listener != null) {
                // Ids of zero or below are skipped. For example, memberIds [12, 0, 7] produces
                // onRemoved(12) and then onRemoved(7).
                for (Integer userId : memberIds) {
                    if (userId > 0) {
                        listener.onRemoved(userId);
                    }
                }
            } else {
                // Without a listener the success is only logged; no message is shown.
                LogUtil.d("GroupKickMemberTask", "onPostExecute->not found listener to callBack");
            }
        } else {
            ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
        }
    }
}
