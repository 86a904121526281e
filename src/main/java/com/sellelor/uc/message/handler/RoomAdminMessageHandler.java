/*
 * Handles meeting-room administration messages. Room applications, admin appointments and admin
 * cancellations are each announced with a local broadcast carrying the protocolId, and are
 * returned so they go on, while any other message returns null. An appointment sets the current
 * user's meetingManager state to 0 and a cancellation sets it to -1 before the broadcast, when
 * both the user and meetingManager exist. The instance is created on the first getInstance call
 * and then reused.
 */
package com.sellelor.uc.message.handler;

import android.content.Intent;

import com.sellelor.imlib.thrift.RoomAdminMessageId;
import com.sellelor.imlib.thrift.RoomApplyContent;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.UserInfo;

public class RoomAdminMessageHandler extends MessageProcessor {

    private static RoomAdminMessageHandler instance = null;

    private RoomAdminMessageHandler() {

    }

    public static RoomAdminMessageHandler getInstance() {
        if (instance == null) {
            instance = new RoomAdminMessageHandler();

        }

        return instance;
    }

    @Override
    protected Message convert(Message message) {
        // Content type is checked before protocolId, so a RoomApplyContent message is broadcast
        // without changing the user's state, whatever its id.
        if (message.content instanceof RoomApplyContent) {
            broadcastRoomAdmin(message);
        } else if (message.protocolId == RoomAdminMessageId.AdminAppoint.getValue()) {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            if (user != null && user.meetingManager != null) {
                user.meetingManager.state = 0;
            }
            broadcastRoomAdmin(message);
        } else if (message.protocolId == RoomAdminMessageId.AdminCancel.getValue()) {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            if (user != null && user.meetingManager != null) {
                user.meetingManager.state = -1;
            }
            broadcastRoomAdmin(message);
        } else {
            return null;
        }

        return message;
    }

    private void broadcastRoomAdmin(Message message) {
        // The intent carries only the protocolId under extra_data, not the message content.
        Intent i = new Intent("com.sellelor.uc.action.roommanager.msg");
        i.putExtra("extra_data", message.protocolId);

        BroadcastUtil2.sendLocalBroadcast(i);
    }
}
