/*
 * Static helpers for building outgoing messages. They cover ack heads and bodies built either from
 * a received Message or from a MessageAck returned by the send path, a dispatcher that picks the
 * content-specific builder, and packers that turn boolean flags into the pri, channelPri and
 * controlPri bytes. MessageSender calls the ack helpers to send read, received and sent acks and
 * to build a local sent-ack after a successful send. The content builders call the pack methods.
 * The head and body for one ack should be built with the same ackType, so that the head's
 * protocolid matches the body field that is set.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.AckMessageType;
import com.sellelor.imlib.thrift.AckRead;
import com.sellelor.imlib.thrift.AckReceived;
import com.sellelor.imlib.thrift.AckSent;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChannelPriType;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.ControlPriType;
import com.sellelor.imlib.thrift.CustomContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.PriType;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.Message;

//消息构造门面类
public class MessageBuilderUtil {
    /**
     * Log tag shared by the warnings in this class.
     */
    private static final String TAG = "MessageBuilderUtil";

    /**
     * The ack reuses the original message's id, seq, pri, timestamp and conversation, so it refers
     * back to that message. Only appid, protocoltype and protocolid mark it as an ack of the given
     * kind.
     */
    public static UcMessageHead buildAckHead(Message originalMsg, AckMessageID ackType) {
        UcMessageHead head = new UcMessageHead();
        head.version = 256;
        head.id = originalMsg.id;
        head.seq = originalMsg.seq;
        head.appid = (short) AppId.AppAck.getValue();
        head.pri = originalMsg.pri;
        head.protocoltype = (byte) AckMessageType.DefaultType.getValue();
        head.protocolid = (short) ackType.getValue();

        // to, from
        if ((head.pri & PriType.group_type.getValue()) != 0) {
            head.to = new JID(originalMsg.to.userID, originalMsg.to.siteID, 0);
        } else {
            head.to = new JID(originalMsg.from.userID, originalMsg.from.siteID, 0);
        }
        // The sender is always the local user's JID from MessageUtil.
        head.from = MessageUtil.getLocalJid();

        head.timestamp = originalMsg.timestamp;
        head.conversation = originalMsg.conversation;
        // id and conversation were assigned directly rather than through setters, so their Thrift
        // isSet flags are raised here explicitly.
        head.setIdIsSet(true);
        head.setConversationIsSet(true);
        return head;
    }

    /**
     * Variant for a MessageAck from the send path: pri is fixed at 0x1 and the destination is
     * MessageUtil's empty JID, while id, seq, timestamp and conversation come from the ack.
     */
    public static UcMessageHead buildAckHead(MessageAck messageAck, AckMessageID ackType) {
        UcMessageHead head = new UcMessageHead();
        head.version = 256;
        head.id = messageAck.msgId;
        head.seq = messageAck.seq;
        head.appid = (short) AppId.AppAck.getValue();
        head.pri = 0x1;
        head.protocoltype = (byte) AckMessageType.DefaultType.getValue();
        head.protocolid = (short) ackType.getValue();
        head.to = MessageUtil.getEmptyJid();
        head.from = MessageUtil.getLocalJid();
        head.timestamp = messageAck.timestamp;
        head.conversation = messageAck.conversation;
        head.setIdIsSet(true);
        head.setConversationIsSet(true);
        return head;
    }

    /**
     * Fills only the body field that matches ackType; any other AckMessageID leaves the body
     * empty. Read acks also carry a session type byte derived from the high part of the original
     * message's chat session id.
     */
    public static UcMessageBody buildAckBody(Message originalMsg, AckMessageID ackType) {
        UcMessageBody body = new UcMessageBody();
        if (ackType == AckMessageID.AckRead) {
            body.ackRead = new AckRead(originalMsg.id, originalMsg.seq);
            body.setAckReadIsSet(true);

            int sessionType = Message.toSessionTypeValue(originalMsg.getChatSessionIdHigh());
            body.ackRead.setSessionType((byte) sessionType);
        } else if (ackType == AckMessageID.AckReceived) {
            body.ackReceived = new AckReceived(originalMsg.id, originalMsg.seq);
            body.setAckReadIsSet(true);
        } else if (ackType == AckMessageID.AckSent) {
            body.ackSent = new AckSent(originalMsg.id, originalMsg.seq, originalMsg.conversation);
            body.setAckSentIsSet(true);
        }
        return body;
    }

    /**
     * Same mapping for a MessageAck, but the read ack carries no session type here.
     */
    public static UcMessageBody buildAckBody(MessageAck messageAck, AckMessageID ackType) {
        UcMessageBody body = new UcMessageBody();
        if (ackType == AckMessageID.AckRead) {
            body.ackRead = new AckRead(messageAck.msgId, messageAck.seq);
            body.setAckReadIsSet(true);
        } else if (ackType == AckMessageID.AckReceived) {
            body.ackReceived = new AckReceived(messageAck.msgId, messageAck.seq);
            body.setAckReceivedIsSet(true);
        } else if (ackType == AckMessageID.AckSent) {
            body.ackSent = new AckSent(messageAck.msgId, messageAck.seq, messageAck.conversation);
            body.setAckSentIsSet(true);
        }
        return body;
    }

    /**
     * Dispatches on the runtime class of content, testing the types in order. DocumentContent and
     * SummaryCreateContent both go to SummaryMessageBuilder. Unknown types and null are logged and
     * return null, and param is passed unchanged to the chosen builder.
     */
    public static Message buildChatMessage(ChatSession session, Object content, Object... param) {
        MessageBuilder builder = null;
        if (content instanceof TextContent) {
            builder = TextMessageBuilder.getInstance();
        } else if (content instanceof MediaContent) {
            builder = MediaMessageBuilder.getInstance();
        } else if (content instanceof EmojiContent) {
            builder = EmojiMessageBuilder.getInstance();
        } else if (content instanceof DocumentContent) {
            builder = SummaryMessageBuilder.getInstance();
        } else if (content instanceof SummaryCreateContent) {
            builder = SummaryMessageBuilder.getInstance();
        } else if (content instanceof CodeCreateContent) {
            builder = CodeMessageBuilder.getInstance();
        } else if (content instanceof CloudFileContent) {
            builder = CloudFileMessageBuilder.getInstance();
        } else if (content instanceof LinkShareContent) {
            builder = LinkShareMessageBuilder.getInstance();
        } else if (content instanceof ReportContent) {
            builder = ReportMessageBuilder.getInstance();
        } else if (content instanceof MessageForwardContent) {
            builder = ForwardMessageBuilder.getInstance();
        } else if (content instanceof CustomContent) {
            builder = CustomMessageBuilder.getInstance();
        }

        if (builder != null) {
            return builder.build(session, content, param);
        } else {
            LogUtil.warn(TAG, "buildChatMessage->Unknown Content type : %s", content);
        }
        return null;
    }

    /**
     * ORs the ChannelPriType value of each true flag, so all-false yields 0. The content builders
     * use channel0 alone, or channel1 alone for meetings.
     */
    public static short packChannelPri(boolean channel0, boolean channel1, boolean channel2, boolean channel3, boolean channel4) {
        int channelPri = 0;
        if (channel0) {
            channelPri |= ChannelPriType.channel0.getValue();
        }

        if (channel1) {
            channelPri |= ChannelPriType.channel1.getValue();
        }

        if (channel2) {
            channelPri |= ChannelPriType.channel2.getValue();
        }

        if (channel3) {
            channelPri |= ChannelPriType.channel3.getValue();
        }

        if (channel4) {
            channelPri |= ChannelPriType.channel4.getValue();
        }
        return (byte) channelPri;
    }

    // sets bit i of the result when bits[i] is true
    public static byte packBits(boolean... bits) {
        // A null array, which a caller gets only by passing (boolean[]) null explicitly, yields 0
        // after an info log; an empty array also yields 0.
        if (bits == null) {
            LogUtil.info(TAG, "getPri->invalid ");
            return 0;
        }

        int value = 0;
        int index = 0;
        // Example: for {true, false, true, false, true} the loop ORs 1<<0, 1<<2 and 1<<4 into 21.
        // Positions 8 and above are lost in the byte cast.
        for (boolean bit : bits) {
            if (bit) {
                value |= (1 << index);
            }
            index++;
        }
        return (byte) value;
    }

    /**
     * Combines ControlPriType flags the same way as packChannelPri; with all four true the result
     * is the OR of all four type values.
     */
    public static byte packControlPri(boolean unreadCount, boolean display, boolean webpushSend,
            boolean webpushCount) {
        int controlPri = 0;
        if (unreadCount) {
            controlPri |= ControlPriType.unread_count_type.getValue();
        }
        if (display) {
            controlPri |= ControlPriType.display_type.getValue();
        }
        if (webpushSend) {
            controlPri |= ControlPriType.webpush_send_type.getValue();
        }
        if (webpushCount) {
            controlPri |= ControlPriType.webpush_count_type.getValue();
        }
        return (byte) controlPri;
    }
}
