/*
 * Routes IM SDK pushes into the app. One shared ImListener converts each IMMessage to a Message
 * and hands it to processPushMessage. That method picks a MessageProcessor by appId, or passes
 * chat, broadcast-assistant and wiki messages straight to SessionMgr. Two register/unregister
 * pairs attach the listener to the service ids and to the chat ids separately, and the network
 * listener rides on the AppChat entry of the first pair. lastConnectedTime is static state written
 * on each connect and read through a getter.
 */
package com.sellelor.uc.message.handler;

import android.content.Intent;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.imlib.mgr.listener.ImListener;
import com.sellelor.imlib.mgr.listener.NetStatus;
import com.sellelor.imlib.mgr.listener.ReceiveListener;
import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

/**
 * Takes the messages the IM SDK pushes for the app's AppIds and hands each to the processor of
 * its kind; chat messages and shared wiki notes go to SessionMgr as they come. The wiki and task modules
 * also listen for their own AppIds.
 */
public class MessageDispatcher {
    private static final String TAG = "MessageDispatcher";
    /**
     * Ids attached by registerAppListeners. AppFiletransfer, AppAudio, AppAPI and AppThirdparty
     * have no branch in findProcessor and are not chat ids, so processPushMessage returns null for
     * them.
     */
    private static final AppId[] APP_IDS = {AppId.AppHeartbeat, AppId.AppPresence, AppId.AppNotify, AppId.AppFiletransfer,
            AppId.AppCalendar, AppId.AppMeeting, AppId.AppOrganization, AppId.AppAck, AppId.AppAudio, AppId.AppAddressBook,
            AppId.AppTimeNews, AppId.AppSync, AppId.AppRoomManagement, AppId.AppAPI, AppId.AppThirdparty};
    /**
     * The same three ids that processPushMessage passes straight to SessionMgr when no processor
     * matches. None of them appears in APP_IDS.
     */
    private static final AppId[] CHAT_APP_IDS = {AppId.AppChat, AppId.AppBroadcastAssist, AppId.AppWiki};
    /**
     * Set by NET_LISTENER on each Connected status and cleared by resetDisconnectTime. volatile
     * makes the latest write visible to readers on other threads.
     */
    private static volatile long lastConnectedTime;

    private static final ImListener PUSH_LISTENER = new ImListener() {
        @Override
        public void onReceive(IMMessage message) {
            // Every push from any registered id takes this one path, and the message
            // processPushMessage returns is discarded.
            processPushMessage(toMessage(message));
        }
    };

    private static final ReceiveListener NET_LISTENER = new ReceiveListener() {
        @Override
        public void onReceive(NetStatus netStatus) {
            // Only Connected is acted on. Other statuses leave lastConnectedTime and the screens
            // as they are.
            if (netStatus == NetStatus.Connected) {
                lastConnectedTime = System.currentTimeMillis();
                // the screens that keep server data reload it once the connection is back
                BroadcastUtil2.sendLocalBroadcast(new Intent("com.sellelor.uc.action.ucasReconnect"));
            }
        }
    };

    public static void registerAppListeners() {
        for (AppId appId : APP_IDS) {
            ImFacade.addListener(appId, PUSH_LISTENER);
        }
        // The network listener is tied to this pair under AppChat, not to registerChatListener.
        ImFacade.addListener(AppId.AppChat, NET_LISTENER);
    }

    public static void unregisterAppListeners() {
        for (AppId appId : APP_IDS) {
            ImFacade.removeListener(appId, PUSH_LISTENER);
        }
        ImFacade.removeListener(AppId.AppChat, NET_LISTENER);
    }

    /**
     * Can run alongside registerAppListeners without attaching PUSH_LISTENER twice to one id,
     * because the two arrays share no AppId.
     */
    public static void registerChatListener() {
        for (AppId appId : CHAT_APP_IDS) {
            ImFacade.addListener(appId, PUSH_LISTENER);
        }
    }

    public static void unregisterChatListener() {
        for (AppId appId : CHAT_APP_IDS) {
            ImFacade.removeListener(appId, PUSH_LISTENER);
        }
    }

    /**
     * The time the IM connection was last made, 0 before any.
     */
    public static long getLastConnectedTime() {
        return lastConnectedTime;
    }

    public static void resetDisconnectTime() {
        lastConnectedTime = 0;
    }

    /**
     * Copies fields one to one: the header goes through the constructor and the rest through
     * assignments. A field added to IMMessage is lost unless it is copied here too.
     */
    public static Message toMessage(IMMessage im) {
        Message message = new Message(im.id, im.version, im.pri, im.protocolType, im.protocolId, im.appId, im.content,
                im.timestamp, im.conversation, im.from, im.to, im.seq, im.state, im.contentFieldId, im.controlPri,
                im.channelPri, im.toPrivate);
        message.chatSessionId = im.chatSessionId;
        message.contentLength = im.contentLength;
        message.serviceId = im.serviceId;
        message.rawContent = im.rawContent;
        message.valid = im.valid;
        message.extraIds = im.extraIds;
        message.groupAtUsers = im.groupAtUsers;
        message.userIds = im.userIds;
        message.countUnread = im.countUnread;
        message.extraInfo = im.extraInfo;
        message.flags = im.flags;
        return message;
    }

    /**
     * Chat and wiki messages go to SessionMgr as they are; every other kind goes through its processor. Returns the
     * message kept, or null.
     */
    public static Message processPushMessage(Message message) {
        // Null or invalid messages are logged and dropped before any routing.
        if (message == null || !message.valid) {
            LogUtil.w(TAG, "processPushMessage->invalid message %s", message);
            return null;
        }
        // A processor takes precedence over the chat branch. Giving a chat id a branch in
        // findProcessor would route it through convert, and process then forwards only what
        // convert keeps.
        MessageProcessor processor = findProcessor(message.appId);
        if (processor != null) {
            return processor.process(message);
        }
        if (message.appId == AppId.AppChat.getValue() || message.appId == AppId.AppBroadcastAssist.getValue()
                || message.appId == AppId.AppWiki.getValue()) {
            SessionMgr.getInstance().processPushMsg(message);
            return message;
        }
        return null;
    }

    /**
     * Compares appId with each AppId value in turn. Heartbeat and ack map to a no-op processor
     * rather than falling through to null.
     */
    private static MessageProcessor findProcessor(int appId) {
        if (appId == AppId.AppMeeting.getValue()) {
            return ConfMessageHandler.getInstance();
        } else if (appId == AppId.AppCalendar.getValue()) {
            return ConfShareMessageHandler.getInstance();
        } else if (appId == AppId.AppAddressBook.getValue()) {
            return AddressBookMessageHandler.getInstance();
        } else if (appId == AppId.AppPresence.getValue()) {
            return ForwardingMessageHandler.getInstance();
        } else if (appId == AppId.AppSync.getValue()) {
            return SyncMsgProcessor.getInstance();
        } else if (appId == AppId.AppNotify.getValue()) {
            return SystemMsgProcessor.getInstance();
        } else if (appId == AppId.AppTimeNews.getValue()) {
            return TimeNewsMsgProcessor.getInstance();
        } else if (appId == AppId.AppRoomManagement.getValue()) {
            return RoomAdminMessageHandler.getInstance();
        } else if (appId == AppId.AppOrganization.getValue()) {
            return EmployeeRightsHandler.getInstance();
        } else if (appId == AppId.AppHeartbeat.getValue() || appId == AppId.AppAck.getValue()) {
            return NoopMsgProcessor.getInstance();
        }
        return null;
    }
}
