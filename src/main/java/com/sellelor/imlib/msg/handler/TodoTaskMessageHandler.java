package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Task notifications of the tasks module.
 */
public class TodoTaskMessageHandler implements MessageHandler {

    private TodoTaskMessageHandler() {
    }

    public static TodoTaskMessageHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void parse(IMMessage message, UcMessageBody body, byte[] unKnowBytes) {
        DefaultMessageHandler.parseBody(message, body, unKnowBytes);
        message.userIds = new int[] { message.from.userID };
    }

    @Override
    public UcMessageBody pack(IMMessage message) {
        return DefaultMessageHandler.packBody(message);
    }

    private static class InstanceHolder {
        public static final TodoTaskMessageHandler INSTANCE = new TodoTaskMessageHandler();
    }
}
