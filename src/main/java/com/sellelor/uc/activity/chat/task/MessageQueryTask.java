package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

/**
 * Keeps a chat's draft: executed with the draft text, the session id and the mentioned user ids.
 */
public class MessageQueryTask extends AsyncTask<Object, Void, ReturnMessage2> {

    @Override
    protected ReturnMessage2 doInBackground(Object... params) {
        String draft = (String) params[0];
        long sessionId = (Long) params[1];
        String atUserIds = (String) params[2];
        return SessionMgr.getInstance().updateSessionInfo(sessionId, draft, atUserIds);
    }
}
