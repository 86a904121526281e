/*
 * Calls fetchDiscussion for one group on a worker thread and hands its result to the listener on
 * the main thread.
 */
package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * Loads a group, with its members, from the server into the local groups.
 */
public class GroupContactTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final int groupId;
    private final OnFinishListener<ReturnMessage2> listener;

    public GroupContactTask(int groupId, OnFinishListener<ReturnMessage2> listener) {
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return DiscussionManager.getInstance().fetchDiscussion(groupId, 0);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // The listener is optional; without one the result is dropped.
        if (listener != null) {
            listener.onFinish(result);
        }
    }
}
