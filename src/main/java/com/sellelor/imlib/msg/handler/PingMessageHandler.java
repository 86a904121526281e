/*
 * Converts ping messages, which carry a single MessagePing, between IMMessage and UcMessageBody.
 */
package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.MessagePing;
import com.sellelor.imlib.thrift.UcMessageBody;

public class PingMessageHandler implements MessageHandler {
    private static final String TAG = "PingMessageHandler";

    private PingMessageHandler() {
    }

    public static PingMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(final IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        // Pings never count as unread, whatever the body holds.
        message.content = body.ping;
        message.contentFieldId = UcMessageBody._Fields.PING.getThriftFieldId();
        message.countUnread = false;
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        // Content that is not a MessagePing throws ClassCastException. Other message fields are
        // not copied.
        UcMessageBody body = new UcMessageBody();
        body.setPing((MessagePing) message.content);
        return body;
    }

    private static class InstanceHolder {
        public static final PingMessageHandler INSTANCE = new PingMessageHandler();
    }
}
