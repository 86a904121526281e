package com.sellelor.imlib.msg.handler;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.UcMessageBody;

/**
 * Meeting-room applications and approvals.
 */
public class RoomManagementMessageHandler implements MessageHandler {

    private RoomManagementMessageHandler() {
    }

    public static RoomManagementMessageHandler getInstance() {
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
        public static final RoomManagementMessageHandler INSTANCE = new RoomManagementMessageHandler();
    }
}
