/*
 * Describes one conversation: its session id and type, the local and remote JIDs, a title, and
 * whether sending is disabled. A session can be read from Intent extras, filled in by init, or
 * built from a Discussion or a Contacter. Each of these paths stores the local JID as clientId and
 * ends with sessionType set to the type the id encodes. The is* predicates classify the session by
 * comparing sessionType with Constants values, and getConfMsgTypes uses that classification to
 * build a message-type filter.
 */
package com.sellelor.uc.activity.chat;

import android.content.Intent;

import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.base.common.SessionManager2;

import java.io.Serializable;

/**
 * @brief    会话类别定义
 */
public class ChatSession implements Serializable {

    /**
     * A fixed value, so serialized sessions stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 6519149408824277598L;

    /**
     * No-argument constructor used by the static factories and by subclasses, which then assign
     * the fields directly.
     */
    protected ChatSession() {
    }

    public ChatSession(Intent intent) {
        // Missing extras fall back to 0, null or false. A missing toJid makes getToId log a
        // warning and return 0.
        this.conversationType = intent.getIntExtra("extra_conversation", 0);
        this.title = intent.getStringExtra("extra_session_title");
        this.sessionId = intent.getLongExtra("extra_session_id", 0L);
        this.toJid = (JID)intent.getSerializableExtra("extra_chat_tojid");
        this.noSendMsg = intent.getBooleanExtra("no_send_msg", false);
        this.clientId = MessageUtil.getLocalJid();
        // The session type sits in the upper 32 bits of the id. For example, the id (5L << 32) |
        // 77 gives sessionType 5 and getLocalId 77.
        this.sessionType = (int)(sessionId >> 32);
        this.confId = intent.getIntExtra("extra_conf_id", 0);

        LogUtil.info("ChatSession", "Constructor->build from param: chsid = %d, stitle = %s, conv = %d, toJid - %s, noSendMsg = %b",
                sessionId, title, conversationType, toJid, noSendMsg);
    }

    public ChatSession(long sid, String title, int conversation, JID toJid, boolean noSendMsg) {

        init(sid, title, conversation, toJid, noSendMsg);
    }

    /**
     * Unlike the Intent constructor, this never touches confId, so a reused session keeps its
     * previous conference id.
     */
    public void init(long sid, String title, int conversation, JID toJid, boolean noSendMsg) {
        this.sessionId = sid;
        this.title = title;
        this.conversationType = conversation;
        this.toJid = toJid;
        this.noSendMsg = noSendMsg;
        this.clientId = MessageUtil.getLocalJid();
        this.sessionType = (int)(sessionId >> 32);

        LogUtil.info("ChatSession", "init->init from param: chsid = %d, stitle = %s, conv = %d, toJid - %s, noSendMsg = %b",
                sessionId, title, conversationType, toJid, noSendMsg);
    }

    public static ChatSession fromDiscussion(Discussion discussion) {

        ChatSession session = new ChatSession();
        session.sessionId = discussion.getChatSessionId();
        // The type is derived from the discussion's own session id instead of a fixed constant, so
        // whichever group-like type that id encodes is kept.
        session.sessionType = (int)(session.sessionId >> 32);
        session.clientId = MessageUtil.getLocalJid();

        session.conversationType = 0;
        // The third JID argument is 0, as in fromContacter. The second argument is the
        // discussion's site id here and the current user type there.
        session.toJid = new JID(discussion.discussionId, discussion.siteId, 0);
        session.noSendMsg = false;
        session.title = discussion.name;

        return session;
    }

    public static ChatSession fromContacter(Contacter contacter) {
        ChatSession session = new ChatSession();
        // The type is set first because Message.makeKey takes it as an argument when building
        // sessionId.
        session.sessionType = Constants.normalChatMsgType;
        session.sessionId = Message.makeKey(session.sessionType, contacter.userId);
        session.clientId = MessageUtil.getLocalJid();
        session.conversationType = 0;
        session.toJid = new JID(contacter.userId, SessionManager2.getInstance().getUserType(), 0);
        session.noSendMsg = false;
        session.title = contacter.realName;

        return session;
    }

    /**
     * Three type constants count as group, so a cloud-file session is both isChatRoom and
     * isGroup.
     */
    public boolean isGroup() {
        return sessionType == Constants.discussionChatMsgType || sessionType == Constants.groupChatMsgType
                || sessionType == Constants.cloudFileChatMsgType;
    }

    public boolean isChatRoom() {
        return sessionType == Constants.cloudFileChatMsgType;
    }

    public boolean isSingle() {
        return sessionType == Constants.normalChatMsgType;
    }

    public boolean isSpecialType() {
        return sessionType == Constants.apiAppId;
    }

    public boolean isPublicAccount() {
        return sessionType == Constants.teamChatMsgType;
    }

    public boolean isConference() {
        return sessionType == Constants.meetingAppId;
    }

    public int getLocalId() {
        // Casting to int keeps only the low 32 bits, which is the part below the type.
        return (int)sessionId;
    }

    public int getToId() {
        // A null toJid yields 0 instead of throwing, so callers such as canQuit compare against id
        // 0.
        if (toJid == null) {
            LogUtil.warn("ChatSession", "getToId -> failed, toJID = null, return 0");
            return 0;
        }
        return toJid.userID;
    }

    public int sessionType;
    public long sessionId;
    public JID clientId;
    public JID toJid;
    public boolean noSendMsg;
    public String title;
    public int conversationType;
    public int confId;

    /**
     * Only conference sessions get a filter of conference message types; every other type gets null.
     */
    public int[] getConfMsgTypes(){
        if(isConference()) {
            return new int[] { ConfMessageType.ConfChatMsg.getValue(), ConfMessageType.ConfSummaryMsg.getValue(),
                    ConfMessageType.ConfUploadMsg.getValue(), ConfMessageType.ConfDelDocMsg.getValue(), ConfMessageType.ConfReportMsg.getValue() };
        }
        return null;
    }
}
