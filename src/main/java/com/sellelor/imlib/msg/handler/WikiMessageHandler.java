package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Wiki note shares and alerts of the wiki module.
 */
public class WikiMessageHandler implements MessageHandler {

    private WikiMessageHandler() {
    }

    public static WikiMessageHandler getInstance() {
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
        public static final WikiMessageHandler INSTANCE = new WikiMessageHandler();
    }
}
