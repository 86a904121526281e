/*
 * Turns report content into a conference Message. build accepts only ReportContent in a meeting
 * session. It fills the header from the session and then stamps the conference report protocol and
 * the priority bits. One shared instance comes from a holder class.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Builds the report message of a conference chat.
 */
public class ReportMessageBuilder implements MessageBuilder {
    public static ReportMessageBuilder getInstance() {
        return ReportBuilderHolder.INSTANCE;
    }

    @Override
    public Message build(ChatSession session, Object content, Object... extras) {
        // Both checks must pass. A null content fails instanceof and returns null after the log
        // line.
        if (!(content instanceof ReportContent) || session.sessionType != Constants.meetingAppId) {
            LogUtil.d("ReportMessageBuilder", "build->Invalid report content %s for %d", content, session.sessionType);
            return null;
        }
        Message msg = new Message();
        msg.id = DateUtil2.generateRequestId();
        msg.timestamp = System.currentTimeMillis();
        // appId is sessionType shifted right by 16, so 0x00030000 gives 3. The short cast keeps
        // the low 16 bits of the shifted value.
        msg.appId = (short) (session.sessionType >> 16);
        msg.from = session.clientId;
        msg.to = session.toJid;
        msg.conversation = session.conversationType;
        msg.version = 0x100;
        msg.state = 0;
        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.protocolType = (byte) ConfMessageType.ConfReportMsg.getValue();
        msg.protocolId = 1;
        msg.pri = MessageBuilderUtil.packBits(true, false, false, false, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);
        msg.content = content;
        // Tags content as the REPORT field of UcMessageBody, matching the ReportContent stored
        // above.
        msg.contentFieldId = UcMessageBody._Fields.REPORT.getThriftFieldId();
        return msg;
    }

    private static class ReportBuilderHolder {
        /**
         * The holder class is loaded on the first getInstance call, which gives a lazy singleton
         * without explicit locking.
         */
        private static final ReportMessageBuilder INSTANCE = new ReportMessageBuilder();
    }
}
