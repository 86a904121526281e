/*
 * Loads a meeting session's conference from local storage in the background and updates the state
 * of the session's conference messages. It then starts ConfChatTask to open the conference chat.
 * The execute call must pass the context, conference key and SessionInfo in that order. The
 * context is held weakly, so the task does not keep an Activity alive.
 */
package com.sellelor.uc.biz.msgmgr;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;

import java.lang.ref.WeakReference;

/**
 * Description: 获取会议信息并更新会议消息状态，随后打开会议讨论页面的后台线程
 */
public class LoadConfInfoTask extends AsyncTask<Object, Void, ReturnMessage2> {
    private WeakReference<Context> contextRef;
    private SessionInfo sessionInfo;
    private String confKey;
    
    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        // Positions 0, 1 and 2 are cast to Context, String and SessionInfo; any other type fails
        // with ClassCastException.
        contextRef = new WeakReference<Context>((Context) params[0]);
        confKey = (String) params[1];
        sessionInfo = (SessionInfo) params[2];
        // A missing session returns null, which onConfLoaded treats as a failure and only logs.
        if (sessionInfo == null) {
            return null;
        }
        LogUtil.info("LoadConfInfoTask", "getIdentify:  " + sessionInfo.getSessionLowBits());
        ReturnMessage2 rsp = ConferenceManager2.getInstance().getConfFromDao(sessionInfo.getSessionLowBits(), 0L,
                confKey);
        // The state update runs only after a successful load. If it fails, this is logged, and the
        // returned response is unchanged.
        if (rsp != null && rsp.isSuccess()
                && !DaoFactory.getMessageDAO().updateStateBySession(sessionInfo.getSessionId(), Constants.confChatMsgIds, 4).isSuccess()) {
            LogUtil.error("LoadConfInfoTask", "showConferenceMsg updateState error");
        }
        return rsp;
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        onConfLoaded(result);
    }
    
    protected void onConfLoaded(ReturnMessage2 result) {
        if (result != null && result.isSuccess()) {
            Conference conference = (Conference) result.body;
            int userId = SessionManager2.getInstance().getUserId();
            boolean noSendMsg = ConferenceManager2.getInstance().shouldSkipConference(userId, conference);
            // If the context was garbage-collected during loading, nothing opens.
            Context context = contextRef.get();
            if (context != null) {
                // noSendMsg comes from shouldSkipConference for the current user. The next task
                // runs on AsyncTask's own thread pool, with isFromConfList starting as false.
                new ConfChatTask(context, conference, noSendMsg, false).executeOnExecutor(THREAD_POOL_EXECUTOR);
            }
        } else {
            LogUtil.warn("LoadConfInfoTask", "getConf failed");
        }
    }
}
