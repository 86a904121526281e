/*
 * Fetches the conference summary for one session id in the background through
 * ConferenceHttpApi.getConfSummary and gives the returned ReturnMessage2 to the listener.
 * handleResult does not filter, so the listener receives the result as it comes from the API,
 * success or not, and must check it itself.
 */
package com.sellelor.uc.activity.msgmgr;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.conf.json.ConferenceHttpApi;

/**
 * 会话列表会话详细信息异步线程
 */
public class SessionFetchTask extends AsyncTask<Void, Void, ReturnMessage2> {
    
    private long sessionId;
    
    private OnFinishListener<ReturnMessage2> listener;
    
    public SessionFetchTask(long sessionId, OnFinishListener<ReturnMessage2> listener) {
        this.sessionId = sessionId;
        this.listener = listener;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... arg0) {
        return fetchSession();
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        handleResult(result);
    }
    
    /**
     * fetch conference summary of the session
     */
    protected ReturnMessage2 fetchSession(Void... arg0) {
        return ConferenceHttpApi.getInstance().getConfSummary(sessionId);
    }
    
    /**
     * 加载Session详细信息
     */
    protected void handleResult(ReturnMessage2 result) {
        super.onPostExecute(result);
        // With no listener the fetched result is simply dropped.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
    
}
