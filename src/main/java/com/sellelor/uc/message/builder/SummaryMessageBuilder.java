/*
 * Builds an outgoing summary or document Message through one shared instance. After the common
 * fields, a normal chat sends the payload as DocumentContent with the DocumentSend id and the
 * DOC_SEND body field. Discussion and group chats send SummaryCreateContent with the SummaryCreate
 * id and the SUMMARY_CREATE field. The two private converters let a caller pass either struct for
 * any of these session types. Other session types get only the common fields.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

public class SummaryMessageBuilder implements MessageBuilder {
    public static SummaryMessageBuilder getInstance() {
        return SummaryBuilderHolder.INSTANCE;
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

        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);

        if (session.sessionType == Constants.normalChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
            msg.protocolId = (short) ChatMessageId.DocumentSend.getValue();
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, false);
            // content is converted, so a SummaryCreateContent passed for a normal chat still goes
            // out as a document. An unsupported type makes content null.
            msg.content = toDocumentContent(content);
            msg.contentFieldId = UcMessageBody._Fields.DOC_SEND.getThriftFieldId();
        }
        else if (session.sessionType == Constants.discussionChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            msg.protocolId = (short) GroupMessageId.SummaryCreate.getValue();
            // packed value is assigned for discussion chats
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = toSummaryCreateContent(content);
            msg.contentFieldId = UcMessageBody._Fields.SUMMARY_CREATE.getThriftFieldId();
        }
        else if (session.sessionType == Constants.groupChatMsgType) {
            msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
            msg.protocolId = (short) ClusterMessageId.SummaryCreate.getValue();
            // Group chat differs from discussion only in protocol type and the ClusterMessageId
            // id; pri is the same packed value.
            msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
            msg.content = toSummaryCreateContent(content);
            msg.contentFieldId = UcMessageBody._Fields.SUMMARY_CREATE.getThriftFieldId();
        }

        return msg;
    }

    /**
     * Returns the same object when it is already a DocumentContent. A SummaryCreateContent is
     * copied field by field into a new one, with summary_name becoming doc_name. Only contentId,
     * size, name, operatorid and down_url carry over, and any other type returns null.
     */
    private DocumentContent toDocumentContent(Object content) {
        if (content instanceof DocumentContent) {
            return (DocumentContent) content;
        } else if (content instanceof SummaryCreateContent) {
            SummaryCreateContent summaryCreateContent = (SummaryCreateContent) content;

            DocumentContent result = new DocumentContent();
            result.setContentId(summaryCreateContent.getContentId());
            result.setSize(summaryCreateContent.getSize());

            result.doc_name = summaryCreateContent.summary_name;
            result.operatorid = summaryCreateContent.operatorid;
            result.down_url = summaryCreateContent.down_url;

            return result;
        }

        return null;
    }

    private SummaryCreateContent toSummaryCreateContent(Object content) {
        if (content instanceof SummaryCreateContent) {
            return (SummaryCreateContent) content;
        } else if (content instanceof DocumentContent) {
            DocumentContent documentContent = (DocumentContent) content;

            SummaryCreateContent result = new SummaryCreateContent();
            result.setContentId(documentContent.contentId);
            result.setSize(documentContent.size);

            result.setSummary_name(documentContent.doc_name);
            result.operatorid = documentContent.operatorid;
            result.down_url = documentContent.down_url;

            return result;
        }

        return null;
    }

    /**
     * The JVM initializes this holder once, on the first getInstance call, so all callers share
     * one builder.
     */
    private static class SummaryBuilderHolder {
        private static final SummaryMessageBuilder INSTANCE = new SummaryMessageBuilder();
    }
}
