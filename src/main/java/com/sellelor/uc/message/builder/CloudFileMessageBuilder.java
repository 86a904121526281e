/*
 * Builds an outgoing cloud-file Message for a chat session, and callers reach it through one
 * shared instance from getInstance. build first fills the fields common to every session type. It
 * then uses the session's sessionType to pick the protocol type, protocol id, pri bits and the
 * CLOUD_FILE body field, and attaches content unchanged. An Integer in extras[0] overrides the
 * protocol id. For a sessionType that matches none of the four constants, the message keeps only
 * the common fields.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

public class CloudFileMessageBuilder implements MessageBuilder {
    /**
     * Touching CloudFileBuilderHolder here makes the JVM initialize it once, so every call returns
     * the same builder.
     */
    public static CloudFileMessageBuilder getInstance() {
        return CloudFileBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        Message msg = new Message();

        msg.id = DateUtil2.generateRequestId();
        msg.timestamp = System.currentTimeMillis();
        // appId is sessionType shifted right 16 bits and then cut to a short; for example,
        // sessionType 0x00030001 gives appId 3.
        msg.appId = (short) (session.sessionType >> 16);
        msg.from = session.clientId;
        msg.to = session.toJid;
        msg.conversation = session.conversationType;
        msg.version = 0x100;
        msg.state = 0;

        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

        // A caller-chosen protocol id comes in as extras[0], and only an Integer counts.
        // shortValue keeps its low 16 bits, so 70000 becomes 4464. Other types, and a null or
        // empty extras, are ignored.
        if (extras != null && extras.length > 0 && extras[0] instanceof Integer) {
            msg.protocolId = ((Integer) extras[0]).shortValue();
        }

        if (session.sessionType == Constants.normalChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
            // The per-type CloudFileCreate id is used unless protocolId already holds a positive
            // value, so an override of 0 or -1 falls back to the default.
            if(msg.protocolId <= 0){
                msg.protocolId = (short) ChatMessageId.CloudFileCreate.getValue();
            }
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CLOUD_FILE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.discussionChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            if(msg.protocolId <= 0){
                msg.protocolId = (short) GroupMessageId.CloudFileCreate.getValue();
            }
            // packed value is assigned for discussion chats
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CLOUD_FILE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.groupChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
            if(msg.protocolId <= 0){
                msg.protocolId = (short) ClusterMessageId.CloudFileCreate.getValue();
            }
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CLOUD_FILE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.cloudFileChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
            if(msg.protocolId <= 0){
                msg.protocolId = (short) CloudFileMessageId.CloudFileCreate.getValue();
            }
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CLOUD_FILE.getThriftFieldId();
        }

        return msg;
    }

    private static class CloudFileBuilderHolder {
        private static CloudFileMessageBuilder INSTANCE = new CloudFileMessageBuilder();
    }
}
