package com.sellelor.uc.message.handler;

import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Handles the pushed messages of one kind. convert does the kind's own work and returns the
 * message the user is to see, or null; process keeps that message in the message store.
 */
public abstract class MessageProcessor {

    protected abstract Message convert(Message message);

    public Message process(Message message) {
        Message result = convert(message);
        if (result != null) {
            DaoFactory.getMessageDAO().saveMsg(result);
        }
        return result;
    }
}
