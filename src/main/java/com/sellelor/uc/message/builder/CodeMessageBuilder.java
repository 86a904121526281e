/*
 * Builds an outgoing code-create Message through one shared instance. build sets the common fields
 * first, then uses sessionType to choose the protocol type, the fixed CodeCreate protocol id, the
 * pri bits and the CODE_CREATE body field. Extras are ignored, and content is attached unchanged
 * without a type check.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

public class CodeMessageBuilder implements MessageBuilder {
    public static CodeMessageBuilder getInstance() {
        return CodeBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        Message msg = new Message();

        msg.id = DateUtil2.generateRequestId();
        msg.timestamp = System.currentTimeMillis();
        msg.appId = (short) (session.sessionType >> 16);
        msg.from = session.clientId;
        msg.to = session.toJid;
        msg.conversation = session.conversationType;
        msg.version = 0x100;
        msg.state = 0;

        // Control and channel bits are the same for all three session types, so they are set
        // before the branch.
        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

        // Only normal, discussion and group chats are handled. Any other sessionType returns a
        // message that carries only the common fields, with no protocol type, id, pri or content.
        if (session.sessionType == Constants.normalChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
            msg.protocolId = (short) ChatMessageId.CodeCreate.getValue();
            // Normal chat clears the last packBits flag, which the discussion and group branches
            // set.
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CODE_CREATE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.discussionChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            msg.protocolId = (short) GroupMessageId.CodeCreate.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CODE_CREATE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.groupChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
            msg.protocolId = (short) ClusterMessageId.CodeCreate.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = content;
            msg.contentFieldId = UcMessageBody._Fields.CODE_CREATE.getThriftFieldId();
        }

        return msg;
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, creating the single
     * builder lazily.
     */
    private static class CodeBuilderHolder {
        private static final CodeMessageBuilder INSTANCE = new CodeMessageBuilder();
    }
}
