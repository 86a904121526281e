/*
 * Builds an outgoing emoji Message through one shared instance. Payloads that are not
 * EmojiContent, null included, are logged and yield null. For valid content, build fills the
 * common fields, then sessionType selects the protocol type and the per-type EmojiContent id.
 * Normal, discussion, group and cloud-file chats attach the emoji directly under the EMOJI body
 * field, while a meeting session wraps it in a ConfChatContent under CONF_CHAT. An unmatched
 * sessionType is logged, and the message returns with only the common fields and controlPri.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

public class EmojiMessageBuilder implements MessageBuilder {
    public static EmojiMessageBuilder getInstance() {
        return EmojiBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        if(content instanceof EmojiContent) {
            EmojiContent emojiContent = (EmojiContent) content;

            Message msg = new Message();

            msg.id = DateUtil2.generateRequestId();
            msg.timestamp = System.currentTimeMillis();
            msg.appId = (short) (session.sessionType >> 16);
            msg.from = session.clientId;
            msg.to = session.toJid;
            msg.conversation = session.conversationType;
            msg.version = 0x100;
            msg.state = 0;

            msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);

            // The four chat branches differ only in protocol type, protocol id and the last
            // packBits flag. channelPri is the same first-flag-only value in each.
            if (session.sessionType == Constants.normalChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
                msg.protocolId = (short) ChatMessageId.EmojiContent.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = content;
                msg.contentFieldId = UcMessageBody._Fields.EMOJI.getThriftFieldId();
            }
            else if (session.sessionType == Constants.discussionChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
                msg.protocolId = (short) GroupMessageId.EmojiContent.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = content;
                msg.contentFieldId = UcMessageBody._Fields.EMOJI.getThriftFieldId();
            }
            else if (session.sessionType == Constants.groupChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
                msg.protocolId = (short) ClusterMessageId.EmojiContent.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = content;
                msg.contentFieldId = UcMessageBody._Fields.EMOJI.getThriftFieldId();
            }
            else if (session.sessionType == Constants.cloudFileChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
                msg.protocolId = (short) CloudFileMessageId.EmojiContent.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = content;
                msg.contentFieldId = UcMessageBody._Fields.EMOJI.getThriftFieldId();
            }
            else if (session.sessionType == Constants.meetingAppId) {
                msg.protocolType = (byte) ConfMessageType.ConfChatMsg.getValue();
                msg.protocolId = (short) ConfChatMessageId.EmojiMsg.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);

                // The emoji travels inside a conference chat body built from the session's confId,
                // with eventId taken from session.getLocalId(). The conference id, event id and
                // emoji therefore go out together as one CONF_CHAT body.
                ConfChatContent content2ConfChat = new ConfChatContent(session.confId);
                content2ConfChat.setEmoji(emojiContent);
                content2ConfChat.setEmojiIsSet(true);
                content2ConfChat.setEventId(session.getLocalId());
                msg.content = content2ConfChat;
                msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
            }
            else {
                LogUtil.d("EmojiMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
            }

            // Every valid-content path returns the message, even one with an unmatched
            // sessionType.
            return msg;
        }

        // This path covers null as well, because instanceof is false for null.
        LogUtil.d("EmojiMessageBuilder", "build->Invalid media content: %s", content);

        return null;
    }

    /**
     * Lazily created singleton: the JVM initializes this holder once, on the first getInstance
     * call.
     */
    private static class EmojiBuilderHolder {
        private static final EmojiMessageBuilder INSTANCE = new EmojiMessageBuilder();
    }
}
