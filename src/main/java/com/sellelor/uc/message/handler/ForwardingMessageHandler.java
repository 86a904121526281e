/*
 * Hands every message to UserStatusManager for status handling and returns null, so nothing goes
 * on past this handler. The single instance lives in a nested holder class and is created on the
 * first getInstance call.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.uc.base.presence.UserStatusManager;
import com.sellelor.uc.biz.msgmgr.Message;

public class ForwardingMessageHandler extends MessageProcessor {
    private static final String TAG = ForwardingMessageHandler.class.getSimpleName();
    
    private ForwardingMessageHandler() {
    }

    /**
     * @return ForwardingMessageHandler
     */
    public static ForwardingMessageHandler getInstance() {
        return ForwardingMessageHandlerHolder.INSTANCE;
    }

    private static class ForwardingMessageHandlerHolder {
        private static ForwardingMessageHandler INSTANCE = new ForwardingMessageHandler();
    }

    @Override
    protected Message convert(Message message) {
        UserStatusManager.getInstance().handleStatusMessage(message);
        return null;
    }
}
