/*
 * Runs one phone request for a conference off the main thread and hands the resulting
 * ReturnMessage2 to the listener on the main thread. A hang-up sends the party id from the stored
 * call-out result. Every other action value builds a single call-out entry for the current user
 * and asks ConferenceManager2 to dial it. The task keeps no state beyond its constructor
 * arguments.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.ConfCallOutPart;
import com.sellelor.uc.biz.conf.ConfCallOutResultInfo;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.settings.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 电话入会：让会议呼叫当前用户的电话（2001），或挂断这次呼叫（2002）。
 */
public class CallOutTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private static final String TAG = "CallOutTask";

    /** 呼叫当前用户 */
    public static final int ACTION_CALL_OUT = 2001;
    /** 挂断 */
    public static final int ACTION_HANG_UP = 2002;

    private final Context context;
    private final int action;
    private final Conference conference;
    /**
     * Only the hang-up path reads this, so ACTION_HANG_UP needs the five-argument constructor with
     * a non-null value; the four-argument constructor leaves it null.
     */
    private final ConfCallOutResultInfo callOutResultInfo;
    private final OnFinishListener<ReturnMessage2> listener;

    public CallOutTask(Context context, int action, Conference conference, OnFinishListener<ReturnMessage2> listener) {
        this(context, action, conference, null, listener);
    }

    public CallOutTask(Context context, int action, Conference conference, ConfCallOutResultInfo callOutResultInfo,
                       OnFinishListener<ReturnMessage2> listener) {
        this.context = context;
        this.action = action;
        this.conference = conference;
        this.callOutResultInfo = callOutResultInfo;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        String billingCode = String.valueOf(conference.billingCode);
        // Only ACTION_HANG_UP takes this branch; any other action value, not just ACTION_CALL_OUT,
        // falls through to the call-out below.
        if (action == ACTION_HANG_UP) {
            return ConferenceManager2.getInstance().hangUpParty(billingCode, new String[] {callOutResultInfo.partyId});
        }
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        ConfCallOutPart part = new ConfCallOutPart();
        part.phoneNum = DaoFactory.getSettings().getLocalNumber(false); // 本机号码，登录时确认
        // The stored local number wins. The user's mobile is used only when that number is empty
        // and a user is signed in, so phoneNum can still end up empty.
        if (TextUtils.isEmpty(part.phoneNum) && user != null) {
            part.phoneNum = user.mobile;
        }
        // With no current user the id is 0, so the host check below then compares 0 with hosterId.
        part.userId = user == null ? 0 : user.userId;
        // 主持人以主持人身份入会
        part.role = part.userId == conference.hosterId ? "1" : "0";
        List<ConfCallOutPart> parts = new ArrayList<ConfCallOutPart>(1);
        parts.add(part);
        LogUtil.info(TAG, "call out -> billingCode = %s", billingCode);
        return ConferenceManager2.getInstance().requestCallOut(billingCode, parts, conference.confName);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // The listener is optional; without one the result is dropped.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
