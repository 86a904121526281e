/*
 * Builds an outgoing text Message from a session. The header comes from the session, and then
 * sessionType picks the protocol type, protocol id and priority bits for one of four chat kinds.
 * Conference text is wrapped in a ConfChatContent with the conference id and the session's local
 * id as event id, and that wrapper replaces content and its field id. An unknown sessionType is
 * only logged, and the message is still returned without its type-specific fields set by this
 * method.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

/**
 * Builds text messages for single, project group, group and conference chats. The first extra, when
 * given, is the list of users the text mentions.
 */
public class TextMessageBuilder implements MessageBuilder {
    public static TextMessageBuilder getInstance() {
        return TextBuilderHolder.INSTANCE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Message build(ChatSession session, Object content, Object... extras) {
        // Any content other than TextContent, null included, gives null. extras is not checked
        // here.
        if (!(content instanceof TextContent)) {
            LogUtil.d("TextMessageBuilder", "build->Invalid text content: %s", content);
            return null;
        }
        Message msg = new Message();
        msg.id = DateUtil2.generateRequestId();
        msg.timestamp = System.currentTimeMillis();
        // The upper 16 bits of sessionType become appId, so 0x00030000 >> 16 gives 3.
        msg.appId = (short) (session.sessionType >> 16);
        msg.from = session.clientId;
        msg.to = session.toJid;
        msg.conversation = session.conversationType;
        msg.version = 0x100;
        msg.state = 0;
        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.content = content;
        msg.contentFieldId = UcMessageBody._Fields.TEXT.getThriftFieldId();
        // An empty extras array or a null first extra leaves groupAtUsers as it was. A first extra
        // that is not a List throws ClassCastException at this cast.
        if (extras.length > 0 && extras[0] != null) {
            msg.groupAtUsers = (List<JID>) extras[0];
        }

        // Single chat differs from the other three kinds only in the last pri bit, which is false
        // here and true for them.
        if (session.sessionType == Constants.normalChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
            msg.protocolId = (short) ChatMessageId.TextContent.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
            msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
        } else if (session.sessionType == Constants.discussionChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            msg.protocolId = (short) GroupMessageId.TextContent.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
        } else if (session.sessionType == Constants.groupChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
            msg.protocolId = (short) ClusterMessageId.TextContent.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
        } else if (session.sessionType == Constants.meetingAppId) {
            msg.protocolType = (byte) ConfMessageType.ConfChatMsg.getValue();
            msg.protocolId = (short) ConfChatMessageId.TextType.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);
            // The TextContent is nested in the wrapper, so a reader of msg.content gets
            // ConfChatContent, not TextContent.
            ConfChatContent confChat = new ConfChatContent(session.confId);
            confChat.setText((TextContent) content);
            confChat.setEventId(session.getLocalId());
            msg.content = confChat;
            // The field id must follow the replaced content, so TEXT set above is overwritten with
            // CONF_CHAT.
            msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
        } else {
            // Falls through to return msg with protocolType, protocolId, pri and channelPri left
            // untouched by this method.
            LogUtil.d("TextMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
        }
        return msg;
    }

    private static class TextBuilderHolder {
        private static final TextMessageBuilder INSTANCE = new TextMessageBuilder();
    }
}
