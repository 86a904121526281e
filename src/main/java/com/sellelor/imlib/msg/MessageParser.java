/*
 * Routes a message to the MessageHandler registered for its appId, in both directions.
 * parseContent is used by ThriftDeserializer.buildMessage and lets the handler decode the body
 * into the message. buildBody asks the same handler to pack a message back into a UcMessageBody.
 * findHandler is the single table from appId to handler singleton. An appId that is not in the
 * table marks a parsed message invalid and gives no body when packing.
 */
package com.sellelor.imlib.msg;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.msg.handler.AckMessageHandler;
import com.sellelor.imlib.msg.handler.AddressBookMessageHandler;
import com.sellelor.imlib.msg.handler.ApiMessageHandler;
import com.sellelor.imlib.msg.handler.AudioMessageHandler;
import com.sellelor.imlib.msg.handler.CalendarMessageHandler;
import com.sellelor.imlib.msg.handler.ConfMessageHandler;
import com.sellelor.imlib.msg.handler.DefaultMessageHandler;
import com.sellelor.imlib.msg.handler.FileTransmissionMessageHandler;
import com.sellelor.imlib.msg.handler.MessageHandler;
import com.sellelor.imlib.msg.handler.NotifyMessageHandler;
import com.sellelor.imlib.msg.handler.OrganizationMessageHandler;
import com.sellelor.imlib.msg.handler.PingMessageHandler;
import com.sellelor.imlib.msg.handler.PresenceMessageHandler;
import com.sellelor.imlib.msg.handler.RoomManagementMessageHandler;
import com.sellelor.imlib.msg.handler.SyncMessageHandler;
import com.sellelor.imlib.msg.handler.ThirdpartyMessageHandler;
import com.sellelor.imlib.msg.handler.TimeNewsMessageHandler;
import com.sellelor.imlib.msg.handler.TodoTaskMessageHandler;
import com.sellelor.imlib.msg.handler.WikiMessageHandler;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.UcMessageBody;

public class MessageParser {
    private static final String TAG = "MessageParser";

    public static void parseContent(IMMessage msg, UcMessageBody body, byte[] bodyBuffer) {
        MessageHandler messageHandler = findHandler(msg);
        if (messageHandler != null) {
            messageHandler.parse(msg, body, bodyBuffer);
        } else {
            // With no handler, content stays unset and valid turns false. Later code can then
            // recognise the message as one that was not decoded.
            LogUtil.w(TAG, "parseContent->Unknown msg type %s", msg);
            msg.valid = false;
        }
    }

    public static UcMessageBody buildBody(IMMessage msg) {
        MessageHandler messageHandler = findHandler(msg);
        if (messageHandler != null) {
            // pack builds the body from the message fields. A null result from this method means
            // either that no handler exists or that the handler itself returned null.
            return messageHandler.pack(msg);
        }
        return null;
    }

    /**
     * 找到消息handler
     *
     * @param msg 消息
     * @return 消息handler
     */
    public static MessageHandler findHandler(IMMessage msg) {
        MessageHandler messageHandler = null;
        // Both chat and broadcast-assistant messages go to DefaultMessageHandler. Every other
        // listed appId maps to its own handler. The chain is checked in order, and the first equal
        // appId wins.
        if (msg.appId == AppId.AppChat.getValue() || msg.appId == AppId.AppBroadcastAssist.getValue()) {
            // 聊天与广播助手消息
            messageHandler = DefaultMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppMeeting.getValue()) {
            messageHandler = ConfMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppCalendar.getValue()) {
            messageHandler = CalendarMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppNotify.getValue()) {
            messageHandler = NotifyMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppOrganization.getValue()) {
            messageHandler = OrganizationMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppAudio.getValue()) {
            messageHandler = AudioMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppPresence.getValue()) {
            messageHandler = PresenceMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppHeartbeat.getValue()) {
            messageHandler = PingMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppAck.getValue()) {
            messageHandler = AckMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppAddressBook.getValue()) {
            messageHandler = AddressBookMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppFiletransfer.getValue()) {
            messageHandler = FileTransmissionMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppTimeNews.getValue()) {
            messageHandler = TimeNewsMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppAPI.getValue()) {
            messageHandler = ApiMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppSync.getValue()) {
            messageHandler = SyncMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppThirdparty.getValue()) {
            messageHandler = ThirdpartyMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppRoomManagement.getValue()) {
            messageHandler = RoomManagementMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppWiki.getValue()) {
            messageHandler = WikiMessageHandler.getInstance();
        } else if (msg.appId == AppId.AppTodoTask.getValue()) {
            messageHandler = TodoTaskMessageHandler.getInstance();
        }
        // This is null for any appId outside the table, such as AppSleep, which appears only in
        // MessageUtil.isAckable.
        return messageHandler;
    }
}
