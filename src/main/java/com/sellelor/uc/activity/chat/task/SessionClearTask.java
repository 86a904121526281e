/*
 * Runs SessionFetchTask's send-and-wait exchange unchanged; only the sync id it sends differs.
 */
package com.sellelor.uc.activity.chat.task;

import android.content.Context;

import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.base.common.ReturnMessage2;

/**
 * Unpins a conversation: the same exchange as the pin task, with the unpin sync message.
 */
public class SessionClearTask extends SessionFetchTask {

    public SessionClearTask(Context context, int toUserId, int sessionType, Object extraData) {
        super(context, toUserId, sessionType, extraData);
    }

    public SessionClearTask(Context context, int toUserId, int sessionType, Object extraData,
            ResultCallback2<ReturnMessage2> callback) {
        super(context, toUserId, sessionType, extraData, callback);
    }

    /**
     * The parent's doInBackground reads this for the message's protocol id, so the unset id is
     * what goes to the server.
     */
    @Override
    protected SyncMessageId getSyncId() {
        return SyncMessageId.SessionTopUnset;
    }
}
