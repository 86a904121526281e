/*
 * Represents one instant message on the client: the wire fields inherited from IMMessage plus
 * local send, read, translation, voice-to-text and display state. Its central job is to derive a
 * 64-bit session id, computed once and cached in chatSessionId. The high 32 bits hold a
 * conversation type constant and the low 32 bits hold the target, such as a peer user, group,
 * conference or notice kind. getChatSessionIdHigh, getChatSessionIdLow, getChatJid and
 * getSessionTargetId all read through that computation. Many is-predicates classify a message from
 * appId, protocolType, protocolId, pri bits and the unwrapped content, and static tables translate
 * between conversation types, SessionType values and coarser categories. It also packs the three
 * priority fields into one long and turns the list of @-mentioned users into JSON and back.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.imlib.msg.IMMessage;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.thrift.APIFileContent;
import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.APIMessageType;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.AudioChatMessageType;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChannelPriType;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.IQInviteContent;
import com.sellelor.imlib.thrift.InstantConfInviteMessageId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.PriType;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.TID;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.settings.UserInfo;
import com.sellelor.uc.message.builder.MessageBuilderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message extends IMMessage implements Serializable, Comparable {
    private static final long serialVersionUID = -5211270990225277400L;
    public String localPath;
    public int fileType;
    public int sendState;
    public int retryCount;
    public int ackCount;
    public long localTime;
    public String fileName;
    public String fileUrl;
    public int mediaFlag;
    /**
     * Only the value 0x1 counts as set in isFlagSet; any other byte value reads as unset.
     */
    public byte flag;

    public int fileSize;
    public             String msgContent;
    /**
     * Starts at -1 until a count is assigned, so -1 is distinguishable from a real count of zero;
     * toString prints it.
     */
    public             int    unReadCount = -1;// 未读消息数
    public             long   cacheTime   = -1;
    public             TID    tid;
    /** The session's top (pinned) index the server gives, as read from "topindex". */
    public String topIndex;
    /** 1 when the session of this message is flagged (its unread dot hidden). */
    public int sessionFlag;
    /** Translation: 0 none, 1 translating, 2 done, 3 failed; translateContent holds the service's answer. */
    public int translateState;
    public String translateText;
    public String translateContent;
    /** Voice to text: 0 none, 1 converting, 2 done, 3 failed; voiceText holds the text. */
    public String voiceText;
    public int voiceTextState;
    /** Whether voice-to-text or translate is offered: 0 or 3 offer it. */
    public int transStatus;
    /** Readers still unread for an own group message, and until when that count holds. */
    public int replyCount;
    public long replyExpireTime;
    public int unreadUserCount;
    public int extStatus;
    public String extContent;
    /** Business data a message carries for the code that processes it (sync answers); empty for plain messages. */
    public String extra;
    public Object extraData;
    public String keyword;
    public long lastReadTime;
    /** 1 while the voice message plays. */
    public int playState;
    public String shareFrom;
    public int targetState;
    public int[] relatedUserIds;
    public String displayText;
    public long eventId;
    public long updateTime;
    /** Further session ids (such as a conference's) this message belongs to. */
    public List<Long> extraSessionIds;

    /**
     * Any argument that is not a Message throws ClassCastException from the cast; the ordering
     * itself lives in compareWith.
     */
    @Override
    public int compareTo(Object another) {
        return compareWith((Message) another);
    }

    /**
     * Every message starts with all four control flags packed by MessageBuilderUtil and on channel
     * 0.
     */
    public Message() {
        super();
        controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        channelPri = (short) ChannelPriType.channel0.getValue();
    }

    public Message(int id, short version, byte pri, byte protocolType, short protocolId, short appId, Object content,
                   long timestamp, int conversation, JID from, JID to, long seq, int state, short contentFieldId,
                   byte controlPri, short channelPri, JID toPrivate) {
        // Runs the defaults first, so the controlPri and channelPri arguments below replace them
        // rather than the other way round.
        this();

        this.id = id;
        this.version = version;
        this.pri = pri;
        this.protocolType = protocolType;
        this.protocolId = protocolId;
        this.appId = appId;

        this.content = content;
        this.timestamp = timestamp;
        this.conversation = conversation;
        this.from = from;
        this.to = to;
        this.seq = seq;

        // state arrives as an int but is stored as a byte, so values outside -128..127 wrap; for
        // example 260 becomes 4.
        this.state = (byte) state;

        this.contentFieldId = contentFieldId;
        this.controlPri = controlPri;
        this.channelPri = channelPri;
        this.toPrivate = toPrivate;
    }

    @Override
    public String toString() {
        // Content text is cut to its first 1000 characters to keep log lines bounded; it stays an
        // empty string when content is null.
        String contentStr = "";
        if (null != content) {
            contentStr = content.toString();
            if (contentStr.length() > 1000) {
                contentStr = contentStr.substring(0, 1000);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("Message").append(" [");
        sb.append("id=").append(id);
        sb.append(", ");
        sb.append("version=").append(version);
        sb.append(", ");
        sb.append("pri=").append(pri);
        sb.append(", ");
        sb.append("protocoltype=").append(protocolType);
        sb.append(", ");
        sb.append("protocolid=").append(protocolId);
        sb.append(", ");
        sb.append("appid=").append(appId);
        sb.append(", ");
        sb.append("msgContent=").append(msgContent);
        sb.append(", ");
        sb.append("timestamp=").append(timestamp);
        sb.append(", ");
        sb.append("conversation=").append(conversation);
        sb.append(", ");
        sb.append("from=").append(from);
        sb.append(", ");
        sb.append("to=").append(to);
        sb.append(", ");
        sb.append("seq=").append(seq);
        sb.append(", ");
        sb.append("chatSessionID=").append(chatSessionId);
        sb.append(", ");
        sb.append("state=").append(state);
        sb.append(", ");
        sb.append("contentLen= ").append(contentLength);
        sb.append(", ");
        sb.append("contentFieldId=").append(contentFieldId);
        sb.append(", ");
        sb.append("toPrivate=").append(toPrivate);
        sb.append(", ");
        sb.append("controlPri=").append(controlPri);
        sb.append(", ");
        sb.append("channelPri=").append(channelPri);
        sb.append(", ");
        sb.append("groupAtUsers=").append(groupAtUsers);
        sb.append(", ");
        sb.append("serviceId=").append(serviceId);
        sb.append(", ");
        sb.append("content=").append(contentStr);
        sb.append(", ");
        sb.append("unReadCount= ").append(unReadCount);
        sb.append("]");

        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((from == null) ? 0 : from.userID);
        result = prime * result + id;
        return result;
    }

    @Override
    public boolean equals(Object aThat) {
        if (this.getClass() != aThat.getClass()) {
            return false;
        }
        Message thatRecord = (Message) aThat;
        if (this.id != thatRecord.id) {
            return false;
        }
        if (this.seq > 0 && thatRecord.seq > 0) {
            return (this.seq == thatRecord.seq);
        } else {
            if (null != this.from && null != thatRecord.from) {
                return this.from.userID == thatRecord.from.userID;
            }

            return false;
        }
    }

    /**
     * Orders by timestamp, then by seq only when both seqs are positive; equal timestamps with a
     * missing seq give 0. A null argument returns -1, placing this message first. For example,
     * with equal timestamps and seqs 10 and 12 the result is -1.
     */
    public int compareWith(Message theOther) {
        if (theOther == null) {
            return -1;
        }
        if (this.timestamp > theOther.timestamp)
            return 1;
        else if (this.timestamp < theOther.timestamp) {
            return -1;
        }
        if (this.seq > 0 && theOther.seq > 0) {
            if (this.seq > theOther.seq)
                return 1;
            else if (this.seq < theOther.seq)
                return -1;
        }
        return 0;
    }

    private int getPeerUserId(int _myId) {
        return from.userID == _myId ? to.userID : from.userID;
    }

    @Override
    public long getChatSessionId() {
        return computeChatSessionId();
    }

    /**
     * 计算并缓存chatSessionID：高32位为会话类型，低32位为会话目标id
     *
     * @return chatSessionID
     */
    public long computeChatSessionId() {
        // Only positive ids are treated as cached. A result of 0 (unknown app, third-party, or an
        // IQInvite sent by me) is recomputed on each call. A positive value given to
        // setChatSessionId skips the whole derivation.
        if (chatSessionId > 0) {
            return chatSessionId;
        }
        int myId = SessionManager2.getInstance().getUserId();
        // For chat messages, one-to-one sessions are keyed by the peer and the discussion, group
        // and cloud-file rooms by to.userID. Any other protocolType leaves chatSessionId as it
        // was.
        if (appId == AppId.AppChat.getValue()) {
            if (protocolType == ChatMessageType.NormalChat.getValue()) {
                chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
            } else if (protocolType == ChatMessageType.DiscussionChat.getValue()) {
                chatSessionId = Message.makeKey(Constants.discussionChatMsgType, to.userID);
            } else if (protocolType == ChatMessageType.GroupChat.getValue()) {
                chatSessionId = Message.makeKey(Constants.groupChatMsgType, to.userID);
            } else if (protocolType == ChatMessageType.CloudFileChat.getValue()) {
                chatSessionId = Message.makeKey(Constants.cloudFileChatMsgType, to.userID);
            }
        } else if (appId == AppId.AppOrganization.getValue()) {
            // All organization messages share one session whose target is 0.
            chatSessionId = Message.makeKey(Constants.organizationAppId, 0);
        } else if (appId == AppId.AppMeeting.getValue()) {
            if (protocolType == ConfMessageType.NormalInstantConfInviteMsg.getValue()) {
                //普通单聊的IQInvite消息
                if ((protocolId == InstantConfInviteMessageId.IQInvite.getValue()) && (from.userID != myId)) {
                    chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
                }
            } else if (protocolType == ConfMessageType.DiscussionInstantConfInviteMsg.getValue()) {
                //讨论组的IQInvite消息
                if ((protocolId == InstantConfInviteMessageId.IQInvite.getValue()) && (from.userID != myId)) {
                    chatSessionId = Message.makeKey(Constants.discussionChatMsgType, to.userID);
                }
            } else {
                // Other meeting messages are keyed by the upper 32 bits of the conference id; for
                // example, a conference id of 0x0000000A00000001 gives target 10.
                long confId = MessageHelper.getConfIdFromMsg(this);
                chatSessionId = Message.makeKey(Constants.meetingAppId, (int) (confId >> 32));
            }
        } else if (appId == AppId.AppNotify.getValue()) {
            // Group reminders are filed under the discussion named in to; other notices are
            // grouped by their protocolType, one session per notice kind.
            if (protocolType == SystemProtoMessageType.GroupRemind.getValue()) {
                chatSessionId = Message.makeKey(Constants.discussionChatMsgType, to.userID);
            } else {
                chatSessionId = Message.makeKey(Constants.notifyAppId, protocolType);
            }
        } else if (appId == AppId.AppFiletransfer.getValue()) {
            // File transfers join the one-to-one chat with the peer, as calendar messages do
            // further down.
            chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
        } else if (appId == AppId.AppAudio.getValue()) {
            if (protocolType == AudioChatMessageType.DefaultType.getValue()) {
                chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
            } else if (protocolType == AudioChatMessageType.AudioCallRecord.getValue()) {
                // A call record addressed to oneself goes to a per-number session. The number,
                // parsed to a long, is masked to its low 31 bits so the int is non-negative; for
                // example 5000000000 becomes 705032704. Otherwise the record joins the one-to-one
                // chat with the peer.
                if (from.userID == to.userID) {
                    int suffix = (int) (StringUtil2.toLong(MessageHelper.getPhoneNum(this)) & 0x7FFFFFFFL);
                    chatSessionId = Message.makeKey(Constants.unfamiliarCallRecordType, suffix);
                } else {
                    chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
                }
            } else if (protocolType == AudioChatMessageType.AudioUnfamiliarCallRecord.getValue()) {
                // The int literal widens to the same 31-bit mask as above, so a number maps to the
                // same session here as in a self-addressed call record.
                int suffix = (int) (StringUtil2.toLong(MessageHelper.getPhoneNum(this)) & 0x7FFFFFFF);
                chatSessionId = Message.makeKey(Constants.unfamiliarCallRecordType, suffix);
            } else if (protocolType == AudioChatMessageType.DiscussionType.getValue()) {
                chatSessionId = Message.makeKey(Constants.discussionChatMsgType, to.userID);
            } else if (protocolType == AudioChatMessageType.GroupType.getValue()) {
                chatSessionId = Message.makeKey(Constants.groupChatMsgType, to.userID);
            }
        } else if (appId == AppId.AppCalendar.getValue()) {
            chatSessionId = Message.makeKey(Constants.normalChatMsgType, getPeerUserId(myId));
        } else if (appId == AppId.AppAPI.getValue()) {
            if (protocolType == APIMessageType.AppMsg.getValue()) {
                // The direct_type bit of pri decides which side names the app: set keys the
                // session by the receiver (to), clear keys it by the sender (from). Other API
                // protocol types leave the id as it was.
                if ((pri & PriType.direct_type.getValue()) == PriType.direct_type.getValue()) {
                    chatSessionId = Message.makeKey(Constants.apiAppId, to.userID);
                } else {
                    chatSessionId = Message.makeKey(Constants.apiAppId, from.userID);
                }
            }
        } else if (appId == AppId.AppTodoTask.getValue()) {
            // To-do and room management messages are keyed by the receiver id; wiki messages are
            // keyed by the peer, like a one-to-one chat.
            chatSessionId = Message.makeKey(Constants.todoTaskAppId, to.userID);
        } else if (appId == AppId.AppThirdparty.getValue()) {
            // 第三方消息不设置chatSessionID
        } else if (appId == AppId.AppRoomManagement.getValue()) {
            chatSessionId = Message.makeKey(Constants.roomManagementAppId, to.userID);
        } else if (appId == AppId.AppWiki.getValue()) {
            chatSessionId = Message.makeKey(Constants.wikiAppId, getPeerUserId(myId));
        } else {
            // Unknown apps get 0, which the cache check above never keeps.
            chatSessionId = 0;
        }
        return chatSessionId;
    }

    public int getSessionTargetId() {
        // A conference session id carries only the upper half of the conference id in its low
        // part, so the conference target is read from to.userID instead.
        return isConference() ? to.userID : getChatSessionIdLow();
    }

    /** The session type of the conversation (the high half of the session id); null when unknown. */
    public SessionType getSessionType() {
        return toSessionType(getChatSessionIdHigh());
    }

    /** The conversation type: the high half of the session id. */
    public int getConversationType() {
        return getChatSessionIdHigh();
    }

    /** The session this message belongs to, as the session table keys it. */
    public long getConversationId() {
        return computeChatSessionId();
    }

    /** The session type value the server's read-state and unread-user requests take for a conversation type. */
    public static int convertChatType(int conversationType) {
        return toSessionTypeValue(conversationType);
    }

    public void setChatSessionId(long sessionId) {
        // A positive value becomes the answer to every later session id read, because
        // computeChatSessionId returns it unchanged; 0 or a negative value lets the next read
        // recompute.
        this.chatSessionId = sessionId;
    }

    /**
     * 低位id = sessionTargetId
     *
     * @see #setChatSessionId(long)
     */
    public int getChatSessionIdLow() {
        // Truncating to int keeps the low 32 bits; for makeKey(3, 1001) = 12884902889 this gives
        // 1001.
        return (int) computeChatSessionId();
    }

    /**
     * 高位id = conversationType
     *
     * @see Message#getConversationId(SessionType)
     * @see #setChatSessionId(long)
     */
    public int getChatSessionIdHigh() {
        // The shift drops the target; the same key 12884902889 gives 3.
        return (int) (computeChatSessionId() >> 32);
    }

    public long getLocalKey() {
        // Puts the sender user id in the high half and the local id in the low half; isSending
        // uses this key to find a pending ack or upload for this message.
        return Message.makeKey(from.userID, id);
    }

    @Override
    public boolean isFromSelf() {
        // Compares only the user id; isFromLocalUser also checks the resource and site.
        return from.userID == SessionManager2.getInstance().getUserId();
    }

    public String getDescription(Object... desc) {
        // A null description from the helper becomes an empty string.
        String result = MessageHelper.getMessageDesc(MyApplication.getAppContext(), this, desc);
        return result == null ? "" : result;
    }

    /** The description with the group-session form chosen (the first parameter of getDescription). */
    public String getContentDesc(boolean groupForm) {
        return getDescription(groupForm);
    }

    /**
     * 正在发送
     */
    public boolean isSending() {
        // Only state 0 can count as sending. It does while MessageSender waits for the server's
        // ack for this local key or, failing that, while FileTransportManager holds an upload
        // callback for it. Any other state returns false without either lookup.
        LogUtil.debug("Message", " isSending state start-> state = %s", state);
        if (state == 0) {
            boolean isWaitingForAck = MessageSender.isWaitingForAck(getLocalKey());
            LogUtil.debug("Message", " isSending state -> isSending = %s", isWaitingForAck);
            if (!isWaitingForAck) {
                if (FileTransportManager.instance().getFsUploadCallByLocalKey(getLocalKey()) == null) {
                    LogUtil.debug("Message", " isSending state -> FSUploadCallBack is  null ");
                    return false;
                } else {
                    LogUtil.debug("Message", " isSending state -> FSUploadCallBack is not null ");
                    return true;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有未上传完成的文件
     */
    public boolean hasLocalMedia() {
        // API files count as local in every case. Images and media ask MessageSender whether their
        // url is still local. Conference chat media is checked only when protocolId names media,
        // by unwrapping ConfChatContent.media.
        if (content instanceof APIImageContent) {
            return MessageSender.hasLocalMediaUrl((APIImageContent) content);
        } else if (content instanceof APIFileContent) {
            return true;
        } else if (content instanceof MediaContent) {
            return MessageSender.hasLocalMediaUrl((MediaContent) content);
        } else if (content instanceof ConfChatContent && protocolId == ConfChatMessageId.MediaType.getValue()) {
            return MessageSender.hasLocalMediaUrl(((ConfChatContent) content).media);
        } else {
            return false;
        }
    }

    public boolean isSendFailed() {
        // State 2 or above counts as failed only when no ack or upload is still pending; for
        // example, state 3 with an upload in progress is not failed.
        return (!isSending()) && state >= 2;
    }

    @Override
    public Object getContent() {
        // Conference chat content is a wrapper whose member chosen by protocolId is the real
        // payload, and an id not listed returns null. All other content is returned as stored, so
        // the type checks below work on the payload either way.
        if(content instanceof ConfChatContent) {
            if (protocolId == ConfChatMessageId.TextType.getValue()) {
                return ((ConfChatContent) content).text;
            } else if (protocolId == ConfChatMessageId.MediaType.getValue()) {
                return ((ConfChatContent) content).media;
            } else if (protocolId == ConfChatMessageId.RevocationMsg.getValue()) {
                return ((ConfChatContent) content).revocation;
            } else if (protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
                return ((ConfChatContent) content).emoji;
            } else if (protocolId == ConfChatMessageId.CloudFileCreate.getValue()) {
                return ((ConfChatContent) content).cloudFileContent;
            } else if (protocolId == ConfChatMessageId.LinkShareMsg.getValue()) {
                return ((ConfChatContent) content).linkShare;
            } else if (protocolId == ConfChatMessageId.SystemNotify.getValue()) {
                return ((ConfChatContent) content).systemNotify;
            } else if (protocolId == ConfChatMessageId.MessageForward.getValue()) {
                return ((ConfChatContent) content).messageForward;
            } else if (protocolId == ConfChatMessageId.RoomApproval.getValue()) {
                return ((ConfChatContent) content).roomApproval;
            } else if (protocolId == ConfChatMessageId.SharedMedia.getValue()) {
                return ((ConfChatContent) content).sharedMediaNotify;
            } else if (protocolId == ConfChatMessageId.WikiShare.getValue()) {
                return ((ConfChatContent) content).wikiShare;
            } else if (protocolId == ConfChatMessageId.WikiAlert.getValue()) {
                return ((ConfChatContent) content).wikiAlert;
            }
            return null;
        }else {
            return content;
        }
    }

    public void setContent(Object _content) {
        // When the stored content is a conference wrapper, the new payload is placed inside it for
        // text, media and emoji only; media and emoji also mark their is-set flags. For any other
        // protocolId nothing changes, and a wrongly typed argument throws ClassCastException from
        // the cast.
        if (this.content instanceof ConfChatContent) {
            ConfChatContent chatContent = (ConfChatContent) this.content;
            if (protocolId == ConfChatMessageId.TextType.getValue()) {
                chatContent.setText((TextContent) _content);
            } else if (protocolId == ConfChatMessageId.MediaType.getValue()) {
                chatContent.setMedia((MediaContent) _content);
                chatContent.setMediaIsSet(true);
            } else if (protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
                chatContent.setEmoji((EmojiContent) _content);
                chatContent.setEmojiIsSet(true);
            }
        } else {
            this.content = _content;
        }
    }

    @Override
    public boolean isGroupMessage() {
        // Tests the group_type bit of pri, independent of appId or protocolType.
        return (pri & PriType.group_type.getValue()) != 0;
    }

    public boolean isAutoResp() {
        // Only unwrapped text content with auto_resp equal to 1 counts; every other content gives
        // false.
        Object content = getContent();
        if (content instanceof TextContent) {
            return ((TextContent) content).auto_resp == 1;
        }
        return false;
    }

    public int getProtocolKey() {
        // Places protocolType in bits 16 and up and protocolId below it; for example, type 2 and
        // id 7 give 131079 (0x20007).
        return (((int) protocolType) << 16) | protocolId;
    }

    public JID getChatJid() {
        JID chatJID;
        int convType = getChatSessionIdHigh();

        // For one-to-one chats, the JID whose user id equals the session target is the peer. The
        // user type is then written into that JID's siteID, which changes this message's own from
        // or to object in place.
        if (convType == Constants.normalChatMsgType) {
            // 单聊 msg.chatJID = Message.from || Message.to
            if (getChatSessionIdLow() == from.userID) {
                chatJID = this.from;
            } else {
                chatJID = this.to;
            }

            chatJID.siteID = SessionManager2.getInstance().getUserType();
        } else if (convType == Constants.discussionChatMsgType) {
            // 讨论组msg.chatJID = Message.to
            chatJID = this.to;
        } else if (convType == Constants.groupChatMsgType) {
            // 群组msg.chatJID = Message.to
            chatJID = this.to;
        } else if (convType == Constants.cloudFileChatMsgType) {
            chatJID = this.to;
        } else if (convType == Constants.meetingAppId) {
            // With bit 0x10 of pri clear, the JID is built with the sender's site from either the
            // invite's groupID or the discussion linked to the first conference in the message's
            // iCalendar text. If neither is available, it falls back to to and logs a warning.
            if ((pri & 0x10) == 0) {
                if (this.content instanceof IQInviteContent) {
                    chatJID = new JID(((IQInviteContent) this.content).groupID, this.from.siteID, 0);
                } else {
                    Conference conf = CalendarSync.parseFirstConference(MessageHelper.getIcalendar(this));
                    if (conf != null) {
                        chatJID = new JID(conf.relateDiscussionId, this.from.siteID, 0);
                    } else {
                        LogUtil.warn("Message", "getChatJID->can't get groupId from msg: %s", this);
                        chatJID = this.to;
                    }
                }
            } else {
                chatJID = this.to;
            }
        } else {
            int myId = SessionManager2.getInstance().getUserId();
            if (this.from.userID == myId) {
                chatJID = this.to;
            } else {
                chatJID = this.from;
            }
            LogUtil.warn("Message", "getChatJID->Unknown convType %d, will use %s as chatJID", convType, chatJID);
        }

        return chatJID;
    }

    public boolean isDocumentLike() {
        Object content = getContent();
        return (content instanceof DocumentContent) ||  (content instanceof SummaryCreateContent)  || (content instanceof ConfUploadContent);
    }

    public boolean isCloudFile() {
        // Cloud file content counts unless the message is a move, delete or rename operation.
        return getContent() instanceof CloudFileContent
                &&  protocolId != CloudFileMessageId.CloudFileMove.getValue()
                &&  protocolId != CloudFileMessageId.CloudFileDel.getValue()
                &&  protocolId != CloudFileMessageId.CloudFileRename.getValue();
    }

    public boolean isCodeCreate(){
        return getContent() instanceof CodeCreateContent;
    }

    public boolean isText() {
        return getContent() instanceof TextContent;
    }

    public boolean isEmoji() {
        return getContent() instanceof EmojiContent;
    }

    public boolean isMedia() {
        return getContent() instanceof MediaContent;
    }

    public boolean isAudioMedia() {
        Object content = getContent();
        return (content instanceof MediaContent) && ((MediaContent) content).media_type == ChatMediaType.MediaTypeAudio;
    }

    public boolean isLinkShare() {
        return getContent() instanceof LinkShareContent;
    }

    public boolean isReport() {
        return getContent() instanceof ReportContent;
    }

    public boolean isImageMedia() {
        Object content = getContent();
        return (content instanceof MediaContent) && ((MediaContent) content).media_type == ChatMediaType.MediaTypeImage;
    }

    public boolean isVideoMedia() {
        Object content = getContent();
        return (content instanceof MediaContent) && ((MediaContent) content).media_type == ChatMediaType.MediaTypeVideo;
    }

    public boolean isMessageForward() {
        return getContent() instanceof MessageForwardContent;
    }

    public boolean isCalendarShare() {
        return appId == AppId.AppCalendar.getValue()
                && protocolType == CalendarMessageType.CalendarShareType.getValue();
    }

    public void markSendState() {
        // Audio media moves to state 3 unless it is already 5, which is kept; every other message,
        // including non-audio media, becomes 4.
        Object content = getContent();
        if (content instanceof MediaContent) {
            if (((MediaContent) content).media_type == ChatMediaType.MediaTypeAudio) {
                if (this.state != 5) {
                    this.state = 3;
                    return;
                }
                this.state = 5;
                return;
            }
        }
        this.state = 4;
    }

    public boolean isConfForward() {
        return appId == AppId.AppMeeting.getValue() && protocolType == ConfMessageType.ConfForwardMsg.getValue();
    }

    public boolean isConference() {
        return appId == AppId.AppMeeting.getValue();
    }

    public boolean isConfChatOrUpload() {
        return isConference() && (protocolType == ConfMessageType.ConfChatMsg.getValue()
                || protocolType == ConfMessageType.ConfUploadMsg.getValue());
    }

    public boolean isConfUpdate() {
        return appId == AppId.AppMeeting.getValue() && protocolType == ConfMessageType.ConfUpdateMsg.getValue();
    }

    public boolean isNormalChat() {
        return (appId == AppId.AppChat.getValue() || appId == AppId.AppAudio.getValue())
                && protocolType == ChatMessageType.NormalChat.getValue();
    }

    public boolean isGroupChat() {
        return (appId == AppId.AppChat.getValue() || appId == AppId.AppAudio.getValue())
                && protocolType == ChatMessageType.GroupChat.getValue();
    }

    public boolean isDiscussionChat() {
        return appId == AppId.AppChat.getValue() && protocolType == ChatMessageType.DiscussionChat.getValue();
    }

    public boolean isCloudFileChat() {
        return appId == AppId.AppChat.getValue() && protocolType == ChatMessageType.CloudFileChat.getValue();
    }

    public boolean isThirdparty() {
        return false;
    }

    public boolean isOrganization() {
        return appId == AppId.AppOrganization.getValue();
    }

    public boolean isApi() {
        return appId == AppId.AppAPI.getValue();
    }

    public boolean isRoomManagement() {
        return appId == AppId.AppRoomManagement.getValue();
    }

    public boolean isRevocation() {
        // && binds tighter than ||, so this checks two alternatives. The first is a chat-app
        // message whose protocolId is the revocation id of its own set: ChatMessageId for
        // one-to-one, GroupMessageId for any other protocolType. The second is a conference chat
        // message carrying the conference revocation id.
        return appId == AppId.AppChat.getValue() && protocolId == (protocolType == ChatMessageType.NormalChat.getValue()
                ? ChatMessageId.RevocationMsg.getValue() : GroupMessageId.RevocationMsg.getValue()) ||
                appId == AppId.AppMeeting.getValue() && protocolType == ConfMessageType.ConfChatMsg.getValue()
                        && protocolId == ConfChatMessageId.RevocationMsg.getValue();
    }

    public Conference parseConference(String _icalendarString) {
        return CalendarSync.parseFirstConference(_icalendarString);
    }

    public byte[] toBytes() {
        // Serializes content as stored, so a conference message yields its whole wrapper rather
        // than the unwrapped payload.
        return ThriftSerializer.serializeObject(content);
    }

    /**
     * 消息内容是否为空
     */
    public boolean hasContent() {
        return content != null;
    }

    public long getFlags() {
        // Packs channelPri into bits 16 and up, controlPri into bits 8..15 and pri into bits 0..7;
        // the 0xFF masks stop a negative byte from spreading into higher bits. For example, pri
        // 0x05, controlPri 0x8F and channelPri 2 give 0x28F05.
        return (((long) channelPri) << 16) | (((long) controlPri & 0xFF) << 8) | ((long) pri & 0xFF);
    }

    public void setFlags(long flags) {
        // Reverses getFlags by truncation: for example, 0x28F05 gives pri 0x05, controlPri (byte)
        // 0x28F = 0x8F and channelPri 2.
        pri = (byte) flags;
        controlPri = (byte) (flags >> 8);
        channelPri = (short) (flags >> 16);
    }

    public int getReceiverId() {

        // A private receiver, when present, takes precedence over to.
        return this.toPrivate != null ? this.toPrivate.userID : to.userID;
    }

    @Override
    public boolean isFromLocalUser() {
        // This is stricter than isFromSelf: the sender must match the current user's id, resource
        // and site, so a message from another resource of the same user returns false. It also
        // returns false when no user is logged in.
        UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
        if (userInfo == null) {
            return false;
        } else {
            return this.from.userID == userInfo.userId && this.from.resID == userInfo.resourceId && this.from.siteID == userInfo.siteId;
        }
    }

    public boolean isFlagSet() {
        return flag == 0x1;
    }

    public boolean isSessionType(SessionType st) {
        if (st == null) {
            return false;
        }
        switch (st) {
            case SingleChat:
                return isNormalChat();
            case DiscussionChat:
                return isDiscussionChat();
            case GroupChat:
                return isGroupChat();
            case CloudFileChat:
                return isCloudFileChat();
            case ConferenceType:
                return isConference();
            case OrganizationType:
                return isOrganization();
            case APIType:
                return isApi();
            case TodoTaskType:
            case ThirdpartyType:
                return isThirdparty();
            case RoomManagementType:
                return isRoomManagement();
            default:
                return false;
        }
    }

    /**
     * Groups session types into coarse categories: 0 for one-to-one, 1 for any multi-party room
     * including conferences, 2 for organization and 3 for API. To-do and third-party return their
     * own SessionType values, while system, room management and null give -1.
     */
    static public int getSessionCategory(SessionType st) {
        if (st == null) {
            return -1;
        }
        switch (st) {
            case SingleChat:
                return 0;

            case DiscussionChat:
            case GroupChat:
            case CloudFileChat:
            case ConferenceType:
                return 1;

            case OrganizationType:
                return 2;

            case SystemType:
                return -1;

            case APIType:
                return 3;

            case TodoTaskType:
                return SessionType.TodoTaskType.getValue();
            case ThirdpartyType:
                return SessionType.ThirdpartyType.getValue();

            default:
                return -1;
        }
    }

    static public int getConversationId(SessionType st) {
        // Shorthand for toConversationId with sessionId 0; that argument never affects the result.
        return toConversationId(st, 0);
    }

    /**
     * Maps each listed session type back to its conversation type constant; ThirdpartyType,
     * RoomManagementType and null give -1, and sessionId is not read.
     */
    static public int toConversationId(SessionType st, long sessionId) {
        if (st == null) {
            return -1;
        }
        switch (st) {
            case SingleChat:
                return Constants.normalChatMsgType;

            case DiscussionChat:
                return Constants.discussionChatMsgType;

            case GroupChat:
                return Constants.groupChatMsgType;

            case CloudFileChat:
                return Constants.cloudFileChatMsgType;

            case ConferenceType:
                return Constants.meetingAppId;

            case OrganizationType:
                return Constants.organizationAppId;

            case SystemType:
                return Constants.notifyAppId;

            case APIType:
                return Constants.apiAppId;

            case TodoTaskType:
                return Constants.todoTaskAppId;

            default:
                return -1;
        }
    }

    /**
     * Reads the high half of a session id back as a SessionType. Room management, group remind,
     * calendar share and unknown values are logged and give null, so callers of getSessionType
     * must handle null.
     */
    public static SessionType toSessionType(int conversationType) {
        if (conversationType == Constants.normalChatMsgType) {
            return SessionType.SingleChat;
        } else if (conversationType == Constants.discussionChatMsgType) {
            return SessionType.DiscussionChat;
        } else if (conversationType == Constants.groupChatMsgType) {
            return SessionType.GroupChat;
        } else if (conversationType == Constants.cloudFileChatMsgType) {
            return SessionType.CloudFileChat;
        } else if (conversationType == Constants.meetingAppId) {
            return SessionType.ConferenceType;
        } else if (conversationType == Constants.organizationAppId) {
            return SessionType.OrganizationType;
        } else if (conversationType == Constants.notifyAppId) {
            return SessionType.SystemType;
        } else if (conversationType == Constants.apiAppId) {
            return SessionType.APIType;
        } else if (conversationType == Constants.todoTaskAppId) {
            return SessionType.TodoTaskType;
        }

        LogUtil.warn("Message", "unknown conversationtype :" + conversationType);
        return null;
    }

    /**
     * Uses the same categories as getSessionCategory but is keyed by conversation type. Group
     * remind and calendar share conversations count as multi-party (1), and the to-do conversation
     * maps to the third-party value rather than the to-do one. Unmatched types give -1.
     */
    public static int getCategoryFromConversation(final int convsersationType) {
        int ret = -1;

        if (convsersationType == Constants.normalChatMsgType) {
            ret = 0;
        } else if (convsersationType == Constants.discussionChatMsgType ||
                convsersationType == Constants.groupChatMsgType ||
                convsersationType == Constants.groupRemindMsgType ||
                convsersationType == Constants.meetingAppId ||
                convsersationType == Constants.calendarShareMsgType ||
                convsersationType == Constants.cloudFileChatMsgType) {
            ret = 1;
        } else if (convsersationType == Constants.organizationAppId) {
            ret = 2;
        } else if (convsersationType == Constants.apiAppId) {
            ret = 3;
        } else if (convsersationType == Constants.roomManagementAppId) {
            ret = SessionType.RoomManagementType.getValue();
        } else if (convsersationType == Constants.todoTaskAppId) {
            ret = SessionType.ThirdpartyType.getValue();
        }

        return ret;
    }

    /**
     * Folds related conversation types together: group remind into GroupChat, calendar share into
     * ConferenceType and to-do into ThirdpartyType. Cloud file, room management, system notices
     * and unknown types give -1.
     */
    public static int toSessionTypeValue(final int conversationType) {
        if (conversationType == Constants.normalChatMsgType) {
            return SessionType.SingleChat.getValue();
        } else if (conversationType == Constants.discussionChatMsgType) {
            return SessionType.DiscussionChat.getValue();
        } else if (conversationType == Constants.groupChatMsgType ||
                conversationType == Constants.groupRemindMsgType) {
            return SessionType.GroupChat.getValue();
        } else if (conversationType == Constants.meetingAppId ||
                conversationType == Constants.calendarShareMsgType) {
            return SessionType.ConferenceType.getValue();
        } else if (conversationType == Constants.organizationAppId) {
            return SessionType.OrganizationType.getValue();
        } else if (conversationType == Constants.apiAppId) {
            return SessionType.APIType.getValue();
        }else if (conversationType == Constants.todoTaskAppId) {
            return SessionType.ThirdpartyType.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Writes each mentioned user as an object with userID, siteID and resID, for example
     * [{"userID":9,"siteID":1,"resID":0}]. An empty or missing list and any JSON error both give
     * an empty string, which parseGroupAtUsers turns back into null.
     */
    public String getGroupAtUsersJson() {
        if (CollectionUtil.isEmpty(groupAtUsers)) {
            return "";
        }
        try {
            JSONArray jsonArray = new JSONArray();
            for (JID jid: groupAtUsers) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userID", jid.userID);
                jsonObject.put("siteID", jid.siteID);
                jsonObject.put("resID", jid.resID);
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Malformed JSON, including an empty string, yields null; a valid array goes through
     * parseGroupAtUsersArray, which also stores the result on this message.
     */
    public List<JID> parseGroupAtUsers(String usersJson) {
        try {
            return parseGroupAtUsersArray(new JSONArray(usersJson));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Entries without userID are skipped. An entry with userID but no siteID or resID throws,
     * making the whole result null and leaving groupAtUsers untouched. A null or empty array also
     * returns null without clearing the stored list; only a successful parse replaces it.
     */
    public List<JID> parseGroupAtUsersArray(JSONArray jsonUserArray) {
        if (jsonUserArray == null || jsonUserArray.length() == 0) {
            return null;
        }
        try {
            int len = jsonUserArray.length();
            List<JID> users = new ArrayList<JID>(len);
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsonUserArray.getJSONObject(i);
                if (jsonObject.has("userID")) {
                    JID jid = new JID();
                    jid.userID = jsonObject.getInt("userID");
                    jid.siteID = jsonObject.getInt("siteID");
                    jid.resID = jsonObject.getInt("resID");
                    users.add(jid);
                }
            }
            this.groupAtUsers = users;
            return users;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isAtMe() {
        return containsSelfAtUser(false);
    }

    /**
     * Scans for the current user's id. With removeSelf it drops only the first matching entry
     * through the iterator, so later matches stay; isAtMe passes false to leave the list intact.
     */
    public boolean containsSelfAtUser(boolean removeSelf) {
        if (CollectionUtil.isEmpty(groupAtUsers)) {
            return false;
        } else {
            int userId = SessionManager2.getInstance().getUserId();
            Iterator<JID> iterator = groupAtUsers.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().userID == userId) {
                    if (removeSelf) {
                        iterator.remove();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Creates the list on first use and ignores a session id that is already present; setExtraIds
     * instead replaces the list with a single id.
     */
    public void addExtraId(long sessionId) {
        if (extraSessionIds == null) {
            extraSessionIds = new ArrayList<Long>();
        }
        if (!extraSessionIds.contains(sessionId)) {
            extraSessionIds.add(sessionId);
        }
    }

    public void setExtraIds(long sessionId) {
        extraSessionIds = new ArrayList<Long>();
        extraSessionIds.add(sessionId);
    }

    /**
     * Messages that can be forwarded: chat content that the server holds (it has a seq). Revoked,
     * failed or sending messages and notices are not.
     */
    public boolean cannotForward() {
        // seq 0 means the server has not assigned one. The content checks use the unwrapped
        // payload, so conference text or media qualifies as well.
        return isRevocation() || isSending() || seq == 0
                || !(isText() || isEmoji() || isMedia() || isLinkShare() || isCloudFile() || isDocumentLike()
                || isCodeCreate() || isMessageForward() || isReport());
    }

    /** The media's url (a local path until it is uploaded), else fileUrl. */
    public String getFileUrl() {
        Object content = getContent();
        if (content instanceof MediaContent) {
            return ((MediaContent) content).media_down_url;
        }
        return fileUrl;
    }

    public boolean isAppMsg() {
        return appId == AppId.AppAPI.getValue() && protocolType == APIMessageType.AppMsg.getValue();
    }

    /** An invite the current user sent to a conference. */
    public boolean isSelfInvite() {
        return isConfInvite() && isFromSelf();
    }

    /** A conference invite from someone else, which comes with the calendar data. */
    public boolean isCalendarInvite() {
        return isConfInvite() && !isFromSelf();
    }

    public boolean isConfInvite() {
        return appId == AppId.AppMeeting.getValue() && protocolType == ConfMessageType.ConfInviteMsg.getValue();
    }

    public boolean isConfSummaryMsg() {
        return appId == AppId.AppMeeting.getValue() && protocolType == ConfMessageType.ConfSummaryMsg.getValue();
    }

    public boolean isSummaryCreateMsg() {
        return getContent() instanceof SummaryCreateContent;
    }

    public boolean isChannelMessage() {
        return isApi();
    }

    public boolean isCloudDocCreateMsg() {
        // The create id comes from GroupMessageId for group messages and from ChatMessageId
        // otherwise; cloud-file chat sessions are excluded and are covered by
        // isCloudFileOperationMsg.
        return getContent() instanceof CloudFileContent && !isCloudFileChat()
                && (protocolId == GroupMessageId.CloudFileCreate.getValue() && isGroupMessage()
                || protocolId == ChatMessageId.CloudFileCreate.getValue() && !isGroupMessage());
    }

    public boolean isCloudDocEditMsg() {
        return getContent() instanceof CloudFileContent && !isCloudFileChat()
                && protocolId == CloudFileMessageId.CloudFileUpdate.getValue();
    }

    public boolean isCloudFileOperationMsg() {
        return isCloudFileChat() && getContent() instanceof CloudFileContent;
    }

    /** A conference's recording, shared into the conference chat as a cloud file. */
    public boolean isConfRecordFile() {
        return isConference() && getContent() instanceof CloudFileContent;
    }

    public boolean isOnlineDocMsg() {
        return getContent() instanceof DocumentContent;
    }

    public boolean isDocUpdateMsg() {
        return isDocumentLike();
    }

    public boolean isFileMsg() {
        return isDocumentLike() || isCloudFile() || getContent() instanceof APIFileContent;
    }

    /** A message in the chat with oneself (the file assistant). */
    public boolean isFromFileAssistant() {
        return isNormalChat() && from.userID == to.userID;
    }

    /** Whiteboard pictures reach the conference chat as shared media. */
    public boolean isWhiteboardMsg() {
        return isConference() && protocolType == ConfMessageType.ConfChatMsg.getValue()
                && protocolId == ConfChatMessageId.SharedMedia.getValue();
    }

    public boolean isDiscussionNotifyMsg() {
        return appId == AppId.AppNotify.getValue() && protocolType == SystemProtoMessageType.GroupRemind.getValue();
    }

    public boolean isNonChatMessage() {
        return !(isNormalChat() || isGroupChat() || isDiscussionChat() || isCloudFileChat());
    }

    public boolean isControlPri() {
        return (pri & PriType.control_type.getValue()) != 0;
    }

    /** State 4: delivered and read. */
    public boolean isDelivered() {
        return state >= 4;
    }

    public void markRead() {
        state = 4;
    }

    /** A received message that was counted unread (state 3) is read. */
    public void resetUnreadFlag() {
        if (state == 3) {
            state = 4;
        }
    }

    /** Own chat messages in a session with read receipts, once the server holds them. */
    public boolean isReadReceiptRequired() {
        return isFromSelf() && seq > 0 && (isNormalChat() || isGroupChat() || isDiscussionChat());
    }

    /** A voice message being recorded (the placeholder built in state 1). */
    public boolean isRecordPreparing() {
        return isAudioMedia() && state == 1;
    }

    /**
     * An @ receipt is sent for a received message that mentions the current user; with checkChild
     * the mention is counted only while it is still unread.
     */
    public boolean needAtReceipt(boolean checkChild) {
        // Own messages and messages that do not mention me never need a receipt. For example, a
        // received @me message in state 4 returns true with checkChild false and false with
        // checkChild true.
        if (isFromSelf() || !isAtMe()) {
            return false;
        }
        return !checkChild || state < 4;
    }

    /**
     * Builds a session key with the session type value high and the service id low; only the low
     * 32 bits of serviceId survive the int cast, and st must be non-null.
     */
    public static long resolveThirdpartyService(SessionType st, long serviceId) {
        return makeKey(st.getValue(), (int) serviceId);
    }

    public boolean isGroupMemberAddMsg() {
        return isGroupNotice(GroupMessageId.DisMemberAdd);
    }

    public boolean isGroupMemberDelMsg() {
        return isGroupNotice(GroupMessageId.DisMemberKick);
    }

    public boolean isGroupMemberQuitMsg() {
        return isGroupNotice(GroupMessageId.DisMemberDel);
    }

    public boolean isGroupOwnerTransferMsg() {
        return isGroupNotice(GroupMessageId.MemberRoleUpdate);
    }

    public boolean isGroupNameUpdateMsg() {
        return isGroupNotice(GroupMessageId.DisNameUpdate);
    }

    public boolean isGroupAvatarUpdateMsg() {
        return isGroupNotice(GroupMessageId.DisAvatarUpdate);
    }

    public boolean isGroupEndMsg() {
        return isGroupNotice(GroupMessageId.DiscussionClose);
    }

    private boolean isGroupNotice(GroupMessageId id) {
        // Any chat-app protocol type other than one-to-one qualifies (discussion, group or cloud
        // file), so within those the notice kind is recognised by protocolId alone.
        return appId == AppId.AppChat.getValue() && protocolType != ChatMessageType.NormalChat.getValue()
                && protocolId == id.getValue();
    }

    /** A notice the system wrote on behalf of an administrator (is_system_alert). */
    public boolean isSystemAlertMsg() {
        // Only member-add and member-kick contents carry the flag; every other content gives
        // false.
        Object content = getContent();
        if (content instanceof GroupMemberAddContent) {
            return ((GroupMemberAddContent) content).is_system_alert == 1;
        } else if (content instanceof GroupMemberKickContent) {
            return ((GroupMemberKickContent) content).is_system_alert == 1;
        }
        return false;
    }

    /**
     * 32bit high, 32bit low
     */
    public static long makeKey(int high, int low) {
        // Shifts the high int into the upper 32 bits and ORs in the low int; for example,
        // makeKey(3, 1001) = 3 * 4294967296 + 1001 = 12884902889. A negative low is sign-extended
        // before the OR and would set every upper bit, which is why phone-number targets are
        // masked to 31 bits first.
        return ((long) high << 32) | low;
    }
}
