package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Calendar share messages.
 */
public class CalendarMessageHandler implements MessageHandler {

    private CalendarMessageHandler() {
    }

    public static CalendarMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        DefaultMessageHandler.parseBody(message, body, unKnowBytes);
        message.userIds = new int[] { message.from.userID, message.to.userID };
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        return DefaultMessageHandler.packBody(message);
    }

    private static class InstanceHolder {
        public static final CalendarMessageHandler INSTANCE = new CalendarMessageHandler();
    }
}
