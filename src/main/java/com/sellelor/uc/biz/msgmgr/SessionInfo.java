package com.sellelor.uc.biz.msgmgr;

import android.text.TextUtils;

import com.sellelor.imlib.thrift.JID;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the messages tab: a conversation, its last message and its counters. The session id keeps
 * the session type in its high 32 bits and the target (user, group or conference) in its low 32 bits.
 */
public class SessionInfo implements Serializable, Comparable<SessionInfo> {
    private static final long serialVersionUID = 1L;

    private long sessionId;
    public Message lastMsg;
    public String sessionTitle;
    public String avatarUri;
    public String avatarKey;
    public String summary;
    /** Unread chat messages; -1 for sessions that take no counts. */
    public int newMsgNum;
    /** Unread system notices. */
    public int sessionFlag;
    public int matchCount;
    public int unreadCount;
    public boolean hidden;
    /** Someone mentioned the user in this session. */
    public boolean needsRefresh;
    /** Notify with sound. */
    public boolean top;
    /** Notify with vibration. */
    public boolean muted;
    public boolean pinned;
    public boolean selected;
    public String lastDraft;
    public String atUserIds;
    public long cachedTime;
    public long lastActiveTime;
    /** The top index of a pinned session; empty when the session is not pinned. */
    private String topIndex;

    public SessionInfo() {
    }

    public SessionInfo(Message msg) {
        this.lastMsg = msg;
        this.sessionId = msg.computeChatSessionId();
        this.topIndex = msg.topIndex;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    /** The session type. */
    public int getSessionHighBits() {
        return (int) (sessionId >> 32);
    }

    /** The target id: the other user, the group or the conference. */
    public int getSessionLowBits() {
        return (int) sessionId;
    }

    public boolean isGroupSession() {
        int type = getSessionHighBits();
        return type == Constants.discussionChatMsgType || type == Constants.groupChatMsgType
                || type == Constants.cloudFileChatMsgType;
    }

    public int getConversation() {
        return lastMsg == null ? 0 : lastMsg.conversation;
    }

    public void setConversation(int conversation) {
        if (lastMsg != null) {
            lastMsg.conversation = conversation;
        }
    }

    public JID getChatJid() {
        if (lastMsg != null) {
            return lastMsg.getChatJid();
        }
        return new JID(getSessionLowBits(), 0, 0);
    }

    /** The sender of the last message, or the session's target when there is none. */
    public JID getFrom() {
        return lastMsg != null ? lastMsg.from : new JID(getSessionLowBits(), 0, 0);
    }

    public String getSenderName() {
        return ContacterManager.getInstance().getDisplayName(getFrom().userID);
    }

    /** The users mentioned in the draft: atUserIds holds them as "12,34,". */
    public List<Integer> getAtUserIds() {
        List<Integer> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(atUserIds)) {
            for (String id : atUserIds.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Integer.valueOf(id.trim()));
                }
            }
        }
        return ids;
    }

    public long getLastMsgTime() {
        return lastMsg == null ? 0 : lastMsg.timestamp;
    }

    /** The later of the last message and the draft. */
    public long getSortTime() {
        return Math.max(getLastMsgTime(), TextUtils.isEmpty(lastDraft) ? 0 : cachedTime);
    }

    public String getLastMsgDesc() {
        return lastMsg == null ? "" : lastMsg.getDescription();
    }

    public boolean hasTitle() {
        return !TextUtils.isEmpty(topIndex);
    }

    public String getTitle() {
        return topIndex;
    }

    public void setCachedTitle(String topIndex) {
        this.topIndex = topIndex;
    }

    public void clearCachedTitle() {
        this.topIndex = null;
    }

    public String getTitleOrResolve() {
        if (TextUtils.isEmpty(sessionTitle)) {
            loadNamesFromCache();
        }
        return sessionTitle;
    }

    /** Title and avatar from the local contacts (those fetched, then the store) and groups; a failed look-up keeps what is there. */
    public void loadNamesFromCache() {
        int type = getSessionHighBits();
        if (type == Constants.normalChatMsgType) {
            Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(getSessionLowBits());
            if (contacter != null) {
                sessionTitle = contacter.realName;
                avatarUri = contacter.avatarUrl;
            }
        } else if (isGroupSession()) {
            Discussion discussion = DiscussionManager.getInstance().getDiscussionById(getSessionLowBits());
            if (discussion != null) {
                sessionTitle = discussion.name;
                avatarUri = discussion.avatarUrl;
            }
        } else if (type == Constants.roomManagementAppId) {
            sessionTitle = MyApplication.getAppContext().getString(R.string.uc_room_manager);
        }
    }

    /** Title and avatar fetched from the server; returns the title, which may stay empty. */
    public String refreshTitle() {
        String[] names = null;
        if (getSessionHighBits() == Constants.normalChatMsgType) {
            names = SessionMgr.getInstance().getContacterNameAndIcon(getSessionLowBits());
        } else if (isGroupSession()) {
            names = SessionMgr.getInstance().getDiscussionInfo(getSessionLowBits());
        } else if (getSessionHighBits() == Constants.meetingAppId) {
            names = SessionMgr.getInstance().getConferenceInfo(getSessionLowBits());
        }
        if (names != null) {
            sessionTitle = names[0];
            avatarUri = names[1];
        }
        return sessionTitle;
    }

    public void copyFrom(SessionInfo other) {
        sessionId = other.sessionId;
        lastMsg = other.lastMsg;
        sessionTitle = other.sessionTitle;
        avatarUri = other.avatarUri;
        avatarKey = other.avatarKey;
        summary = other.summary;
        newMsgNum = other.newMsgNum;
        sessionFlag = other.sessionFlag;
        matchCount = other.matchCount;
        unreadCount = other.unreadCount;
        hidden = other.hidden;
        needsRefresh = other.needsRefresh;
        top = other.top;
        muted = other.muted;
        pinned = other.pinned;
        selected = other.selected;
        lastDraft = other.lastDraft;
        atUserIds = other.atUserIds;
        cachedTime = other.cachedTime;
        lastActiveTime = other.lastActiveTime;
        topIndex = other.topIndex;
    }

    /** Pinned sessions first, the latest pin on top; then the latest activity first. */
    @Override
    public int compareTo(SessionInfo other) {
        if (hasTitle() != other.hasTitle()) {
            return hasTitle() ? -1 : 1;
        }
        if (hasTitle()) {
            int byIndex = Long.compare(topIndexValue(other.topIndex), topIndexValue(topIndex));
            if (byIndex != 0) {
                return byIndex;
            }
        }
        return Long.compare(other.getSortTime(), getSortTime());
    }

    private static long topIndexValue(String index) {
        try {
            return Long.parseLong(index);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sessions are the same when their ids are. */
    @Override
    public boolean equals(Object o) {
        return o instanceof SessionInfo && ((SessionInfo) o).sessionId == sessionId;
    }

    @Override
    public int hashCode() {
        return (int) (sessionId ^ (sessionId >>> 32));
    }

    @Override
    public String toString() {
        return "SessionInfo{sessionId=" + sessionId + ", title=" + sessionTitle + ", newMsgNum=" + newMsgNum
                + ", sessionFlag=" + sessionFlag + ", topIndex=" + topIndex + ", lastMsg=" + lastMsg + "}";
    }
}
