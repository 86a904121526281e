/*
 * Forwards a conference to the selected list off the main thread through
 * ConferenceManager2.forwardConf, passing the current user id, share id, option and resend flag as
 * given. On success, or on error code 4051, the result body is replaced with the conference given
 * at construction, so the listener can read it back. A failure toast appears on the main thread
 * only when showResult is set.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;

import java.util.ArrayList;

/**
 * 转发会议给所选的人。option 为 1 时只转发周期会议中的这一次：这次会议从周期中分出，成为单独的会议。
 * 结果的 body 是转发后的会议。
 */
public class ConferenceExcludeTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final Context context;
    private final int option;
    private final Conference conference;
    private final int shareId;
    private final ArrayList<Object> selectedList;
    private final boolean isResend;
    private final boolean showResult;
    private final OnFinishListener listener;

    public ConferenceExcludeTask(Context context, int option, Conference conference, int shareId,
                                 ArrayList selectedList, boolean isResend, boolean showResult, OnFinishListener listener) {
        this.context = context;
        this.option = option;
        this.conference = conference;
        this.shareId = shareId;
        this.selectedList = selectedList;
        this.isResend = isResend;
        this.showResult = showResult;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        ReturnMessage2 result = ConferenceManager2.getInstance().forwardConf(SessionManager2.getInstance().getUserId(),
            shareId, selectedList, conference, option, isResend);
        // Error code 4051 is handled the same as success here and in onPostExecute: the body is
        // set and no failure toast is shown.
        if (result.isSuccess() || result.errorCode == 4051) {
            result.body = conference;
        }
        return result;
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (showResult && !result.isSuccess() && result.errorCode != 4051) {
            DialogUtil2.showToastInContext(context.getString(R.string.conf_do_fail), context, false);
        }
        // The listener gets every result, failed ones included, after any toast.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
