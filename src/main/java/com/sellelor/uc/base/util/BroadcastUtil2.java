package com.sellelor.uc.base.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PatternMatcher;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;

import com.sellelor.imlib.thrift.SessionTopContent;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.biz.conf.ConfSummary;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.msgmgr.FileComments;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.SessionInfo;
import com.sellelor.uc.receiver.PhoneStateReceiver;

import java.io.Serializable;

/**
 * 广播工具类
 */
public class BroadcastUtil2 {

    /**
     * 发送新消息广播
     *
     * @param newMsg 新消息
     */
    public static void sendNewMessageBroadcast(Message newMsg) {
        // Receivers match on this action plus the per-session data path below;
        // registerMessageReceiver registers for this same action.
        Intent newMessageIntent = new Intent("com.sellelor.uc.action.newmsg");
        newMessageIntent.putExtra("extra_message", newMsg);
        newMessageIntent.setData(Uri.parse("gnet://com.sellelor.uc/message/" + newMsg.getChatSessionIdHigh() + "/"
                + newMsg.getChatSessionIdLow()));
        sendLocalBroadcast(newMessageIntent);
    }

    /**
     * 发送会议广播
     *
     * @param msg 消息
     * @param conference 会议
     */
    public static void sendConferenceBroadcast(Message msg, Conference conference, int userID, String action) {
        // The caller chooses the action; when it is confInvite, confUpdate or confForward, the
        // intent can reach filters from registerConfInviteReceiver, whose path is /conf/<id>.
        Intent updateConfIntent = new Intent(action);
        updateConfIntent.putExtra("extra_message", msg);
        updateConfIntent.putExtra("extra_conference", conference);
        updateConfIntent.putExtra("extra_user_id", userID);
        // conference is dereferenced here and below, so it must be non-null; the start time also
        // goes in as its own extra, readable without unpacking the conference.
        updateConfIntent.putExtra("extra_conference_start_time", conference.startTime);
        updateConfIntent.setData(Uri.parse("gnet://com.sellelor.uc/conf/" + conference.eventId));
        sendLocalBroadcast(updateConfIntent);
    }

