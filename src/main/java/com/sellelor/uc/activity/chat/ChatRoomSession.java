/*
 * Extends ChatSession with the runtime state a chat screen needs: a Context for toasts, an
 * optional Fragment, a forced send block, and a target that is either a Discussion or a
 * Conference. tryQuit and isSendBlocked decide whether sending is allowed. getMemberCount reads
 * the size from whichever target was passed to setTarget.
 */
package com.sellelor.uc.activity.chat;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.conf.ConferenceManager2;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * @brief    聊天室session
 */
public class ChatRoomSession extends ChatSession {

    /**
     * These fields are transient, so they are skipped when the Serializable parent is serialized
     * and come back as null or false. hasLoaded is not transient.
     */
    transient public @Nullable Fragment fragment;
    transient public Context context;
    transient public boolean forceSendBlock;
    public volatile boolean hasLoaded;

    transient private Object target;

    public ChatRoomSession() {
        super();
    }

    public ChatRoomSession(Context context, Intent intent) {
        super(intent);
        this.context = context;
    }

    /**
     * 检查会话是否已取消或已退出
     * @param needTips 是否需要弹Toast提示
     */
    public boolean tryQuit(boolean needTips) {
        // noSendMsg is checked first, so a cancelled session shows the cancel message even when
        // canQuit is also true.
        if (this.noSendMsg) {
            if (needTips) DialogUtil2.showToastInContext(context.getString(R.string.conf_chat_cancel_msg), context, true);
            return true;
        } else if (this.canQuit()) {
            if (needTips) DialogUtil2.showToastInContext(context.getString(R.string.chat_group_me_quit_notice), context, true);
            return true;
        }
        return false;
    }

    public boolean canQuit() {
        // True for a conference or group session whose toId no longer has a discussion in
        // DiscussionManager.
        return (this.isConference() || this.isGroup()) && !DiscussionManager.getInstance().hasDiscussion(this.getToId());
    }

    public boolean isSendBlocked() {
        return (noSendMsg || forceSendBlock);
    }

    public Discussion getDiscussion() {
        if (target instanceof Discussion) {
            return (Discussion)target;
        }
        return null;
    }

    public Conference getConference() {
        if (target instanceof Conference) {
            return (Conference)target;
        }
        return null;
    }

    public void setTarget(Object target) {
        this.target = target;
    }

    /**
     * A single chat counts as two people. Group and conference counts come from the target and
     * fall back to 0 when no target has been set.
     */
    public int getMemberCount() {
        if (isSingle()) {
            return 2;
        } else if (isGroup()) {
            return target != null ? getDiscussion().count : 0;
        } else if (isConference()) {
            return target != null ? ConferenceManager2.getInstance().getPartCount(getConference()) : 0;
        }
        return 0;
    }

    public boolean isMultiMember() {
        // This differs from isGroup: a cloud-file session is not multi-member here, while meeting
        // and team sessions are.
        if (sessionType == Constants.normalChatMsgType) {
            return false;
        } else if (sessionType == Constants.discussionChatMsgType) {
            return true;
        } else if (sessionType == Constants.groupChatMsgType) {
            return true;
        } else if (sessionType == Constants.cloudFileChatMsgType) {
            return false;
        } else if (sessionType == Constants.meetingAppId) {
            return true;
        } else if (sessionType == Constants.teamChatMsgType) {
            return true;
        } else {
            return false;
        }
    }
}
