package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Contact card and contact relation updates.
 */
public class AddressBookMessageHandler implements MessageHandler {

    private AddressBookMessageHandler() {
    }

    public static AddressBookMessageHandler getInstance() {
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
        public static final AddressBookMessageHandler INSTANCE = new AddressBookMessageHandler();
    }
}
