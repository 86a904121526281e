/*
 * Builds an outgoing message-forward Message through one shared instance. Only
 * MessageForwardContent is accepted; anything else, null included, is logged and yields null.
 * After the common fields, sessionType picks the protocol type, the per-type MessageForward id and
 * the bit fields. Chat sessions attach the content directly under the REPORT body field, while a
 * meeting session wraps it in a ConfChatContent under CONF_CHAT. For discussion, group, cloud-file
 * and meeting sessions, extras[0] may carry a list of at-user jids that is copied to groupAtUsers.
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
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

public class ForwardMessageBuilder implements MessageBuilder{

    public static ForwardMessageBuilder getInstance() {
        return ForwardBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        if(content instanceof MessageForwardContent) {
            MessageForwardContent messageForwardContent = (MessageForwardContent) content;

            Message msg = new Message();

            msg.id = DateUtil2.generateRequestId();
            msg.timestamp = System.currentTimeMillis();
            msg.appId = (short) (session.sessionType >> 16);
            msg.from = session.clientId;
            msg.to = session.toJid;
            msg.conversation = session.conversationType;
            msg.version = 0x100;
            msg.state = 0;
            // controlPri is shared by every branch, but channelPri is set per branch because
            // meeting sessions use a different flag.
            msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);

            if (session.sessionType == Constants.normalChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
                msg.protocolId = (short) ChatMessageId.MessageForward.getValue();
                // Normal chat ignores extras entirely, so any at-user list passed for it is
                // dropped.
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = messageForwardContent;
                // Forwarded content uses the REPORT body field id in every chat branch.
                msg.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
            }
            else if (session.sessionType == Constants.discussionChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
                msg.protocolId = (short) GroupMessageId.MessageForward.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = messageForwardContent;
                msg.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
                // extras[0] must be a List when present, since any other type throws
                // ClassCastException at the cast. The list reference itself is stored on the
                // message, and only when CollectionUtil reports it non-empty.
                if(extras.length > 0) {
                    List atUserJids = (List) extras[0];
                    if (!CollectionUtil.isEmpty(atUserJids))
                        msg.groupAtUsers = atUserJids;
                }
            }
            else if (session.sessionType == Constants.groupChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
                msg.protocolId = (short) ClusterMessageId.MessageForward.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = messageForwardContent;
                msg.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
                if(extras.length > 0) {
                    List atUserJids = (List) extras[0];
                    if (!CollectionUtil.isEmpty(atUserJids))
                        msg.groupAtUsers = atUserJids;
                }
            }
            else if (session.sessionType == Constants.cloudFileChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
                msg.protocolId = (short) CloudFileMessageId.MessageForward.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

                msg.content = messageForwardContent;
                msg.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
                if(extras.length > 0) {
                    List atUserJids = (List) extras[0];
                    if (!CollectionUtil.isEmpty(atUserJids))
                        msg.groupAtUsers = atUserJids;
                }
            }
            else if (session.sessionType == Constants.meetingAppId) {
                msg.protocolType = (byte) ConfMessageType.ConfChatMsg.getValue();
                msg.protocolId = (short) ConfChatMessageId.MessageForward.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
                msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);

                // The forwarded content is wrapped in a conference chat body built from
                // session.confId, with eventId taken from session.getLocalId(). contentFieldId
                // switches to CONF_CHAT to match.
                ConfChatContent content2ConfChat = new ConfChatContent(session.confId);
                content2ConfChat.setMessageForward((MessageForwardContent)content);
                content2ConfChat.setEventId(session.getLocalId());
                msg.content = content2ConfChat;
                msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
                // At-user handling matches the chat branches: the raw list goes to groupAtUsers,
                // not into the ConfChatContent.
                if(extras.length > 0) {
                    List atUserJids = (List) extras[0];
                    if (!CollectionUtil.isEmpty(atUserJids))
                        msg.groupAtUsers = atUserJids;
                }
            }
            else {
                // Unmatched session types are logged, and the message is returned with only the
                // common fields and controlPri.
                LogUtil.d("ForwardMultiMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
            }

            return msg;
        }

        LogUtil.d("ForwardMultiMessageBuilder", "build->Invalid media content: %s", content);

        return null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, giving one shared
     * builder.
     */
    private static class ForwardBuilderHolder {
        private static final ForwardMessageBuilder INSTANCE = new ForwardMessageBuilder();
    }
}
