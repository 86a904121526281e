/*
 * Creates a new discussion from a list of contacts in the background and, on success, opens its
 * group chat. The caller passes the contact list to execute as the first argument and may pass a
 * String name as the second. doInBackground settles the name and calls createDiscussion.
 * handleResult closes the waiting dialog and then either starts the chat or shows a message for
 * the error code. setRemark has to be called before execute, because remark is read inside
 * doInBackground.
 */
package com.sellelor.uc.activity.msgmgr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;
import com.sellelor.uc.biz.msgmgr.ChatSessionHelper;

import java.io.Serializable;
import java.util.List;

public class GroupChatTask extends AsyncTask<Object, Void, ReturnMessage2> {
    private final String tag = GroupChatTask.class.getSimpleName();
    
    private Context context;
    
    /**
     * Passed unchanged to ChatSessionHelper.startGroupChat on success; stays null when the
     * four-argument constructor is used.
     */
    private Serializable extra; // 消息转发，转发的对象，或者传递到聊天页面的参数;
    
    private int sourceType;
    
    private int sessionType;
    
    private boolean notify;
    
    private String remark;
    
    private String chatName;
    
    // 进度显示框
    private Dialog progressDialog;
    
    public GroupChatTask(Context context, int sourceType, int sessionType, boolean notify) {
        this.context = context;
        this.sourceType = sourceType;
        this.sessionType = sessionType;
        this.notify = notify;
    }
    
    public GroupChatTask(Context context, int sourceType, int sessionType, boolean notify, Serializable extra) {
        this.context = context;
        this.sourceType = sourceType;
        this.sessionType = sessionType;
        this.notify = notify;
        this.extra = extra;
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Object... args) {
        // args[0] must be present and hold a List of Contacter; the cast is unchecked, so a wrong
        // element type only fails later.
        List<Contacter> contacters = (List<Contacter>) args[0];
        
        // A second argument counts only if it is a String; anything else leaves chatName to the
        // fallback below.
        if (args.length >= 2 && args[1] instanceof String) {
            chatName = (String) args[1];
        }
        
        // if the chatName is empty, use the contacters name summary.
        if (TextUtils.isEmpty(chatName)) {
            chatName = ContacterManager.buildNameSummary(contacters);
        }
        
        // needSetName is 1 when a name is available and 0 otherwise. For example, an explicit name
        // "Team" gives 1, while no name and an empty summary give 0.
        int needSetName = TextUtils.isEmpty(chatName) ? 0 : 1;
        return DiscussionManager.getInstance().createDiscussion(contacters, chatName, needSetName, sessionType, null, 0, notify,
            remark);
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }
    
    protected void handleResult(ReturnMessage2 result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        if (result.isSuccess()) {
            // 进入群聊天界面
            Discussion discussion = (Discussion) result.body;
            ChatSessionHelper.startGroupChat(context, discussion, extra);
            // When started from an Activity, that Activity is closed once the chat screen has been
            // requested.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            LogUtil.d(tag, " onPostExecute-> startGroupChat failed.errorCode = %d", result.errorCode);
            // Each limit code has its own toast, with 10362 and 10387 sharing one; unmatched codes
            // go to ErrorDialogHelper.
            switch (result.errorCode) {
                case 10362:
                case 10387:
                    DialogUtil2.showToastInContext(context.getString(R.string.group_member_reach_limit_msg), context, false);
                    break;
                case 10363:
                    DialogUtil2.showToastInContext(context.getString(R.string.project_team_count_reach_limit), context, false);
                    break;
                case 10369:
                    DialogUtil2.showToastInContext(context.getString(R.string.multi_chat_count_reach_limit), context, false);
                    break;
                default:
                    ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
                    break;
            }
        }
        
        // context is cleared after use so the finished task no longer keeps the Activity
        // reachable.
        context = null;
        super.onPostExecute(result);
    }
    
    public GroupChatTask setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
