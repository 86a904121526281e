/*
 * Sends the chosen contacts, a type and a name through the requester's updateGroupTag off the UI
 * thread, then hands the Discussion it returns to the callback. onPreExecute shows a waiting
 * dialog, doInBackground calls createDiscussion on a worker thread, and onPostExecute passes the
 * result to handleResult. handleResult closes the dialog and branches on the error code.
 * createDiscussion and handleResult are protected, so a subclass can change the request or the
 * handling of the outcome.
 */
package com.sellelor.uc.activity.select;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.contact.request.ContacterRequester;

import java.util.List;

/**
 * 创建讨论组任务
 */
public class CreateDiscussionTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private int discussionType;
    private String name;
    private List<Contacter> contacters;
    private Context context;
    private Dialog progressDialog;
    private OnFinishListener<Discussion> callback;

    public CreateDiscussionTask(Context context, int type, String name, List<Contacter> selected,
                                OnFinishListener<Discussion> callback) {
        this.discussionType = type;
        this.contacters = selected;
        this.context = context;
        this.callback = callback;
        this.name = name;
    }

    @Override
    protected void onPreExecute() {
        // Stored so that handleResult can close it. It is shown on the UI thread before the
        // background work starts.
        progressDialog = DialogUtil2.showProgressMessage(context.getString(R.string.common_waiting_msg), context, null);
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return createDiscussion();
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }

    protected ReturnMessage2 createDiscussion() {
        return ContacterRequester.getInstance().updateGroupTag(discussionType, name, contacters);
    }

    protected void handleResult(ReturnMessage2 result) {
        // The null and showing checks let handleResult run even if the dialog was never shown or
        // is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        switch (result.errorCode) {
            // On success the callback runs only when both it and the returned Discussion are
            // present; otherwise nothing is shown.
            case 0: {
                Discussion discussion = (Discussion) result.body;
                if (callback != null && discussion != null) {
                    callback.onFinish(discussion);
                }

                break;
            }
            // Both codes fall through to one toast with the member-limit text instead of the
            // generic error dialog.
            case 10362:
            case 10387:
                DialogUtil2.showToastInContext(context.getString(R.string.project_team_membercount_reach_limit), context, false);
                break;
            // Any other code, including negative ones, goes to the shared error dialog helper.
            default:
                ErrorDialogHelper.showErrorMessage(context, result.errorCode, null);
        }

    }
}
