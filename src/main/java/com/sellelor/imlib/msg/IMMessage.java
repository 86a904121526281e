package com.sellelor.imlib.msg;

import com.sellelor.imlib.context.UccUrl;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.IMUser;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChannelPriType;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ControlPriType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.PriType;

import java.io.Serializable;
import java.util.List;

/**
 * 即时消息
 */
public class IMMessage implements Serializable {

    /**
     * The Id.
     */
    public int id;
    /**
     * Protocol version
     */
    public short version;
    /**
     * The Pri.
     */
    public byte pri;
    /**
     * The Protocol type.
     */
    public byte protocolType;
    /**
     * The Protocol id.
     */
    public short protocolId;
    /**
     * The App id.
     */
    public short appId;
    /**
     * The Timestamp.
     */
    public long timestamp;
    /**
     * The Conversation id.
     */
    public int conversation;
    /**
     * The From.
     */
    public JID from;
    /**
     * The To.
     */
    public JID to;
    /**
     * The Seq.
     */
    public long seq;
    /**
     * The Chat session id.
     */
    public long chatSessionId;
    /**
     * The State.
     */
    public byte state;
    /**
     * The Content length.
     */
    public int contentLength;
    /**
     * The Content fileld id.
     */
    public short contentFieldId;
    /**
     * The service id.
     */
    public long serviceId;

    /**
     * 发送或接收的内容数据
     */
    public Object content;

    public Object rawContent;

    /**
     * 消息是否合法
     */
    public boolean valid = true;

    /**
     * 控制标记位，默认开启全部标记
     */
    public byte controlPri = buildControlPri(true, true, true, true);

    /**
     * 通道优先级
     */
    public short channelPri = (short) ChannelPriType.channel0.getValue();

    public int[] extraIds;
    /**
     * Users the app has to know to show the message, as set by the handler of its AppId.
     */
    public int[] userIds;
    /**
     * False for messages that never count as unread (acks, presence, sync, own invites).
     */
    public boolean countUnread = true;
    /**
     * Extra data a handler takes from the body, such as a conference's iCalendar or event id.
     */
    public Object extraInfo;
    public int flags;
    /**
     * 会话中的私有用户ID
     */
    public JID toPrivate;
    /**
     * 群@用户ID列表
     */
    public List<JID> groupAtUsers;

    /**
     * 构建控制标记位
     */
    private static byte buildControlPri(boolean isStoreAndForward, boolean isNeedAck, boolean isPush, boolean isUnread) {
        // Each true flag ORs one ControlPriType bit into the mask. With every argument false, the
        // result stays 0.
        byte mask = 0b00000000;
        if (isStoreAndForward) {
            mask |= ControlPriType.unread_count_type.getValue();
        }
        if (isNeedAck) {
            mask |= ControlPriType.display_type.getValue();
        }
        if (isPush) {
            mask |= ControlPriType.webpush_send_type.getValue();
        }
        if (isUnread) {
            mask |= ControlPriType.webpush_count_type.getValue();
        }
        return mask;
    }

    /**
     * 消息内容
     *
     * @return 内容对象
     */
    @SuppressWarnings("unused")
    public Object getContent() {
        // A ConfChatContent holds several alternative members, and protocolId selects which one is
        // returned. For example, a protocolId equal to TextType yields the text member. An
        // unlisted protocolId returns null, and content of any other type is returned unchanged.
        if (this.content instanceof ConfChatContent) {
            if (this.protocolId == ConfChatMessageId.TextType.getValue()) {
                return ((ConfChatContent) content).text;
            } else if (this.protocolId == ConfChatMessageId.MediaType.getValue()) {
                return ((ConfChatContent) content).media;
            } else if (this.protocolId == ConfChatMessageId.RevocationMsg.getValue()) {
                return ((ConfChatContent) content).revocation;
            } else if (this.protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
                return ((ConfChatContent) content).emoji;
            } else if (this.protocolId == ConfChatMessageId.CloudFileCreate.getValue()) {
                return ((ConfChatContent) content).cloudFileContent;
            } else if (this.protocolId == ConfChatMessageId.LinkShareMsg.getValue()) {
                return ((ConfChatContent) content).linkShare;
            } else if (this.protocolId == ConfChatMessageId.SystemNotify.getValue()) {
                return ((ConfChatContent) content).systemNotify;
            } else if (this.protocolId == ConfChatMessageId.MessageForward.getValue()) {
                return ((ConfChatContent) content).messageForward;
            } else if (this.protocolId == ConfChatMessageId.RoomApproval.getValue()) {
                return ((ConfChatContent) content).roomApproval;
            } else if (this.protocolId == ConfChatMessageId.SharedMedia.getValue()) {
                return ((ConfChatContent) content).sharedMediaNotify;
            } else if (this.protocolId == ConfChatMessageId.WikiShare.getValue()) {
                return ((ConfChatContent) content).wikiShare;
            } else if (this.protocolId == ConfChatMessageId.WikiAlert.getValue()) {
                return ((ConfChatContent) content).wikiAlert;
            } else {
                return null;
            }
        }
        return content;
    }

    /**
     * 判断是否为群消息
     *
     * @return -
     */
    public boolean isGroupMessage() {
        // This is a bit test: any overlap between pri and the group_type mask marks a group
        // message.
        int value = pri & PriType.group_type.getValue();
        return value != 0;
    }

    /**
     * 获取聊天会话 ID
     *
     * @return
     */
    public long getChatSessionId() {
        if (appId == AppId.AppTodoTask.getValue()) {
            chatSessionId = combineIds(UccUrl.todoAppIdBase, to.userID);
        }
        return chatSessionId;
    }

    /**
     * 是否是来自自己的消息
     *
     * @return -
     */
    public boolean isFromSelf() {
        // Only the user id is compared here. isFromLocalUser also matches the resource id and site
        // id.
        return from.userID == IMManager.INSTANCE.getUserId();
    }

    /**
     * 是否是来自本地登录用户的消息
     *
     * @return -
     */
    public boolean isFromLocalUser() {
        IMUser user = IMManager.INSTANCE.getUser();
        // With no logged-in user, the message is never treated as coming from the local user.
        if (user == null) {
            return false;
        }
        return from.userID == user.getUserId() && from.resID == user.getResourceId() && from.siteID == user.getSiteId();
    }

    @Override
    public String toString() {
        String content = "";
        // The content text is cut to its first 100 characters so that large payloads do not flood
        // the log line.
        if (this.content != null) {
            content = this.content.toString();
            if (content.length() > 100) {
                content = content.substring(0, 100);
            }
        }
        return "Message [id=" + id + ", version=" + version + ", pri=" + pri + ", protocoltype=" + protocolType + ", protocolid=" + protocolId +
                ", appid=" + appId + ", timestamp=" + timestamp + ", conversation=" + conversation + ", from=" + from + ", to=" + to +
                ", seq=" + seq + ", chatSessionID=" + chatSessionId + ", state=" + state + ", contentLen= " + contentLength + ", contentFieldId=" +
                contentFieldId + ", toPrivate=" + toPrivate + ", controlPri=" + controlPri + ", channelPri=" + channelPri +
                ", groupAtUsers=" + groupAtUsers + ", serviceId=" + serviceId + ", content=" + content + "]";
    }

    /**
     * 合并id为一个long值返回
     *
     * @param one 高位
     * @param two 低位
     * @return 合并后的结果
     */
    @SuppressWarnings("SameParameterValue")
    public static long combineIds(int one, int two) {
        // The first argument is widened to long and shifted into the high word before it is ORed
        // with the second.
        return (((long) one) << 32) | two;
    }
}
