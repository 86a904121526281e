package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Presence changes of other users. They never count as unread.
 */
public class PresenceMessageHandler implements MessageHandler {

    private PresenceMessageHandler() {
    }

    public static PresenceMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        DefaultMessageHandler.parseBody(message, body, unKnowBytes);
        message.countUnread = false;
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        return DefaultMessageHandler.packBody(message);
    }

    private static class InstanceHolder {
        public static final PresenceMessageHandler INSTANCE = new PresenceMessageHandler();
    }
}
