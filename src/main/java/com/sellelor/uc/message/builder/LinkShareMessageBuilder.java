/*
 * Turns a LinkShareContent into an outgoing Message for a chat session. It fills the common header
 * fields first, then uses the session's sessionType to choose protocol type, protocol id, priority
 * bits, channel and how the content is wrapped. MessageBuilderUtil.buildChatMessage reaches this
 * builder through getInstance when the content is a LinkShareContent. The bit fields are packed
 * with MessageBuilderUtil.packBits, packChannelPri and packControlPri. Discussion, group,
 * cloud-file and meeting sessions read an optional list of mentioned users from the first extra
 * parameter; normal chat ignores it.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

/**
 * The class has no fields, so the one shared instance can serve every caller.
 */
public class LinkShareMessageBuilder implements MessageBuilder {

    /**
     * Returns the single instance held by SingletonHolder; the JVM creates it when the holder
     * class is first initialised, which happens on the first call here.
     */
    public static LinkShareMessageBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LinkShareMessageBuilder INSTANCE = new LinkShareMessageBuilder();
    }

    /**
     * Returns a new Message when content is a LinkShareContent, otherwise logs and returns null.
     * session must be non-null because its fields are read unconditionally. In the multi-party
     * branches param[0], if present, must be a List or the cast throws ClassCastException.
     */
    @Override
    public Message build(ChatSession session, Object content, Object... param) {
        if (content instanceof LinkShareContent) {
            LinkShareContent linkShareContent = (LinkShareContent) content;
            Message msg = new Message();
            // This id is also the key MessageSender.sendBytes uses to match the server's send ack
            // to this message.
            msg.id = DateUtil2.generateRequestId();
            msg.timestamp = System.currentTimeMillis();
            // appId is the upper 16 bits of sessionType, narrowed to short; for example a
            // sessionType of 0x00030001 gives appId 3.
            msg.appId = (short) (session.sessionType >> 16);
            msg.from = session.clientId;
            msg.to = session.toJid;
            msg.conversation = session.conversationType;
            // The value 256 is the same version the ack heads in MessageBuilderUtil use.
            msg.version = 256;
            msg.state = 0;

            // All four control flags are on: unread count, display, web push send and web push
            // count.
            msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
            // The branches compare sessionType with the normal, discussion, group and cloud-file
            // chat constants and the meeting app id; only the first match runs.
            if (session.sessionType == Constants.normalChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
                msg.protocolId = (short) ChatMessageId.LinkShareContent.getValue();

                { // pri
                    // Only bit 0 is set here, so packBits returns 1. Every other branch also sets
                    // bit 4, giving 1 + 16 = 17.
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = false;
                    bits[3] = false;
                    bits[4] = false;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    // Normal, discussion, group and cloud-file chats use channel 0; the meeting
                    // branch uses channel 1.
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = linkShareContent;
                // contentFieldId tells the body builder which UcMessageBody union field carries
                // msg.content, here the link-share field.
                msg.contentFieldId = UcMessageBody._Fields.LINK_SHARE.getThriftFieldId();
            } else if (session.sessionType == Constants.discussionChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
                // Discussion chats take their protocol id from GroupMessageId, while group chats
                // use ClusterMessageId.
                msg.protocolId = (short) GroupMessageId.LinkShareContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = false;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = linkShareContent;
                msg.contentFieldId = UcMessageBody._Fields.LINK_SHARE.getThriftFieldId();

                // 组装参数列表
                if (param.length > 0) {
                    // Mentioned users are stored only when the list is non-empty; otherwise
                    // groupAtUsers keeps its default.
                    List<JID> groupAtUsers = (List<JID>) param[0];
                    if (!CollectionUtil.isEmpty(groupAtUsers)) {
                        msg.groupAtUsers = groupAtUsers;
                    }
                }
            } else if (session.sessionType == Constants.groupChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
                msg.protocolId = (short) ClusterMessageId.LinkShareContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = false;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = linkShareContent;
                msg.contentFieldId = UcMessageBody._Fields.LINK_SHARE.getThriftFieldId();

                // 组装参数列表
                if (param.length > 0) {
                    List<JID> groupAtUsers = (List<JID>) param[0];
                    if (!CollectionUtil.isEmpty(groupAtUsers)) {
                        msg.groupAtUsers = groupAtUsers;
                    }
                }
            } else if (session.sessionType == Constants.cloudFileChatMsgType) {
                // Cloud-file sessions get the same priority and channel as group chats but their
                // own protocol type and id.
                msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
                msg.protocolId = (short) CloudFileMessageId.LinkShareContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = false;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = linkShareContent;
                msg.contentFieldId = UcMessageBody._Fields.LINK_SHARE.getThriftFieldId();

                // 组装参数列表
                if (param.length > 0) {
                    List<JID> groupAtUsers = (List<JID>) param[0];
                    if (!CollectionUtil.isEmpty(groupAtUsers)) {
                        msg.groupAtUsers = groupAtUsers;
                    }
                }
            } else if (session.sessionType == Constants.meetingAppId) {
                // Meeting sessions use the conference message type rather than a ChatMessageType
                // value.
                msg.protocolType = (byte) ConfMessageType.ConfChatMsg.getValue();
                msg.protocolId = (short) ConfChatMessageId.LinkShareMsg.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = false;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    // Channel 1 instead of channel 0 distinguishes meeting traffic in channelPri.
                    msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);
                }

                // content
                ConfChatContent confChatContent = new ConfChatContent(session.confId);
                // The link is nested in a ConfChatContent built from the session's confId, and the
                // session's local id becomes its event id.
                confChatContent.setLinkShare(linkShareContent);
                confChatContent.setEventId(session.getLocalId());

                msg.content = confChatContent;
                // The field id points at the conference-chat union member, because msg.content is
                // the wrapper, not the link itself.
                msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();

                // 组装参数列表
                if (param.length > 0) {
                    List<JID> groupAtUsers = (List<JID>) param[0];
                    if (!CollectionUtil.isEmpty(groupAtUsers)) {
                        msg.groupAtUsers = groupAtUsers;
                    }
                }
            } else {
                // An unmatched session type is only logged. The message is still returned with the
                // common fields set, but with no protocol, priority, channel or content.
                LogUtil.warn("LinkShareMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
            }

            return msg;
        }

        // Any other content type, including null (instanceof is false for null), ends here.
        LogUtil.warn("LinkShareMessageBuilder", "build->Invalid media content: %s", content);
        return null;
    }
}
