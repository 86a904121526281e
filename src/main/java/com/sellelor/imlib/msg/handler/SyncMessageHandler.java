package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Multi-device sync notices (read marks, top sessions, group settings). They never count as unread.
 */
public class SyncMessageHandler implements MessageHandler {

    private SyncMessageHandler() {
    }

    public static SyncMessageHandler getInstance() {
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
        public static final SyncMessageHandler INSTANCE = new SyncMessageHandler();
    }
}
