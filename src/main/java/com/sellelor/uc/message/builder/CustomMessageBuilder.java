/*
 * Builds an outgoing custom-content Message through one shared instance. build rejects anything
 * that is not CustomContent by logging it and returning null, so callers must check for null. For
 * a valid payload it fills the common fields. Only the normal-chat session type then gets a
 * protocol type, the CustomContent protocol id, pri, channel bits and the CUSTOM_CONTENT body
 * field.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CustomContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

public class CustomMessageBuilder implements MessageBuilder {
    public static CustomMessageBuilder getInstance() {
        return CustomBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        if(content instanceof CustomContent) {
            CustomContent cc = (CustomContent) content;

            Message msg = new Message();

            msg.id = DateUtil2.generateRequestId();
            msg.timestamp = System.currentTimeMillis();
            msg.appId = (short) (session.sessionType >> 16);
            msg.from = session.clientId;
            msg.to = session.toJid;
            msg.conversation = session.conversationType;
            msg.version = 0x100;
            msg.state = 0;

            // channelPri is not set here but inside the normal-chat branch, so a message built for
            // another session type leaves it unset.
            msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
            
            if (session.sessionType == Constants.normalChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
                msg.protocolId = (short) ChatMessageId.CustomContent.getValue();
                msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
                msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                msg.content = cc;
                msg.contentFieldId = UcMessageBody._Fields.CUSTOM_CONTENT.getThriftFieldId();
            }
            else {
                LogUtil.d("CustomMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
            }
            
            return msg;
        }
        
        // This path is also reached for null, since instanceof is false for null.
        LogUtil.d("CustomMessageBuilder", "build->Invalid custom content: %s", content);
        
        return null;
    }

    private static class CustomBuilderHolder {
        private static final CustomMessageBuilder INSTANCE = new CustomMessageBuilder();
    }
}
