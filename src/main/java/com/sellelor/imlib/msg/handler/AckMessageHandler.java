package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Sent, read and received acks of earlier messages. They never count as unread.
 */
public class AckMessageHandler implements MessageHandler {

    private AckMessageHandler() {
    }

    public static AckMessageHandler getInstance() {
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
        public static final AckMessageHandler INSTANCE = new AckMessageHandler();
    }
}
