package com.sellelor.uc.activity.chat;

import android.os.AsyncTask;

import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.msgmgr.UnreadCountManager;

import java.util.List;

/**
 * Hands a list of messages to UnreadCountManager.deleteAtMessages in the background and returns
 * its result on the main thread.
 */
public class MessageLoadTask extends AsyncTask<Object, Object, ReturnMessage2> {

    private int msgType;

    private int chatType;

    private long sessionId;

    private OnFinishListener<ReturnMessage2> callback;


    public MessageLoadTask(int msgType, long sessionId, int chatType, OnFinishListener<ReturnMessage2> callback) {
        this.msgType = msgType;
        this.chatType = chatType;
        this.callback = callback;
        this.sessionId = sessionId;
    }

    @Override
    protected ReturnMessage2 doInBackground(final Object... params) {
        return loadMessages(params);
    }

    /**
     * params[0] must be a List. An empty list skips the manager and returns a new ReturnMessage2.
     */
    protected ReturnMessage2 loadMessages(final Object... params) {
        List messageList = (List) params[0];
        if (CollectionUtil.isEmpty(messageList)) {
            return new ReturnMessage2();
        } else {
            return UnreadCountManager.getInstance().deleteAtMessages(sessionId, msgType, chatType, messageList);
        }
    }

    @Override
    protected void onPostExecute(ReturnMessage2 rm) {
        deliverResult(rm);
    }

    /**
     * With no callback, the result is dropped.
     */
    protected void deliverResult(ReturnMessage2 rm) {
        if (callback != null) {
            callback.onFinish(rm);
        }
    }
}
