/*
 * Routes a session or contact to the screen that shows it, building Android intents that carry the
 * session id, title, target JID and optional message content. openSession picks a branch from the
 * high bits of the session id. The single, discussion, team and department starters each build a
 * session key with Message.makeKey and a JID, then go through startChatActivity into
 * launchChatIntent. When a caller passes no conversation type, launchChatIntent and
 * startCommonMsgList fill it in from the locally stored SessionInfo. Meeting sessions go through
 * handleSessionInfo, which hands off to LoadConfInfoTask and from there to ConfChatTask and
 * startChatRoom.
 */
package com.sellelor.uc.biz.msgmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatRoomActivity;
import com.sellelor.uc.activity.chat.RoomManagerActivity;
import com.sellelor.uc.activity.msgmgr.CommonMsgListActivity;
import com.sellelor.uc.activity.msgmgr.GroupChatTask;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.IntentUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.settings.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 会话管理类
 */
public class ChatSessionHelper {
    
    public static void openSession(Context context, SessionInfo info) {
        // The first check shifts the 64-bit id right by 48, so it compares the top 16 bits with
        // the chat app id; the later branches use getSessionHighBits instead. Whether the title is
        // non-empty goes into the sessionTop slot, and the session's unread count goes in as
        // newMsgNum.
        if (info.getSessionId() >> 48 == AppId.AppChat.getValue()) {//个人/群聊
            launchChatIntent(context, info.getSessionId(), info.getConversation(), info.sessionTitle,
                    info.getChatJid(), null, !TextUtils.isEmpty(info.getTitle()), false, info.newMsgNum, null);
        } else if (info.getSessionHighBits() == Constants.meetingAppId) {//会议
            handleSessionInfo(context, info);
        } else if (info.getSessionHighBits() == Constants.unfamiliarCallRecordType) {//未知好友通话记录
            // A call record from an unknown contact dials the resolved title as a phone number,
            // then clears the session's unread count through the asynchronous call.
            DeviceUtil2.dialPhone(context, info.getTitleOrResolve());
            SessionMgr.getInstance().clearUnreadCountAsync(info.getSessionId());
        } else if (info.getSessionHighBits() == Constants.notifyAppId) {//消息助手
            startCommonMsgList(context, info.getSessionId(), context.getString(R.string.msg_systemtype_title),
                    info.getConversation());
        } else if (info.getSessionHighBits() == Constants.apiAppId) {
            // API会话不打开任何页面

        } else if (info.getSessionHighBits() == Constants.todoTaskAppId) {//待办事项
            UserInfo userInfo = SessionManager2.getInstance().getCurrentUser();
            // 无待办权限时提示
            if (userInfo != null && userInfo.config != null && !userInfo.config.isTodoTaskEnabled()) {
                DialogUtil2.showToast(context.getString(R.string.todo_task__auth_error), false);
                return;
            }

        } else if (info.getSessionHighBits() == Constants.roomManagementAppId) { // room management
            // Room management opens its activity directly, with only the session id extra and no
            // flags.
            Intent intent = new Intent(context, RoomManagerActivity.class);
            intent.putExtra("extra_session_id", info.getSessionId());
            context.startActivity(intent);
        }

        else {
            // Any other high-bits value falls back to the generic message list, using the
            // session's own title.
            startCommonMsgList(context, info.getSessionId(), info.sessionTitle, info.getConversation());
        }
    }
    
    //个人聊天
    public static void startSingleChat(Context context, int userId, String userName, int conversation, int siteId,
            Serializable msgObj) {
        // A siteId of zero or less is replaced with the current user's type, which becomes the
        // JID's second field; e.g. startSingleChat(ctx, 42, name, 0, 0, null) builds JID(42,
        // userType, 0).
        if (siteId <= 0) {
            siteId = SessionManager2.getInstance().getUserType();
        }
        // Because an empty reply is passed instead of null, launchChatIntent still puts the
        // auto-reply extra, as an empty string.
        startChatActivity(context, Message.makeKey(Constants.normalChatMsgType, userId), conversation,
                userName, new JID(userId, siteId, 0), msgObj, false, "");
    }
    
    /**
     * Works like startSingleChat, except that sessionTop is passed in startChatActivity's
     * backReturn position and the given reply is forwarded.
     */
    public static void startSingleChatWithReply(Context context, int userId, String userName, int conversation, int siteId,
            Serializable msgObj, boolean sessionTop, String reply) {
        if (siteId <= 0) {
            siteId = SessionManager2.getInstance().getUserType();
        }
        startChatActivity(context, Message.makeKey(Constants.normalChatMsgType, userId), conversation,
                userName, new JID(userId, siteId, 0), msgObj, sessionTop, reply);
    }
    
