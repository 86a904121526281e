package com.sellelor.uc.message.handler;

import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

/**
 * Handles the pushed messages of one kind. convert does the kind's own work and returns the
 * message the user is to see, or null; process hands that message to SessionMgr, which stores it
 * and files it under its session.
 */
public abstract class MessageProcessor {

    protected abstract Message convert(Message message);

    public Message process(Message message) {
        Message result = convert(message);
        if (result != null) {
            SessionMgr.getInstance().processPushMsg(result);
        }
        return result;
    }
}
