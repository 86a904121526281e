/*
 * Calls setGroupScope for one group on a worker thread and returns the server's result to the
 * listener on the main thread.
 */
package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * Shows (scope 1) or hides (scope 0) a group in the user's saved groups, on the server.
 */
public class SessionMarkReadTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final int groupId;
    private final int scope;
    private final OnFinishListener listener;

    public SessionMarkReadTask(int groupId, int scope, OnFinishListener listener) {
        this.groupId = groupId;
        this.scope = scope;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // scope is passed to the server unchecked, so a value other than 0 or 1 goes through as it
        // is.
        return UcRequestApi.getInstance().setGroupScope(groupId, scope);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // A null listener means the result is dropped.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