    public static void startChatActivity(Context context, long sessionId, int conversation, String sessionTitle,
            JID toJid, Serializable msgObj, boolean backReturn, String reply) {
        // sessionTop is fixed to false and newMsgNum to 0; openSession calls launchChatIntent
        // directly to set those.
        launchChatIntent(context, sessionId, conversation, sessionTitle, toJid, msgObj, false, backReturn, 0, reply);
    }
    
    /**
     * Builds an implicit intent for Constants.chatAction, so the target is found by the action
     * rather than by a class.
     */
    public static void launchChatIntent(Context context, long sessionId, int conversation, String sessionTitle,
            JID toJid, Serializable msgObj, boolean sessionTop, boolean backReturn, int newMsgNum, String reply) {
        Intent intent = new Intent(Constants.chatAction);
        intent.putExtra("extra_session_id", sessionId);
        intent.putExtra("extra_session_title", sessionTitle);
        intent.putExtra("extra_chat_tojid", toJid);
        intent.putExtra("extra_session_top", sessionTop);
        intent.putExtra("extra_chat_need_back_return", backReturn);
        intent.putExtra("extra_chat_new_msg_count", newMsgNum);
        if (msgObj != null) {
            // An ArrayList is sent as a parcelable list extra and anything else as a single
            // Serializable extra, under different keys. Because of the raw cast, the list's
            // elements have to be Parcelable at runtime.
            if (msgObj instanceof ArrayList) {
                intent.putParcelableArrayListExtra("extra_msg_content_list", (ArrayList) msgObj);
            } else {
                intent.putExtra("extra_msg_content", msgObj);
            }
        }
        // 未指定会话类型时从本地会话信息中获取
        if (conversation <= 0) {
            // Zero also counts as unspecified here (startSingleChat passes 0), so the stored
            // conversation is looked up; with no stored session the value stays 0.
            SessionInfo sessionInfo = SessionMgr.getInstance().getSessionInfoLocal(sessionId);
            if (sessionInfo != null) {
                conversation = sessionInfo.getConversation();
            } else {
                conversation = 0;
            }
        }
        intent.putExtra("extra_conversation", conversation);
        // 仅在有自动回复内容时传入
        if (reply != null) {
            intent.putExtra("extra_msg_auto_reply", reply);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context. CLEAR_TOP, added first, removes activities above an existing instance of the
        // target.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    public static void startGroupChat(Context context, Discussion discussion, Serializable msgObj) {
        // A null discussion is logged and ignored. The three type checks run in order, and the
        // first match decides which message type goes into the session key.
        if (discussion == null) {
            LogUtil.warn("ChatSessionHelper", "startGroupChat->Invalid param of discussion null", discussion);
            return;
        }
        
        if (discussion.isDiscussionType()) {//群聊自由讨论
            // Conversation 0 makes launchChatIntent look up the stored conversation type for the
            // new key.
            ChatSessionHelper.startPublicChat(context, discussion.discussionId, discussion.name, 0, discussion.siteId,
                    msgObj);
        } else if (discussion.isChannelType()) {//群聊群组
            ChatSessionHelper.startTeamChat(context, discussion.discussionId, discussion.name, 0, discussion.siteId,
                    msgObj);
        } else if (discussion.isProjectType()) {//群聊部门
            ChatSessionHelper.startDeptChat(context, discussion.discussionId, discussion.name, 0, discussion.siteId,
                    msgObj);
        } else {
            LogUtil.info("ChatSessionHelper", "startGroupChat->unknown group type: %d", discussion.type);
        }
    }
    
    //开启群聊自由讨论
    public static void startPublicChat(Context context, int discussionId, String title, int conversation, int siteId,
            Serializable msgObj) {
        if (siteId <= 0) {
            siteId = SessionManager2.getInstance().getUserType();
        }
        // Group chats pass a null reply, so no auto-reply extra is added.
        startChatActivity(context, Message.makeKey(Constants.discussionChatMsgType, discussionId),
                conversation, title, new JID(discussionId, siteId, 0), msgObj, false, null);
    }
    
    //开启群聊群组
    public static void startTeamChat(Context context, int discussionId, String title, int conversation, int siteId,
            Serializable msgObj) {
        if (siteId <= 0) {
            siteId = SessionManager2.getInstance().getUserType();
        }
        startChatActivity(context, Message.makeKey(Constants.groupChatMsgType, discussionId), conversation,
                title, new JID(discussionId, siteId, 0), msgObj, false, null);
    }
    
    //开启群聊部门
    public static void startDeptChat(Context context, int discussionId, String title, int conversation, int siteId,
            Serializable msgObj) {
        if (siteId <= 0) {
            siteId = SessionManager2.getInstance().getUserType();
        }
        // The department variant keys its session with cloudFileChatMsgType.
        startChatActivity(context, Message.makeKey(Constants.cloudFileChatMsgType, discussionId), conversation,
                title, new JID(discussionId, siteId, 0), msgObj, false, null);
    }
    
    //开启聊天室
    public static void startChatRoom(Context context, long sessionId, String sessionTitle, int conversation, JID chatToJid,
                                     boolean noSendMsg, int confId, boolean fromConfList) {
        // Unlike the other starters, this opens ChatRoomActivity explicitly and passes the
        // conversation type as given, without a lookup.
        Intent intent = new Intent(context,ChatRoomActivity.class);
        intent.putExtra("extra_session_id", sessionId);
        intent.putExtra("extra_session_title", sessionTitle);
        intent.putExtra("extra_conversation", conversation);
        intent.putExtra("extra_chat_tojid", chatToJid);
        intent.putExtra("no_send_msg",noSendMsg);
        // Only chats opened from the conference list get preset input text.
        if (fromConfList) {
            intent.putExtra("extra_default_et_text", context.getString(R.string.uc_is_wiki_comment));
        }
        intent.putExtra("extra_conf_id",confId);
        // setFlags replaces any existing flags, so CLEAR_TOP is the only flag left.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
    //根据不同的联系人集合启动群聊
    public static void startChatWithContacters(Context context, List<Contacter> contacters, Serializable msgObj,
            int msgMType, boolean isAllConfigUser, String remark) {
        // A null or empty list returns without opening anything.
        if (contacters == null || contacters.size() <= 0) {
            return;
        }
        // With exactly one contact and no remark, a one-to-one chat opens with default
        // conversation and site, and an Activity context is finished afterwards; a null entry does
        // nothing.
        if (contacters.size() == 1 && remark == null) {//一人且不用备注那直接进行点对点聊天
            Contacter contacter = contacters.get(0);
            if (contacter != null) {
                startSingleChat(context, contacter.userId, contacter.realName, 0, 0, msgObj);
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        } else {
            UserInfo user = SessionManager2.getInstance().getCurrentUser();
            // If the current user is missing, it is inserted at the front of the list, which
            // changes the caller's list. If the user is already present and exactly one other
            // person is in the list with no remark, that person gets a one-to-one chat instead of
            // a group.
            if (!contacters.contains(user)) {
                contacters.add(0, user);
            } else {
                if (contacters.size() == 2 && remark == null) {
                    Contacter other = contacters.get(1);
                    if (other != null) {
                        startSingleChat(context, other.userId, other.realName, 0, 0, msgObj);
                        if (context instanceof Activity) {
                            ((Activity)context).finish();
                        }
                        return;
                    }
                }
            }
            // The group is created on the shared executor with the full list, including the
            // current user. A non-null remark always leads here, even for a single contact.
            new GroupChatTask(context, 0, msgMType, isAllConfigUser, msgObj).setRemark(remark).executeOnExecutor(ThreadPools.executor, contacters);
        }
    }
    
    //进入通用消息列表页面
    public static void startCommonMsgList(Context context, long sessionId, String sessionTitle, int conversation) {
        Intent intent = new Intent(context, CommonMsgListActivity.class);
        intent.putExtra("extra_session_id", sessionId);
        intent.putExtra("extra_session_title", sessionTitle);
        // Only a negative conversation triggers the lookup here, so 0 is passed through unchanged,
        // whereas launchChatIntent also looks up 0.
        if (conversation < 0) {
            SessionInfo sessionInfo = SessionMgr.getInstance().getSessionInfoLocal(sessionId);
            if (sessionInfo != null) {
                conversation = sessionInfo.getConversation();
            } else {
                conversation = 0;
            }
        }
        intent.putExtra("extra_conversation", conversation);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
    
    /**
     * With unread messages, the conference is loaded and the unread count is cleared at once. With
     * none, a conference or invite as the last message still loads the conference, and anything
     * else opens the chat by the session's low bits.
     */
    private static void handleSessionInfo(Context context, SessionInfo sessionInfo) {
        if (sessionInfo == null) {
            return;
        }
        // The key is taken from the last message before branching, so both conference paths and
        // the direct open share it.
        String confKey = MessageHelper.getIcalendar(sessionInfo.lastMsg);
        if (sessionInfo.newMsgNum > 0) {
            // Argument order matters: LoadConfInfoTask reads the context, key and session info
            // from positions 0, 1 and 2.
            new LoadConfInfoTask().executeOnExecutor(ThreadPools.executor, context, confKey, sessionInfo);
            // 处理了新消息，清未读
            SessionMgr.getInstance().clearUnreadCountAsync(sessionInfo.getSessionId());
        } else {//没有新消息
            Message lastMessage = sessionInfo.lastMsg;
            // 最后一条是会议消息时，根据会议key获取会议
            if (lastMessage != null && (lastMessage.isConference() || lastMessage.isConfInvite())) {
                new LoadConfInfoTask().executeOnExecutor(ThreadPools.executor, context, confKey, sessionInfo);
            } else {
                // 不是会议消息，直接打开
                IntentUtil2.startChat(context, sessionInfo.getSessionLowBits(), 0L, 0, confKey, null);
            }
        }
    }
    
}
