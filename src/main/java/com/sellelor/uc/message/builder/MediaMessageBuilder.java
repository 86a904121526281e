/*
 * Builds an outgoing Message from a MediaContent for a chat session. It follows the same
 * session-type branching as the other content builders: common header fields first, then protocol
 * type and id, priority bits, channel and content wrapping. Audio media additionally sets priority
 * bit 2 in every branch. MessageBuilderUtil.buildChatMessage selects this builder for
 * MediaContent. Unlike the link-share builder, no extra parameters are read.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * The class has no fields; callers share the instance from getInstance.
 */
public class MediaMessageBuilder implements MessageBuilder {

    /**
     * The JVM initialises SingletonHolder, and with it the instance, on the first call here.
     */
    public static MediaMessageBuilder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MediaMessageBuilder INSTANCE = new MediaMessageBuilder();
    }


    /**
     * Returns a fresh Message for MediaContent and null for anything else, including null. session
     * must be non-null, and param is ignored.
     */
    @Override
    public Message build(ChatSession session, Object content, Object... param) {
        if (content instanceof MediaContent) {
            MediaContent mediaContent = (MediaContent) content;
            Message msg = new Message();
            msg.id = DateUtil2.generateRequestId();
            msg.timestamp = System.currentTimeMillis();
            // Upper 16 bits of sessionType become appId; 0x00050002 would give 5.
            msg.appId = (short) (session.sessionType >> 16);
            msg.from = session.clientId;
            msg.to = session.toJid;
            msg.conversation = session.conversationType;
            msg.version = 256;
            msg.state = 0;

            // Every media message sets all four control flags.
            msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
            // bit 2 of pri is set for audio media
            boolean has_aescbc_flag = ChatMediaType.MediaTypeAudio.equals(mediaContent.getMedia_type());
            // has_aescbc_flag is computed once above and shared by all five branches.
            if (session.sessionType == Constants.normalChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.NormalChat.getValue();
                msg.protocolId = (short) ChatMessageId.MediaContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    // Worked example: an audio message in a normal chat packs bits 0 and 2 into 1
                    // + 4 = 5; a non-audio one packs only bit 0, giving 1.
                    bits[2] = has_aescbc_flag;
                    bits[3] = false;
                    bits[4] = false;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = mediaContent;
                msg.contentFieldId = UcMessageBody._Fields.MEDIA.getThriftFieldId();
            } else if (session.sessionType == Constants.discussionChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
                msg.protocolId = (short) GroupMessageId.MediaContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = has_aescbc_flag;
                    bits[3] = false;
                    // Bit 4 is set for multi-party sessions, so audio here packs to 1 + 4 + 16 =
                    // 21 and other media to 17.
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = mediaContent;
                msg.contentFieldId = UcMessageBody._Fields.MEDIA.getThriftFieldId();
            } else if (session.sessionType == Constants.groupChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
                // Group chats use ClusterMessageId numbering, discussions GroupMessageId.
                msg.protocolId = (short) ClusterMessageId.MediaContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = has_aescbc_flag;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = mediaContent;
                msg.contentFieldId = UcMessageBody._Fields.MEDIA.getThriftFieldId();
            } else if (session.sessionType == Constants.cloudFileChatMsgType) {
                msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
                // Cloud-file sessions reuse the multi-party priority and channel with their own
                // protocol ids.
                msg.protocolId = (short) CloudFileMessageId.MediaContent.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = has_aescbc_flag;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
                }

                msg.content = mediaContent;
                msg.contentFieldId = UcMessageBody._Fields.MEDIA.getThriftFieldId();
            } else if (session.sessionType == Constants.meetingAppId) {
                msg.protocolType = (byte) ConfMessageType.ConfChatMsg.getValue();
                // The meeting protocol id comes from ConfChatMessageId.MediaType, not a
                // MediaContent constant.
                msg.protocolId = (short) ConfChatMessageId.MediaType.getValue();

                { // pri
                    boolean[] bits = new boolean[5];
                    bits[0] = true;
                    bits[1] = false;
                    bits[2] = has_aescbc_flag;
                    bits[3] = false;
                    bits[4] = true;
                    msg.pri = MessageBuilderUtil.packBits(bits);
                }

                { // channelPri
                    // Meeting messages go on channel 1 rather than channel 0.
                    msg.channelPri = MessageBuilderUtil.packChannelPri(false, true, false, false, false);
                }

                // content
                ConfChatContent confChatContent = new ConfChatContent(session.confId);
                // The media is wrapped in a ConfChatContent for the session's confId, and its
                // isSet flag is raised explicitly next to the setter.
                confChatContent.setMedia(mediaContent);
                confChatContent.setMediaIsSet(true);
                confChatContent.setEventId(session.getLocalId());

                msg.content = confChatContent;
                // Because content is the conference wrapper, the field id is CONF_CHAT rather than
                // MEDIA.
                msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
            } else {
                // An unknown session type is only logged; the returned message lacks protocol,
                // priority, channel and content.
                LogUtil.warn("MediaMessageBuilder", "build->Invalid conversationType %d", session.sessionType);
            }

            return msg;
        }

        // Non-media content is logged with its toString and rejected with null.
        LogUtil.warn("MediaMessageBuilder", "build->Invalid media content: %s", content);
        return null;
    }
}
