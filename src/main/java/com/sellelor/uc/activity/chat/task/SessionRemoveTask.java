/*
 * Calls transferGroup with the group, the member and the group type on a worker thread, and
 * reports the server's result to the listener on the main thread.
 */
package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * Hands a group over to another member on the server; the caller leaves it afterwards.
 */
public class SessionRemoveTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final int groupId;
    /**
     * The member passed to transferGroup together with the group.
     */
    private final int userId;
    private final int groupType;
    private final OnFinishListener listener;

    public SessionRemoveTask(int groupId, int userId, int groupType, OnFinishListener listener) {
        this.groupId = groupId;
        this.userId = userId;
        this.groupType = groupType;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return UcRequestApi.getInstance().transferGroup(groupId, userId, groupType);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // Optional: without a listener the caller gets no result.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
