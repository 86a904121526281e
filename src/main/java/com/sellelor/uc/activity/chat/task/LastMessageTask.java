package com.sellelor.uc.activity.chat.task;

import android.os.AsyncTask;

import com.sellelor.imlib.thrift.SessionTopContent;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * Fetches the last message of a conversation from the server; the listener gets the list (one
 * message, or none) with the top index it was started with.
 */
public class LastMessageTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final int userId;
    private final int toUserId;
    private final int type;
    private final String topIndex;
    private ResultCallback2<ReturnMessage2> listener;
    /** The pin sync that started the task, if any. */
    public SyncMessageId syncId;
    public SessionTopContent topContent;

    public LastMessageTask(int userId, int toUserId, int type, String topIndex) {
        this(userId, toUserId, type, topIndex, null);
    }

    public LastMessageTask(int userId, int toUserId, int type, String topIndex,
            ResultCallback2<ReturnMessage2> listener) {
        this.userId = userId;
        this.toUserId = toUserId;
        this.type = type;
        this.topIndex = topIndex;
        this.listener = listener;
    }

    public void setListener(ResultCallback2<ReturnMessage2> listener) {
        this.listener = listener;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        return UcRequestApi.getInstance().requestMsgListByIdDefault(userId, toUserId, type, 0L, 0L, 0, 1);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (listener != null) {
            listener.onResult(result, topIndex);
        }
    }
}