    /**
     * 注册周期性会议排除相关广播接收者
     *
     * @param receiver 广播接收者
     * @param parentId 指定周期性会议ID，若为null则会收取所有的广播
     */
    public static void registerConfExcludeReceiver(BroadcastReceiver receiver, String parentId) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.recConfExclude");
        // Only a non-null parentId adds a data part; otherwise the filter holds just the action.
        if (parentId != null) {
            // The URI is parsed only to split it into scheme gnet, host com.sellelor.uc and path
            // /recconf/exclude/<parentId>, the same path that sendRecConfExcludeBroadcast sets.
            Uri uri = Uri.parse("gnet://com.sellelor.uc/recconf/exclude/" + parentId);
            // A null port accepts the host on any port.
            intentFilter.addDataAuthority(uri.getHost(), null);
            intentFilter.addDataScheme(uri.getScheme());
            // PATTERN_PREFIX only requires the path to start with this text: parentId 12 yields
            // /recconf/exclude/12, which also accepts /recconf/exclude/123.
            intentFilter.addDataPath(uri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 发送周期性会议排除通知
     *
     * @param recConfExcludeMsg 收到的周期会排除信令
     * @param parentEventId 周期性会议的唯一标识
     * @param oriStartTime 周期性会议实例原本的开始时间
     * @param newEventId 周期性会议实例的新的唯一标识
     * @param userId 操作者的userId
     * @param action 广播指定的action
     */
    public static void sendRecConfExcludeBroadcast(Message recConfExcludeMsg, long parentEventId, long oriStartTime,
            long newEventId, int userId, String action) {
        // The action comes from the caller. registerConfExcludeReceiver listens only for
        // com.sellelor.uc.action.recConfExclude, and registerShareRecConfExcludeReceiver only for
        // com.sellelor.uc.action.shareRecConfExclude, so the value passed decides which of them
        // can match.
        Intent recConfExcludeIntent = new Intent(action);
        recConfExcludeIntent.putExtra("extra_message", recConfExcludeMsg);
        // Ids and times go in as long extras and the user as an int, so receivers must read them
        // with the matching getLongExtra or getIntExtra.
        recConfExcludeIntent.putExtra("extra_parent_event_id", parentEventId);
        recConfExcludeIntent.putExtra("extra_user_id", userId);
        recConfExcludeIntent.putExtra("extra_ori_start_time", oriStartTime);
        recConfExcludeIntent.putExtra("extra_event_id", newEventId);
        // Path /recconf/exclude/<parentEventId> pairs with the filter that
        // registerConfExcludeReceiver builds for the same parent id.
        recConfExcludeIntent.setData(Uri.parse("gnet://com.sellelor.uc/recconf/exclude/" + parentEventId));
        sendLocalBroadcast(recConfExcludeIntent);
    }

    /**
     * Sends only an action, with no extras and no data URI.
     */
    public static void sendBroadcast2(String action) {
        Intent intent = new Intent(action);
        sendLocalBroadcast(intent);
    }

    /**
     * 注册共享周期性会议排除相关广播接收者
     *
     * @param receiver 广播接收者
     */
    public static void registerShareRecConfExcludeReceiver(BroadcastReceiver receiver) {
        // The filter holds only the action; unlike registerConfExcludeReceiver, no id narrows it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.shareRecConfExclude");
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 发送OA拨号状态消息广播
     *
     * @param newMsg
     */
    public static void sendOaStateBroadcast(Message newMsg) {
        // Carries the message only and sets no data URI, so a receiver tells messages apart from
        // the extra_message payload alone.
        Intent newMessageIntent = new Intent("com.sellelor.uc.action.oastate.newmsg");
        newMessageIntent.putExtra("extra_message", newMsg);
        sendLocalBroadcast(newMessageIntent);
    }

    /**
     * 发送应用的通知数广播
     */
    public static void sendAppEventNumberBroadcast(Message newMsg) {
        // Uses the same extra key as the new-message intent, but a different action and no data
        // URI.
        Intent newMessageIntent = new Intent("com.sellelor.uc.action.app.eventnumber");
        newMessageIntent.putExtra("extra_message", newMsg);
        sendLocalBroadcast(newMessageIntent);
    }

    /**
     * 发送app重新接收会话消息的广播
     *
     * @param sessionId 会话ID
     * @param conversationService IM服务
     */
    public static void sendRefreshConversationBroadcast(long sessionId, int conversationService) {
        // The session id goes in as a long and the service as an int under extra_conversation;
        // with no data URI, receivers find their session by reading extra_session_id.
        Intent intent = new Intent("com.sellelor.uc.action.refreshConversation");
        intent.putExtra("extra_session_id", sessionId);
        intent.putExtra("extra_conversation", conversationService);
        sendLocalBroadcast(intent);
    }

    /**
     * 发送新会话广播
     *
     * @param info sessionInfo
     */
    public static void sendNewSessionBroadcast(SessionInfo info) {
        // A null info is dropped silently, so the caller gets neither a broadcast nor an error.
        if (info == null) {
            return;
        }
        Intent intent = new Intent("com.sellelor.uc.action.newSession");
        intent.putExtra("extra_session_info", info);
        sendLocalBroadcast(intent);
    }

    /**
     * 发送删除会话广播
     *
     * @param sessionId 会话ID
     */
    public static void sendDelMsgBroadcast(long sessionId) {
        // Only the id is sent, as a long; sendMsgDeletedBroadcast sends this same intent.
        Intent intent = new Intent("com.sellelor.uc.action.delMsg");
        intent.putExtra("extra_session_id", sessionId);
        sendLocalBroadcast(intent);
    }

    /**
     * 发送撤消消息广播
     *
     * @param sessionId 会话ID
     * @param seq 撤回的消息的seq
     */
    public static void sendRevocationBroadcast(long sessionId, long seq) {
        Intent intent = new Intent("com.sellelor.uc.action.revocation");
        // This key is plain seq, without the extra_ prefix the other keys use, so receivers must
        // read exactly seq.
        intent.putExtra("seq", seq);
        intent.putExtra("extra_session_id", sessionId);
        BroadcastUtil2.sendLocalBroadcast(intent);
    }

    /**
     * 发送更新会话消息条数广播
     *
     * @param sessionId 会话ID
     * @param newMsgNum 新消息条数
     * @param sysMsgNum 系统消息条数
     */
    public static void sendUpdateMsgNumBroadcast(long sessionId, int newMsgNum, int sysMsgNum) {
        // Both counts are ints; there is no data URI, so the session is known only from
        // extra_session_id.
        Intent intent = new Intent("com.sellelor.uc.action.updateMsgNum");
        intent.putExtra("extra_session_id", sessionId);
        intent.putExtra("extra_newmsg_num", newMsgNum);
        intent.putExtra("extra_sysmsg_num", sysMsgNum);
        sendLocalBroadcast(intent);
    }

    /**
     * 发送选中的(文档，文件夹)删除广播
     *
     * @param selectedItems 填充所有要删除的文档或文件夹List的序列化对象
     */
    public static void sendSelectedItemDeleteBroadcast(Serializable selectedItems) {
        // The argument goes through as one Serializable extra, holding whatever list the caller
        // built.
        Intent intent = new Intent("com.sellelor.uc.action.selectedItemDelete");
        intent.putExtra("extra_deleted_item", selectedItems);
        sendLocalBroadcast(intent);
    }

    /**
     * 发送清空会话广播
     *
     * @param sessionId 会话ID
     */
    public static void sendClearMsgBroadcast(long sessionId) {
        // Splits the 64-bit id: the arithmetic shift gives the high 32 bits and the int cast keeps
        // the low 32 bits, each printed as signed decimal. Example: 0x0000000500000007 gives
        // message/5/7, while a low half of 0x80000000 prints as -2147483648.
        String uriStr = "gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32) + "/"
                + (int) sessionId;
        // registerClearMsgReceiver listens for this action under a path prefix chosen by the
        // caller.
        Intent clearMsgIntent = new Intent("com.sellelor.uc.action.clearMsg");
        clearMsgIntent.setData(Uri.parse(uriStr));
        // The full id also travels as a long extra, so receivers need not rebuild it from the
        // path.
        clearMsgIntent.putExtra("extra_session_id", sessionId);
        sendLocalBroadcast(clearMsgIntent);
    }

    /**
     * 发送收到新回执消息广播
     *
     * @param msg 消息
     */
    public static void sendAckBroadcast(long sessionId, Message msg) {
        // sessionId only shapes the data path; the message is the sole extra.
        Intent intent = new Intent("com.sellelor.uc.action.ack");
        intent.putExtra("extra_message", msg);
        // Uses the same high/low split as sendClearMsgBroadcast.
        intent.setData(Uri.parse("gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32)
                + "/" + (int) sessionId));
        sendLocalBroadcast(intent);
    }

    /**
     * 发送会议取消广播
     *
     * @param eventId
     * @param conference
     */
    public static void sendConfCancelBroadcast(long eventId, long oriStartTime, Conference conference, int userId) {
        // Cancel, reject and accept intents share this layout: eventId and original start time as
        // longs, the conference, and the user as an int under extra_contacter_id. Only the action
        // and the path segment differ.
        Intent confCancelIntent = new Intent("com.sellelor.uc.action.confCancel");
        confCancelIntent.putExtra("extra_event_id", eventId);
        confCancelIntent.putExtra("extra_conference", conference);
        confCancelIntent.putExtra("extra_ori_start_time", oriStartTime);
        confCancelIntent.putExtra("extra_contacter_id", userId);
        // Path /confcancel/<eventId> pairs with registerConfCancelReceiver; registerConfReceivers
        // does not register for cancellations.
        confCancelIntent.setData(Uri.parse("gnet://com.sellelor.uc/confcancel/" + eventId));
        sendLocalBroadcast(confCancelIntent);
    }

    /**
     * 发送会话置顶广播
     *
     * @param id SyncMessageId
     * @param content SessionTopContent
     */
    public static void sendTopSessionBroadcast(SyncMessageId id, SessionTopContent content) {
        Intent topSessionIntent = new Intent("com.sellelor.uc.action.topsession");
        // The keys are plain id and content, without the extra_ prefix, and there is no data URI.
        topSessionIntent.putExtra("id", id);
        topSessionIntent.putExtra("content", content);
        sendLocalBroadcast(topSessionIntent);
    }

    /**
     * 发送设置/取消设置免打扰广播
     *
     * @param noDisturb
     * @param groupId
     */
    public static void sendNoDisturbBroadcast(boolean noDisturb, int groupId) {
        Intent noDisturbIntent = new Intent("com.sellelor.uc.action.nodisturb");
        // Sends a boolean and an int group id with no data URI, so the group is known only from
        // extra_group_id.
        noDisturbIntent.putExtra("extra_no_disturb", noDisturb);
        noDisturbIntent.putExtra("extra_group_id", groupId);
        sendLocalBroadcast(noDisturbIntent);
    }

    /**
     * 发送@消息已读通知，用户更新@标记
     */
    public static void sendAtMsgReadedBroadcast(long sessionId, long maxReadedMessageId) {
        Intent atMsgIntent = new Intent("com.sellelor.uc.action.atMsgReaded");
        // The id goes into a Bundle as a Serializable, autoboxed to Long, under extra_at_message;
        // putExtras merges the bundle's entries into the intent's extras.
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putSerializable("extra_at_message", maxReadedMessageId);
        atMsgIntent.putExtras(savedInstanceState);
        // No session extra is set, so the session reaches receivers only through this
        // message/<high>/<low> path.
        atMsgIntent.setData(Uri.parse(
                "gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32) + "/" + (int) sessionId));
        sendLocalBroadcast(atMsgIntent);
    }

    /**
     * 广播发送会议拒绝信令
     *
     * @param eventId
     * @param conference
     */
    public static void sendConfRejectBroadcast(long eventId, long oriStartTime, Conference conference, int userId) {
        Intent rejectConfIntent = new Intent("com.sellelor.uc.action.confReject");
        rejectConfIntent.putExtra("extra_conference", conference);
        rejectConfIntent.putExtra("extra_event_id", eventId);
        rejectConfIntent.putExtra("extra_ori_start_time", oriStartTime);
        rejectConfIntent.putExtra("extra_contacter_id", userId);
        // Path /confreject/<eventId> pairs with registerConfRejectReceiver, which
        // registerConfReceivers also calls.
        rejectConfIntent.setData(Uri.parse("gnet://com.sellelor.uc/confreject/" + eventId));
        sendLocalBroadcast(rejectConfIntent);
    }

    /**
     * 发送会议OABridge呼叫状态广播
     */
    public static void sendCallOutStateBroadcast(Message message) {
        // registerCallOutStateReceiver listens for this action with a filter that has no data
        // part.
        final Intent callOutState = new Intent("com.sellelor.uc.action.calloutstate");
        callOutState.putExtra("extra_conference_call_out_state_msg", message);
        sendLocalBroadcast(callOutState);
    }

    /**
     * 发送会议接受信令
     *
     * @param eventId
     * @param conference
     */
    public static void sendConfAcceptBroadcast(long eventId, long oriStartTime, Conference conference, int userId) {
        Intent acceptConfIntent = new Intent("com.sellelor.uc.action.confAccept");
        acceptConfIntent.putExtra("extra_conference", conference);
        acceptConfIntent.putExtra("extra_event_id", eventId);
        acceptConfIntent.putExtra("extra_ori_start_time", oriStartTime);
        acceptConfIntent.putExtra("extra_contacter_id", userId);
        // Path /confaccept/<eventId> pairs with registerConfAcceptReceiver.
        acceptConfIntent.setData(Uri.parse("gnet://com.sellelor.uc/confaccept/" + eventId));
        sendLocalBroadcast(acceptConfIntent);
    }

    /**
     * 群组更新
     *
     * @param groupUpdateMsg
     */
    public static void sendGroupUpdateBroadcast(Message groupUpdateMsg) {
        Intent intent = new Intent("com.sellelor.uc.action.groupUpdate");
        intent.putExtra("extra_message", groupUpdateMsg);
        // The message and its to field must be non-null; registerGroupUpdateReceiver filters on
        // the path /group/update/<userID> through the caller's URI.
        intent.setData(Uri.parse("gnet://com.sellelor.uc/group/update/" + groupUpdateMsg.to.userID));
        sendLocalBroadcast(intent);
    }

    /**
     * 发送新评论
     *
     * @param sessionId 会话ID
     * @param comment 评论实体
     */
    public static void sendNewCommentBroadcast(long sessionId, FileComments comment) {
        Intent intent = new Intent("com.sellelor.uc.action.newComment");
        intent.putExtra("extra_comment", comment);
        // comment must be non-null, because its createTime builds the /document/ path.
        intent.setData(Uri.parse("gnet://com.sellelor.uc/document/" + comment.createTime));
        sendLocalBroadcast(intent);
    }

    /**
     * 发送创建会议纪要的广播
     *
     * @param confSummary
     */
    public static void sendSummaryCreateBroadcast(ConfSummary confSummary) {
        // A null summary is dropped silently, unlike sendSummaryUpdateBroadcast, which
        // dereferences its argument directly.
        if (confSummary == null) {
            return;
        }
        final Intent summaryCreateIntent = new Intent("com.sellelor.uc.action.summaryCreate");
        summaryCreateIntent.putExtra("extra_conference_summary", confSummary);
        summaryCreateIntent.setData(Uri.parse("gnet://com.sellelor.uc/confsummary/" + confSummary.eventId));
        sendLocalBroadcast(summaryCreateIntent);
    }

    /**
     * 发送更新会议纪要的广播
     *
     * @param confSummary
     */
    public static void sendSummaryUpdateBroadcast(ConfSummary confSummary) {
        final Intent summaryUpdateIntent = new Intent("com.sellelor.uc.action.summaryUpdate");
        summaryUpdateIntent.putExtra("extra_conference_summary", confSummary);
        // Path /confsummary/<eventId>/<summaryId>: a filter with prefix /confsummary/<eventId>
        // matches both the create and the update intents for that event, provided the filter lists
        // both actions.
        summaryUpdateIntent.setData(
                Uri.parse("gnet://com.sellelor.uc/confsummary/" + confSummary.eventId + "/" + confSummary.summaryId));
        sendLocalBroadcast(summaryUpdateIntent);
    }

    /**
     * 发送删除共享文档广播
     *
     * @param fileId 文档ID
     * @param msg 消息
     */
    public static void sendDocDelBroadcast(long fileId, Message msg) {
        // The file id goes in twice, as a long extra and in the /document/<fileId> path, so
        // receivers can filter by path and still read the id.
        Intent intent = new Intent("com.sellelor.uc.action.docDel");
        intent.putExtra("extra_file_id", fileId);
        intent.putExtra("extra_message", msg);
        intent.setData(Uri.parse("gnet://com.sellelor.uc/document/" + fileId));
        sendLocalBroadcast(intent);
    }

    /**
     * 发送名片更新广播
     *
     * @param contacter
     */
    public static void sendCardUpdateBroadcast(Contacter contacter) {
        Intent cardUpdateIntent = new Intent("com.sellelor.uc.action.cardUpdate");
        // contacter must be non-null, since its userId builds /contacter/<userId>, the path shape
        // that registerCardUpdateReceiver and registerContacterReceiver filter on.
        cardUpdateIntent.setData(Uri.parse("gnet://com.sellelor.uc/contacter/" + contacter.userId));
        // The cast selects the Parcelable overload of putExtra, so receivers read it with
        // getParcelableExtra.
        cardUpdateIntent.putExtra("extra_contacter", (Parcelable) contacter);
        sendLocalBroadcast(cardUpdateIntent);
    }

    /**
     * 发送会话标题更新广播
     *
     * @param titleStr
     */
    public static void sendTitleUpdateBroadcast(long sessionId, String titleStr, String logoStr) {
        Intent titleUpdateIntent = new Intent("com.sellelor.uc.action.titleUpdate");
        // The title and avatar strings are passed through as given, null included; the data path
        // uses the same high/low split as sendClearMsgBroadcast.
        titleUpdateIntent.putExtra("extra_session_title", titleStr);
        titleUpdateIntent.putExtra("extra_session_id", sessionId);
        titleUpdateIntent.putExtra("extra_session_avatar", logoStr);
        titleUpdateIntent.setData(
                Uri.parse("gnet://com.sellelor.uc/message/" + (int) (sessionId >> 32) + "/"
                        + (int) sessionId));
        BroadcastUtil2.sendLocalBroadcast(titleUpdateIntent);
    }

    /**
     * 更新部门信息
     *
     * @param deptId
     */
    public static void sendDeptUpdateBroadcast(int deptId) {
        // Only the data path carries the department id; with no extras, receivers read the id from
        // the URI.
        Intent deptUpdateIntent = new Intent("com.sellelor.uc.action.deptUpdate");
        deptUpdateIntent.setData(Uri.parse("gnet://com.sellelor.uc/department/" + deptId));
        sendLocalBroadcast(deptUpdateIntent);
    }

    /**
     * 注册指定action的广播接收者
     *
     * @param context
     * @param receiver
     * @param action
     * @param uri 若为null则不限制uri
     */
    public static void registerActionReceiver(Context context, BroadcastReceiver receiver, String action,
            String uri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        if (uri != null) {
            Uri departmentInfoUri = Uri.parse(uri);
            intentFilter.addDataAuthority(departmentInfoUri.getHost(), null);
            intentFilter.addDataScheme(departmentInfoUri.getScheme());
            intentFilter.addDataPath(departmentInfoUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 监听群更新广播
     *
     * @param context
     * @param conferenceReceiver
     * @param conferenceUri
     */
    public static void registerGroupUpdateReceiver(Context context, BroadcastReceiver conferenceReceiver,
            String conferenceUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.groupUpdate");
        // There is no null branch here, unlike registerCardUpdateReceiver, so conferenceUri must
        // be a non-null gnet URI.
        Uri conferenceInfoUri = Uri.parse(conferenceUri);
        intentFilter.addDataAuthority(conferenceInfoUri.getHost(), null);
        intentFilter.addDataScheme(conferenceInfoUri.getScheme());
        intentFilter.addDataPath(conferenceInfoUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        registerLocalReceiver(conferenceReceiver, intentFilter);
    }

    /**
     * 注册清空会话消息广播
     *
     * @param context
     * @param clearMsgReceiver
     * @param clearMsgUri
     */
    public static void registerClearMsgReceiver(Context context, BroadcastReceiver clearMsgReceiver,
            String clearMsgUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.clearMsg");
        // clearMsgUri is required; its path is matched as a prefix against the
        // message/<high>/<low> path that sendClearMsgBroadcast sets.
        Uri msgInfoUri = Uri.parse(clearMsgUri);
        intentFilter.addDataAuthority(msgInfoUri.getHost(), null);
        intentFilter.addDataScheme(msgInfoUri.getScheme());
        intentFilter.addDataPath(msgInfoUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        registerLocalReceiver(clearMsgReceiver, intentFilter);
    }

    /**
     * 注册名片更新广播
     *
     * @param context
     * @param cardUpdateReceiver
     * @param updateUri
     */
    public static void registerCardUpdateReceiver(Context context, BroadcastReceiver cardUpdateReceiver,
            String updateUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.cardUpdate");
        // A null updateUri leaves the filter with only the action.
        if (updateUri != null) {
            Uri msgInfoUri = Uri.parse(updateUri);
            intentFilter.addDataAuthority(msgInfoUri.getHost(), null);
            intentFilter.addDataScheme(msgInfoUri.getScheme());
            intentFilter.addDataPath(msgInfoUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(cardUpdateReceiver, intentFilter);
    }

    /**
     * 注册部门更新广播
     *
     * @param context
     * @param departmentUpdateReceiver
     * @param departmentUri
     */
    public static void registerDeptUpdateReceiver(Context context, BroadcastReceiver departmentUpdateReceiver,
            String departmentUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.deptUpdate");
        // departmentUri is parsed without a null check, so callers must pass one; its path is
        // matched as a prefix against /department/<deptId>.
        Uri departmentUpdateUri = Uri.parse(departmentUri);
        intentFilter.addDataAuthority(departmentUpdateUri.getHost(), null);
        intentFilter.addDataScheme(departmentUpdateUri.getScheme());
        intentFilter.addDataPath(departmentUpdateUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        registerLocalReceiver(departmentUpdateReceiver, intentFilter);
    }

    /**
     * 注册音视频会议相关广播接收者
     *
     * @param receiver 广播接收者
     * @param confUri 指定音视频会议的ID，若为null则会收取所有的音视频会议的广播
     */
    public static void registerConfReceivers(BroadcastReceiver receiver, String confUri) {
        // Registers the same receiver under three separate filters, for reject, for accept and for
        // invite/update/forward, all built from one id; cancellations are not included. A single
        // unregisterLocalReceiver call removes all three.
        registerConfRejectReceiver(receiver, confUri);
        registerConfAcceptReceiver(receiver, confUri);
        registerConfInviteReceiver(receiver, confUri);
    }

    /**
     * 注册会议取消广播接收者
     *
     * @param receiver
     * @param confUri
     */
    public static void registerConfCancelReceiver(BroadcastReceiver receiver, String confUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.confCancel");
        if (confUri != null) {
            // The caller passes a bare event id that is appended to /confcancel/; for example,
            // "42" gives the prefix /confcancel/42.
            Uri cancelUri = Uri.parse("gnet://com.sellelor.uc/confcancel/" + confUri);
            intentFilter.addDataAuthority(cancelUri.getHost(), null);
            intentFilter.addDataScheme(cancelUri.getScheme());
            intentFilter.addDataPath(cancelUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 注册会议拒绝广播接收者
     *
     * @param receiver
     * @param confUri
     */
    public static void registerConfRejectReceiver(BroadcastReceiver receiver, String confUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.confReject");
        if (confUri != null) {
            // Prefix /confreject/<confUri>, the path that sendConfRejectBroadcast sets.
            Uri rejectUri = Uri.parse("gnet://com.sellelor.uc/confreject/" + confUri);
            intentFilter.addDataAuthority(rejectUri.getHost(), null);
            intentFilter.addDataScheme(rejectUri.getScheme());
            intentFilter.addDataPath(rejectUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 注册会议接受广播接收者
     *
     * @param receiver
     * @param confUri
     */
    public static void registerConfAcceptReceiver(BroadcastReceiver receiver, String confUri) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.confAccept");
        if (confUri != null) {
            // Prefix /confaccept/<confUri>, the path that sendConfAcceptBroadcast sets.
            Uri dataUri = Uri.parse("gnet://com.sellelor.uc/confaccept/" + confUri);
            intentFilter.addDataAuthority(dataUri.getHost(), null);
            intentFilter.addDataScheme(dataUri.getScheme());
            intentFilter.addDataPath(dataUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 注册会议邀请广播接收者
     *
     * @param receiver
     * @param confUri
     */
    public static void registerConfInviteReceiver(BroadcastReceiver receiver, String confUri) {
        IntentFilter intentFilter = new IntentFilter();
        // Three actions share one filter, so the receiver must check getAction to tell invite,
        // update and forward apart.
        intentFilter.addAction("com.sellelor.uc.action.confInvite");
        intentFilter.addAction("com.sellelor.uc.action.confUpdate");
        intentFilter.addAction("com.sellelor.uc.action.confForward");
        if (confUri != null) {
            // Prefix /conf/<confUri>, the path that sendConferenceBroadcast sets from
            // conference.eventId.
            Uri confInviteUri = Uri.parse("gnet://com.sellelor.uc/conf/" + confUri);
            intentFilter.addDataAuthority(confInviteUri.getHost(), null);
            intentFilter.addDataScheme(confInviteUri.getScheme());
            intentFilter.addDataPath(confInviteUri.getPath(), PatternMatcher.PATTERN_PREFIX);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 广播通知会议相关视频聊天界面
     *
     * @param eventId
     */
    public static void sendConfVideoBroadcast(long eventId) {
        Intent videoIntent = new Intent("com.sellelor.uc.action.confvedio");
        // Only the data path /confvedio/<eventId> identifies the conference; the intent has no
        // extras.
        videoIntent.setData(Uri.parse("gnet://com.sellelor.uc/confvedio/" + eventId));
        sendLocalBroadcast(videoIntent);
    }

    public static void sendConfDelDocBroadcast(final ConfSummary confSummary) {
        final Intent delDocIntent = new Intent("com.sellelor.uc.action.confdeldoc");
        delDocIntent.putExtra("extra_conference_summary", confSummary);
        // confSummary must be non-null, since its eventId builds /confdeldoc/<eventId>; the whole
        // summary also travels as an extra.
        delDocIntent.setData(Uri.parse("gnet://com.sellelor.uc/confdeldoc/" + confSummary.eventId));
        sendLocalBroadcast(delDocIntent);
    }

    /**
     * Create and cancel differ only in action; the share id is an int extra and no data URI is
     * set.
     */
    public static void sendConfShareCreateBroadcast(int shareId) {
        Intent intent = new Intent("com.sellelor.uc.action.confshare.create");
        intent.putExtra("extra_share_id", shareId);
        sendLocalBroadcast(intent);
    }

    public static void sendConfShareCancelBroadcast(int shareId) {
        Intent intent = new Intent("com.sellelor.uc.action.confshare.cancel");
        intent.putExtra("extra_share_id", shareId);
        sendLocalBroadcast(intent);
    }

    /**
     * PHONE_STATE_INCOMING
     *
     * @param phoneNumber
     */
    public static void sendPhoneIncomingBroadcast(String phoneNumber) {
        // The incoming, accept-call and outgoing intents all carry the number under
        // extra_phone_number with no data URI. Among this class's dedicated register methods, only
        // registerPhoneIncomingReceiver listens, and only for incoming; the other two can be
        // caught through registerCustomActionReceiver.
        Intent intentRing = new Intent("com.sellelor.uc.action.phonestate.incoming");
        intentRing.putExtra("extra_phone_number", phoneNumber);
        sendLocalBroadcast(intentRing);
    }

    /**
     * PHONE_STATE_ACCEPTCALL
     *
     * @param phoneNumber
     */
    public static void sendPhoneAcceptCallBroadcast(String phoneNumber) {
        Intent intent = new Intent("com.sellelor.uc.action.phonestate.acceptcall");
        intent.putExtra("extra_phone_number", phoneNumber);
        sendLocalBroadcast(intent);
    }

    /**
     * PHONE_STATE_OUTGOING
     *
     * @param phoneNumber
     */
    public static void sendPhoneOutgoingBroadcast(String phoneNumber) {
        Intent intent = new Intent("com.sellelor.uc.action.phonestate.outgoing");
        intent.putExtra("extra_phone_number", phoneNumber);
        sendLocalBroadcast(intent);
    }

    /**
     * 注册来电接听广播接收者
     *
     * @param receiver 广播接收者
     */
    public static void registerPhoneIncomingReceiver(BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellelor.uc.action.phonestate.incoming");
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 注册电话状态广播接收者
     *
     * @param receiver 广播接收者
     */
    public static void registerPhoneStateReceiver(PhoneStateReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter();
        // The filter goes to the in-app manager, so only intents passed to sendLocalBroadcast with
        // this action reach it.
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 注册会议Call out LocalBroadcast
     */
    public static void registerCallOutStateReceiver(Context context, BroadcastReceiver receiver) {
        // Pairs with sendCallOutStateBroadcast; the filter has no data part.
        IntentFilter confCallOutStateIntent = new IntentFilter();
        confCallOutStateIntent.addAction("com.sellelor.uc.action.calloutstate");
        registerLocalReceiver(receiver, confCallOutStateIntent);
    }

    /**
     * 通知未读消息数
     *
     * @param unReadMsgCount
     */
    public static void sendNewMsgNumberBroadcast(int unReadMsgCount) {
        // The count goes under extra_newmsg_num, the same key sendUpdateMsgNumBroadcast uses for a
        // per-session count, but with a different action.
        Intent intent = new Intent("com.sellelor.uc.action.newmsgnumber");
        intent.putExtra("extra_newmsg_num", unReadMsgCount);
        sendLocalBroadcast(intent);
    }

    /**
     * 通知总未读数
     *
     * @param totalNewCount
     */
    public static void sendTotalNewCountBroadcast(int totalNewCount) {
        Intent intent = new Intent("com.sellelor.action_update_total_new_count");
        // The flag is the inverse of the count: 3 gives false, while 0 or any negative count gives
        // true.
        if (totalNewCount > 0) {
            intent.putExtra("com.sellelor.action.is.show_conftab_icon", false);
        } else {
            intent.putExtra("com.sellelor.action.is.show_conftab_icon", true);
        }
        sendLocalBroadcast(intent);
    }

    /**
     * 清零系统消息未读数
     */
    public static void sendClearSystemMsgCountBroadcast() {
        // Action only, with no extras; the processor variant below has the same shape.
        Intent intent = new Intent("com.sellelor.action.is.clear_system_msg_count");
        sendLocalBroadcast(intent);
    }

    /**
     * 清零系统消息已处理未读数
     */
    public static void sendClearSystemMsgCountProcessorBroadcast() {
        Intent intent = new Intent("com.sellelor.action.is.clear_system_msg_count_processor");
        sendLocalBroadcast(intent);
    }

    /**
     * 群头像生成后存储本地
     */
    public static void sendStorageConfAvatarBroadcast(int conferenceId, String logo) {
        Intent intent = new Intent("com.sellelor.action.is.storage_conf_avatar");
        intent.putExtra("com.sellelor.action.is.storage_conf_avatar_id", conferenceId);
        // The logo argument is stored under the key ending storage_conf_avatar_userids, so
        // receivers read it from there.
        intent.putExtra("com.sellelor.action.is.storage_conf_avatar_userids", logo);
        sendLocalBroadcast(intent);
    }

    /**
     * 重新翻译
     */
    public static void sendRedoTranslateBroadcast(@Nullable Message message, boolean isReturn) {
        // A null message is dropped silently; otherwise the message and the isReturn flag are sent
        // with no data URI.
        if (message == null) {
            return;
        }
        Intent intent = new Intent("com.sellelor.uc.action.redoTranslateMsg");
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_is_return", isReturn);
        sendLocalBroadcast(intent);
    }

    /**
     * 转文字
     */
    public static void sendVoiceToTextBroadcast(@Nullable Message message, boolean isReturn) {
        // Follows the same null rule and extras as sendRedoTranslateBroadcast, under the
        // voice2TxtMsg action.
        if (message == null) {
            return;
        }
        Intent intent = new Intent("com.sellelor.uc.action.voice2TxtMsg");
        intent.putExtra("extra_message", message);
        intent.putExtra("extra_is_return", isReturn);
        sendLocalBroadcast(intent);
    }

    /**
     * 功能版本升级成功广播
     */
    public static void sendFeatureVersionUpgradeBroadcast() {
        Intent intent = new Intent("com.sellelor.uc.action.featureVersionUpgrade");
        sendLocalBroadcast(intent);
    }

    /**
     * 通用注册
     */
    public static void registerCustomActionReceiver(BroadcastReceiver receiver, String action) {
        // Backs registerReceiver(BroadcastReceiver, String): one action and no data part.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * 应用内注册广播接收器
     * @param receiver         广播接收器
     * @param intentFilter    广播要过滤的条件
     */
    public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // getInstance returns one process-wide manager tied to the application context, so every
        // register, unregister and send in this class shares one receiver table. Registering one
        // receiver with several filters keeps all of them.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * 应用内注销广播接收器
     * @param receiver         广播接收器
     */
    public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
        // Removes every filter this receiver was registered with, such as all three from
        // registerConfReceivers; a receiver that was never registered is ignored.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).unregisterReceiver(receiver);
    }

    /**
     * 应用内发送广播消息
     * @param intent            广播消息
     */
    public static void sendLocalBroadcast(Intent intent) {
        // sendBroadcast queues the intent and returns at once. Matching receivers run later on the
        // main looper, never inside this call, and the returned boolean that says whether any
        // receiver matched is discarded.
        LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
    }

    /* The names other screens register and unregister under. */
    public static void registerDataReceiver(Context context, BroadcastReceiver receiver, String action, String uri) {
        // Alias of registerActionReceiver, with the same rule that a null uri adds no data part.
        registerActionReceiver(context, receiver, action, uri);
    }

    public static void registerContacterReceiver(Context context, BroadcastReceiver receiver, String contacterUri) {
        // Alias of registerCardUpdateReceiver, so contacterUri may be null.
        registerCardUpdateReceiver(context, receiver, contacterUri);
    }

    public static void registerMessageReceiver(Context context, BroadcastReceiver receiver, String messageUri) {
        // Fixes the action to newmsg; messageUri narrows it by the message/... path that
        // sendNewMessageBroadcast sets, or is null for the action alone.
        registerActionReceiver(context, receiver, "com.sellelor.uc.action.newmsg", messageUri);
    }

    public static void registerUriReceiver(Context context, BroadcastReceiver receiver, String groupUri) {
        // Alias of registerGroupUpdateReceiver, so groupUri must be non-null.
        registerGroupUpdateReceiver(context, receiver, groupUri);
    }

    /** Listens to invites, updates, accepts and rejects of the conference given by its id. */
    public static void bindConfReceiver(BroadcastReceiver receiver, String confId) {
        // Also receives confForward, which registerConfInviteReceiver adds, but not cancellations.
        registerConfReceivers(receiver, confId);
    }

    public static void registerConfChangeReceiver(BroadcastReceiver receiver, String confUri) {
        // Registers only the invite, update and forward filter, without reject or accept.
        registerConfInviteReceiver(receiver, confUri);
    }

    public static void notifyCallOffhook(String phoneNumber) {
        // Sends the phonestate.acceptcall intent.
        sendPhoneAcceptCallBroadcast(phoneNumber);
    }

    public static void notifyOutgoingCall(String phoneNumber) {
        // Sends the phonestate.outgoing intent.
        sendPhoneOutgoingBroadcast(phoneNumber);
    }

    public static void notifyPhoneStateChanged(String phoneNumber) {
        // Sends the phonestate.incoming intent.
        sendPhoneIncomingBroadcast(phoneNumber);
    }

    public static void sendMsgDeletedBroadcast(long sessionId) {
        // Alias of sendDelMsgBroadcast.
        sendDelMsgBroadcast(sessionId);
    }

    public static void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        // Plain alias of registerLocalReceiver, as is register below.
        registerLocalReceiver(receiver, intentFilter);
    }

    public static void register(BroadcastReceiver receiver, IntentFilter intentFilter) {
        registerLocalReceiver(receiver, intentFilter);
    }

    public static void registerReceiver(BroadcastReceiver receiver, String action) {
        // Registers an action-only filter through registerCustomActionReceiver.
        registerCustomActionReceiver(receiver, action);
    }

    public static void unregisterReceiver(BroadcastReceiver receiver) {
        // Alias of unregisterLocalReceiver, as is unregister below.
        unregisterLocalReceiver(receiver);
    }

    public static void unregister(BroadcastReceiver receiver) {
        unregisterLocalReceiver(receiver);
    }
}
