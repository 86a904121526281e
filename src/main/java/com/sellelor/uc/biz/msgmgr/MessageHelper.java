/*
 * Turns IM messages into short readable summaries and into title and avatar pairs for session
 * lists and notifications. getMessageDesc picks a builder from the high part of the chat session
 * id: chat, system, organization, conference, conference share, call record, reminder, official
 * account, task, meeting room or wiki. Most builders then branch on the runtime class of
 * message.content, and some also on protocolType or protocolId, filling Android string resources
 * with names from getUserDisplayName or ContacterManager. getMsgTitle picks a title and avatar the
 * same way. getConfIdFromMsg packs a conference event id and start time into one long, using the
 * static parseDepth to allow a single level of re-parsing raw bytes.
 */
package com.sellelor.uc.biz.msgmgr;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.thrift.APICustomizedContent;
import com.sellelor.imlib.thrift.APIFileContent;
import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.APIOAContent;
import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.AudioBlockCallContent;
import com.sellelor.imlib.thrift.AudioCallMessageId;
import com.sellelor.imlib.thrift.AudioChatMessageType;
import com.sellelor.imlib.thrift.AudioInviteContent;
import com.sellelor.imlib.thrift.AudioRecentCallContent;
import com.sellelor.imlib.thrift.AudioRejectCallContent;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ClientUpdateContent;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.CommentCreateContent;
import com.sellelor.imlib.thrift.CompanyJoinContent;
import com.sellelor.imlib.thrift.CompleteInfoContent;
import com.sellelor.imlib.thrift.ConfAlertContent;
import com.sellelor.imlib.thrift.ConfAlertMessageId;
import com.sellelor.imlib.thrift.ConfCancelContent;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfDelDocContent;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfShareMessageId;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.ConfSummaryMessageId;
import com.sellelor.imlib.thrift.ConfSystemNotifyContent;
import com.sellelor.imlib.thrift.ConfUploadContent;
import com.sellelor.imlib.thrift.DeptDeleteContent;
import com.sellelor.imlib.thrift.DeptParentChangeContent;
import com.sellelor.imlib.thrift.DeptTransferConfirmContent;
import com.sellelor.imlib.thrift.DeptTransferContent;
import com.sellelor.imlib.thrift.DeptUpdateContent;
import com.sellelor.imlib.thrift.DiscussionClose;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.DocumentDelContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.EmployeeEntryConfirmContent;
import com.sellelor.imlib.thrift.EmployeeEntryContent;
import com.sellelor.imlib.thrift.EmployeeLeaveConfirmContent;
import com.sellelor.imlib.thrift.EmployeeLeaveContent;
import com.sellelor.imlib.thrift.EmployeeRightsChangeContent;
import com.sellelor.imlib.thrift.FileTransmissionInviteContent;
import com.sellelor.imlib.thrift.GroupAvatarUpdateContent;
import com.sellelor.imlib.thrift.GroupCreateContent;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberInfo;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.imlib.thrift.GroupOwnerTransferContent;
import com.sellelor.imlib.thrift.GroupRemindContent;
import com.sellelor.imlib.thrift.IQInviteContent;
import com.sellelor.imlib.thrift.IQReceiveContent;
import com.sellelor.imlib.thrift.IQRejectContent;
import com.sellelor.imlib.thrift.InstantIQInviteContent;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MemberRoleUpdateContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.MessageType;
import com.sellelor.imlib.thrift.PCClientGuide;
import com.sellelor.imlib.thrift.PositionUpdateContent;
import com.sellelor.imlib.thrift.PwdExpireContent;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.RevocationContent;
import com.sellelor.imlib.thrift.RoomAdminContent;
import com.sellelor.imlib.thrift.RoomAdminMessageId;
import com.sellelor.imlib.thrift.RoomApplyContent;
import com.sellelor.imlib.thrift.RoomApprovalContent;
import com.sellelor.imlib.thrift.RoomApprovalType;
import com.sellelor.imlib.thrift.RoomInfo;
import com.sellelor.imlib.thrift.SharedMediaInfo;
import com.sellelor.imlib.thrift.SharedMediaNotifyContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.SystemWelcomeContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.imlib.thrift.TodoContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.WikiContent;
import com.sellelor.tudouservice.TudouRouter;
import com.sellelor.tudouservice.bean.TaskNotification;
import com.sellelor.tudouservice.bean.TaskNotificationActionType;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CalendarSync;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.MimeContentParser;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.SmileyUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.emojis.EmojiManager;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IM消息工具类，提供IM消息解析，文字描述等效功能
 */
public class MessageHelper {

    private static final String TAG = "MessageHelper";
    /**
     * Recursion guard read and written only by getConfIdFromMsg. The raw byte branch runs only
     * while it is 0 and raises it before recursing. The method sets it back to 0 on every path
     * that reaches the fallback step, including after the recursive call returns through that
     * step.
     */
    public static int parseDepth = 0;

    /**
     * 获取指定IM消息的描述说明文案
     *
     * @param context 上下文环境
     * @param message 消息对象
     * @return 消息描述说明
     */
    public static String getMessageDesc(Context context, Message message, Object... params) {
        // Stays null when the session category matches no branch, or when the chosen builder
        // returns null. Callers must accept a null description.
        String content = null;

        // The four chat-style categories (one-to-one, discussion, group and cloud-file sessions)
        // share one builder that works on the content class.
        if (message.getChatSessionIdHigh() == Constants.normalChatMsgType || message.getChatSessionIdHigh() == Constants.discussionChatMsgType
                || message.getChatSessionIdHigh() == Constants.groupChatMsgType || message.getChatSessionIdHigh() == Constants.cloudFileChatMsgType) {
            // getChatMsgDesc returns a CharSequence, so it is turned into a String here. The null
            // check keeps content null rather than letting toString fail.
            CharSequence desc = getChatMsgDesc(context, message, params);
            if (desc != null) {
                content = desc.toString();
            }
        } else if (message.getChatSessionIdHigh() == Constants.notifyAppId)//系统通知
        {
            content = getSystemMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.organizationAppId)//组织架构通知
        {
            content = getOrgMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.meetingAppId)//会议通知
        {
            content = getConfMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.calendarShareMsgType)//会议共享通知
        {
            content = getConfShareMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.unfamiliarCallRecordType) {
            // Call record sessions from unknown numbers are described by protocolId alone:
            // blocked, rejected or recent call.
            content = getAudioChatMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.groupRemindMsgType) {
            content = getGroupRemindDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.apiAppId)//公众号消息通知
        {
            content = getAppMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.todoTaskAppId) {
            TaskNotification notification = getTodoNotification(message);
            if (notification != null) {
                content = notification.getName();
            }
        } else if (message.getChatSessionIdHigh() == Constants.roomManagementAppId) {//会议室通知消息
            content = getRoomMsgDesc(context, message);
        } else if (message.getChatSessionIdHigh() == Constants.wikiAppId) {//文档协同
            // Only shared wiki notes produce a title here. Other wiki messages give the empty
            // string, not null.
            content = MessageHelper.getWikiMsgDesc(message);
        }

        return content;
    }

    /**
     * 获取IM消息的描述说明文案
     *
     * @param ctx     上下文环境
     * @param message 消息对象
     * @return 聊天文案
     */
    public static CharSequence getChatMsgDesc(Context ctx, Message message, Object... params) {
        // Kept as Object because each branch below tests it with instanceof. Branch order matters:
        // the AppAudio call record and AppCalendar share checks are reached only when the content
        // matched none of the classes tested before them.
        Object msgContent = message.getContent();
        String contentStr = null;
        // The current user's id is used to write that user as "you" in member lists and to decide
        // the operator wording.
        int selfId = SessionManager2.getInstance().getUserId();

        if (msgContent instanceof TextContent)//文本消息
        {
            TextContent textContent = (TextContent) msgContent;
            // PlainText is stripped of HTML. HybridText is read as a JSON array and OAText as a
            // JSON object with a title. Any other text type goes to the MIME parser.
            if (textContent.type == TextContentType.PlainText.getValue()) {
                contentStr = getHtmlDesc(textContent.text);
            } else if (textContent.type == TextContentType.HybridText.getValue()) {
                contentStr = getHybridContentDesc(textContent.text);
            } else if (textContent.type == TextContentType.OAText.getValue()) {
                contentStr = getJsonTitle(textContent.text);
            } else {
                contentStr = getMimeContentDesc(textContent.text);
            }
        } else if (msgContent instanceof LinkShareContent) {
            // The link share label comes first and the link title is appended to it by plain
            // string concatenation.
            contentStr = ctx.getResources().getString(R.string.uc_chat_linkshare_msg) + ((LinkShareContent) msgContent).getLinkTitle();
        } else if (msgContent instanceof MediaContent)//媒体消息
        {
            // getMediaDesc returns null for media types it does not list, and then the generic
            // new-message text at the end of this method is used.
            contentStr = getMediaDesc((MediaContent) message.getContent());
        } else if (msgContent instanceof EmojiContent) {
            EmojiContent emojiContent = (EmojiContent) msgContent;
            // EmojiManager builds the display text from the emoji package id and its index within
            // the package.
            contentStr = EmojiManager.getInstance().getEmojiDisplayText(ctx, emojiContent.getPackageId(), emojiContent.getEmIndex());
        } else if (msgContent instanceof DocumentContent)//文件消息
        {
            contentStr = ctx.getString(R.string.common_file_iv_hint);
        } else if (msgContent instanceof DocumentDelContent)//删除文件
        {
            DocumentDelContent docDelContent = (DocumentDelContent) msgContent;
            // The deleting operator is shown as "you" when the operator is the current user,
            // followed by the document name.
            contentStr = getDocDelDesc(ctx, docDelContent.operatorid, docDelContent.doc_name);
        } else if (msgContent instanceof GroupMemberAddContent)//添加成员
        {
            GroupMemberAddContent content = (GroupMemberAddContent) msgContent;
            int operatorId = content.operatorid;
            List<GroupMemberInfo> addedMembers = content.memberList;
            // Names the added members, leaving the operator out. The current user is written as
            // "you" unless that user is also the operator. At most three names are shown before
            // the "more than" marker.
            String addedMemberDesc = getMemberListDesc(ctx, addedMembers, selfId, operatorId, 3);
            //本人是操作人或系统消息，不显示操作人名称
            Object[] args = content.is_system_alert == 1 ? new Object[]{addedMemberDesc} : (message.isFromSelf() ? new Object[]{addedMemberDesc} : new Object[]{getUserDisplayName(operatorId), addedMemberDesc});
            // The role is looked up with id 0 in the added member list. The create branch below
            // uses the sender's id instead.
            byte operatorRole = MessageUtil.findPeerRole(0, addedMembers);
            contentStr = MessageStringUtil.getGroupMemberAddNotice(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), operatorRole, content.is_system_alert == 1, args);
        } else if (msgContent instanceof GroupMemberDelContent)//删除成员
        {
            GroupMemberDelContent delContent = (GroupMemberDelContent) msgContent;
            int leaveId = delContent.memberId;
            // Only the id of the member who left is formatted. The quit notice itself is chosen
            // from the session category and whether the message was sent by the current user.
            contentStr = MessageStringUtil.getGroupMemberQuitNotice(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), new Object[]{getUserDisplayName(leaveId)});
        } else if (msgContent instanceof GroupNameUpdateContent)//修改组讨论名称
        {
            String updatedName = ((GroupNameUpdateContent) msgContent).group_name;
            // getUserDisplayName turns the current user into "you" and turns an unknown contact
            // into the empty string.
            String modifierName = getUserDisplayName(message.from.userID);
            //本人操作，不显示修改人
            Object[] args = message.isFromSelf() ? new Object[]{updatedName} : new Object[]{modifierName,
                    updatedName};
            contentStr = MessageStringUtil.getGroupNameUpdateDesc(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), args);
        } else if (msgContent instanceof GroupCreateContent)//创建组(讨论)
        {
            GroupCreateContent groupCreate = (GroupCreateContent) msgContent;
            int createId = groupCreate.operatorid;
            String creatorDisplayName = getUserDisplayName(createId);
            List<GroupMemberInfo> createdMembers = groupCreate.memberList;
            String createdMemberDesc = getMemberListDesc(ctx, createdMembers, selfId, createId, 3);
            // The creator's name is left out when the current user sent the message, the same rule
            // as in the rename branch.
            Object[] createParams = message.isFromSelf() ? new Object[]{createdMemberDesc} : new Object[]{creatorDisplayName, createdMemberDesc};
            byte operatorRole = MessageUtil.findPeerRole(message.from.userID, createdMembers);
            //单点讨论不显示创建日志
            if (createdMembers != null && createdMembers.size() == 1 && createdMembers.get(0).memberId == message.from.userID) {
                contentStr = ctx.getString(R.string.uc_group_tag_create_msg, groupCreate.getGroup_name());
            } else {
                contentStr = MessageStringUtil.getGroupCreateNotice(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), operatorRole, createParams);
            }
        } else if (msgContent instanceof SummaryCreateContent)//创建总结
        {
            contentStr = ctx.getString(R.string.common_file_iv_hint);
        } else if (msgContent instanceof InstantIQInviteContent)//即时通话
        {
            contentStr = ctx.getString(R.string.chat_conf_other_invite_msg, getUserDisplayName(message.from.userID));
        } else if (msgContent instanceof AudioInviteContent) {
            contentStr = ctx.getString(R.string.call_someone_invite_msg, getUserDisplayName(message.from.userID));
        } else if (msgContent instanceof AudioRecentCallContent) {
            // In one-to-one sessions the call length in seconds is formatted by
            // DateUtil2.formatSecondsAsClock; for example a duration of 75 is passed in as 75
            // seconds. Other session types show a fixed call-ended text with no duration.
            if (message.getChatSessionIdHigh() == Constants.normalChatMsgType) {//单点通话结束
                int duration = ((AudioRecentCallContent) msgContent).duration;
                contentStr = ctx.getString(R.string.chat_audio_record_msg, DateUtil2.formatSecondsAsClock(duration));
            } else {
                contentStr = ctx.getString(R.string.call_group_call_ended);
            }
        } else if (message.appId == AppId.AppAudio.getValue() && message.protocolType == AudioChatMessageType.AudioCallRecord.getValue())//通话记录
        {
            //通话记录使用默认文案
        } else if (msgContent instanceof FileTransmissionInviteContent) {//云传屏
            contentStr = ctx.getString(R.string.common_file_iv_hint);
        } else if (msgContent instanceof DiscussionClose)//讨论结束
        {
            DiscussionClose content = (DiscussionClose) msgContent;
            String modifierName = getUserDisplayName(content.operatorId);
            //本人操作，不显示修改人
            Object[] args = content.operatorId == selfId ? null : new Object[]{modifierName};
            contentStr = MessageStringUtil.getGroupEndDesc(ctx, message.getChatSessionIdHigh(), (content.operatorId == selfId), args);
        } else if (message.appId == AppId.AppCalendar.getValue()//会议邀请或投票提醒
                && message.protocolType == CalendarMessageType.CalendarShareType.getValue()) {
            contentStr = getConfShareMsgDesc(ctx, message);
        } else if (msgContent instanceof ConfSummaryContent)//会议总结
        {
            contentStr = getConfSummaryDesc(ctx, message);
        } else if (msgContent instanceof GroupRemindContent)//讨论提醒
        {
            contentStr = getGroupRemindDesc(ctx, message);
        } else if (msgContent instanceof GroupMemberKickContent)//踢出讨论组
        {
            GroupMemberKickContent content = (GroupMemberKickContent) msgContent;
            // checkOpid is true here, so the operator is listed too when the operator is among the
            // kicked members.
            String kickMemberDesc = getMemberNamesDesc(ctx, content.memberList, selfId, content.operatorid, 3, true);
            String opName = "";
            // The operator is named separately only when the operator is not among the kicked
            // members; otherwise opName stays empty. The int operator id is autoboxed for the
            // contains check.
            if (!content.memberList.contains(content.operatorid)) {
                //排除操作者
                opName = getUserDisplayName(content.operatorid);
            }
            // The kicked members come first and the operator second, the reverse of the add-member
            // order. The format strings must follow this order.
            Object[] args = content.is_system_alert == 1 ? new Object[]{kickMemberDesc} : (message.isFromSelf() ? new Object[]{kickMemberDesc} : new Object[]{kickMemberDesc, opName});
            contentStr = MessageStringUtil.getGroupMemberKickDesc(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), (content.is_system_alert == 1), args);
        } else if (msgContent instanceof CommentCreateContent)// 群内的文档/会议评论
        {
            boolean isGroup = false;
            // An optional first extra parameter of type Boolean selects group wording. When it is
            // missing or of another type, the chat wording is used.
            if (params != null && params.length > 0 && params[0] instanceof Boolean) {
                isGroup = (Boolean) params[0];
            }
            CommentCreateContent content = (CommentCreateContent) msgContent;

            if (isGroup) {
                String commentName = "\"" + content.contentName + "\"";
                // In the group wording the commenter is "you" for self-sent messages and a display
                // name otherwise. The chat wording only names the commented item.
                String userName = message.isFromSelf() ? ctx.getString(R.string.you) : getUserDisplayName(content.operatorid);
                contentStr = ctx.getString(R.string.session_group_create_comments_notice, userName, commentName);
            } else {
                String commentName = "\"" + content.contentName + "\"";
                contentStr = ctx.getString(R.string.chat_group_create_comments_notice, commentName);
            }
        } else if (msgContent instanceof GroupAvatarUpdateContent)//更新讨论组图标
        {
            GroupAvatarUpdateContent content = (GroupAvatarUpdateContent) msgContent;
            String modifierName = getUserDisplayName(content.operatorid);
            //本人操作，不显示修改人
            Object[] args = message.isFromSelf() ? null : new Object[]{modifierName};
            contentStr = MessageStringUtil.getGroupAvatarUpdateDesc(ctx, message.getChatSessionIdHigh(), message.isFromSelf(), args);
        } else if (msgContent instanceof CodeCreateContent)// 创建代码
        {
            contentStr = ctx.getString(R.string.common_code_iv_hint);
        } else if (msgContent instanceof MemberRoleUpdateContent)//群成员权限变更
        {
            Map<Integer, Byte> roleMap = ((MemberRoleUpdateContent) msgContent).roleMap;
            if (roleMap != null && roleMap.size() > 0) {
                // Lists the members whose role changed. Because opId is 0, nobody is skipped as
                // the operator, so the current user is written as "you" when in the map, unless
                // that user's id is itself 0.
                String maxTip_member = getMemberNamesDesc(ctx, roleMap.keySet(), selfId, 0, 3, false);
                // A single role, taken from the map by MessageUtil.getFirstRole, picks the admin
                // text for everyone listed.
                byte newRole = MessageUtil.getFirstRole(roleMap);
                contentStr = MessageStringUtil.getCloudAdminMsg(ctx, newRole, new Object[]{maxTip_member});
            } else {
                // A null or empty role map is only logged, so the generic new-message text is
                // returned.
                LogUtil.d(TAG, "getChatMsgDesc->invalid roleMap empty in MemberRoleUpdateContent: %s", roleMap);
            }
        } else if (msgContent instanceof RevocationContent)//消息撤回
        {
            if (message.isFromSelf()) {
                contentStr =  ctx.getString(R.string.msg_revocation_me_desc);
            } else {
                // The sender's name is fetched directly, so the current user is not turned into
                // "you" here. The isFromSelf branch above covers that case. A null name becomes
                // the empty string.
                String displayName = ContacterManager.getInstance().getDisplayNameOrFetch(message.from.getUserID(), true);
                contentStr =  String.format(ctx.getString(R.string.msg_revocation_desc), displayName == null ? "" : displayName);
            }
        } else if (msgContent instanceof GroupOwnerTransferContent)//讨论组创建人变更
        {
            GroupOwnerTransferContent transferContent = (GroupOwnerTransferContent) msgContent;
            int operatorId = transferContent.getOperatorid();
            int transfereeId = transferContent.getTransferee();
            // Both names go through getUserDisplayName, so the current user appears as "you"
            // whether acting as the transferrer or the new owner.
            contentStr = String.format(ctx.getString(R.string.uc_chat_transfer_group_notify_msg), getUserDisplayName(operatorId), getUserDisplayName(transfereeId));
        } else if (msgContent instanceof ReportContent) {
            contentStr = ctx.getString(R.string.uc_chat_report_msg) + ((ReportContent) msgContent).getReportTitle();
        } else if (msgContent instanceof MessageForwardContent) {
            contentStr = ctx.getString(R.string.chat_msg_history);
        }

        // Any content that matched no branch, or a branch that left contentStr null, gives the
        // generic new-message text. So this method does not return null.
        return contentStr == null ? ctx.getString(R.string.uc_common_new_msg_type) : contentStr;
    }

    private static String getDocDelDesc(Context context, int id, String name) {
        // The same "you" rule as getUserDisplayName, written out here so that both callers can
        // pass a plain id.
        String opName = SessionManager2.getInstance().getUserId() == id ? context.getString(R.string.you) : getUserDisplayName(id);
        return context.getString(R.string.chat_doc_del_desc, opName, name);
    }

    private static String getMemberListDesc(Context ctx, List<GroupMemberInfo> members, int selfId, int opId, int maxCount) {
        // Turns the member records into ids so that list and set inputs share one formatter. The
        // operator is left out because checkOpid is false.
        List<Integer> idList = MessageUtil.toIdList(members);
        return getMemberNamesDesc(ctx, idList, selfId, opId, maxCount, false);
    }

    /**
     * 构造成员姓名列表描述
     *
     * @param ctx          上下文环境
     * @param memberIdList 成员ID列表
     * @param selfId       本人ID
     * @param opId         操作员ID
     * @param maxCount     最大人数限制
     * @param checkOpid    true 操作员在列表中时也显示，false 排除操作员
     * @return 描述文案
     */
    private static String getMemberNamesDesc(Context ctx, Collection<Integer> memberIdList, int selfId, int opId, int maxCount, boolean checkOpid) {
        // Builds the name list in the order of the collection. Example with ids [1,2,3,4,5,6],
        // selfId 1, opId 2, maxCount 3, checkOpid false: memberCount is 6, "you" is added first
        // and tipCount becomes 1. Id 1 is skipped as self, 2 as operator, 3 and 4 are added, and
        // tipCount reaches 3. At 5 the "more than" marker is filled with 6 and the loop stops. The
        // result is "you, name3, name4" plus the marker.
        StringBuilder sb = new StringBuilder();
        String separator = ctx.getString(R.string.common_separatrix_mark);
        // The total passed to the "more than" marker. It is reduced only when the current user is
        // also the operator. An operator who is left out still counts.
        int memberCount = memberIdList.size();
        int tipCount = 0;

        //我在组讨论中
        if (memberIdList.contains(selfId)) {
            //排除本人是操作员情况
            if (selfId != opId) {
                sb.append(ctx.getString(R.string.you));
                tipCount++;
            } else {
                //排除本人
                memberCount--;
            }
        }

        // Order follows the collection's iterator. For a keySet this depends on the map's
        // implementation.
        for (int memberId : memberIdList) {
            //排除操作员
            if ((memberId == opId) && !checkOpid) {
                continue;
            }
            //最大人数限制
            if ((maxCount > 0) && (tipCount >= maxCount)) {
                sb.append(ctx.getString(R.string.common_morethan_maxcount_mark, memberCount));
                break;
            }
            //排除本人
            if (memberId == selfId) {
                continue;
            }

            // The separator goes only between entries, so the text never starts with one.
            if (sb.length() > 0) {
                sb.append(separator);
            }

            String displayName = ContacterManager.getInstance().getDisplayNameOrFetch(memberId, true);
            if (!TextUtils.isEmpty(displayName)) {
                sb.append(displayName);
            } else {
                // A contact with no display name still takes up a slot, as a single space, and the
                // lookup miss is logged.
                sb.append(' ');
                LogUtil.d(TAG, "getContentDesc->realName of memberId = %d is null", memberId);
            }

            tipCount++;
        }

        return sb.toString();
    }

    public static String getAudioChatMsgDesc(Context ctx, Message message) {
        int selfId = SessionManager2.getInstance().getUserId();
        String contentStr = null;
        // Blocked calls read as "not connected" when the current user placed them and as "missed"
        // when someone else did. Rejected calls leave the result null.
        if (message.protocolId == AudioCallMessageId.AudioBlockCall.getValue()) {
            if (message.from.userID == selfId) {
                contentStr = ctx.getString(R.string.chat_audio_notconnect_msg);
            } else {
                contentStr = ctx.getString(R.string.chat_audio_miss_msg);
            }

        } else if (message.protocolId == AudioCallMessageId.AudioRejectCall.getValue()) {

        } else if (message.protocolId == AudioCallMessageId.AudioRecentCall.getValue()) {
            int duration = 0;
            // The content is cast straight to AudioRecentCallContent. When it is null the duration
            // stays 0, and the text shows a zero-length call.
            if (message.content != null) {
                duration = ((AudioRecentCallContent) message.content).duration;
            } else {
                LogUtil.d(TAG, "getAudioChatMsgDesc->content is null, msg:%s", message);
            }

            contentStr = ctx.getString(R.string.chat_audio_record_msg, DateUtil2.formatSecondsAsClock(duration));
        }

        return contentStr;
    }

    public static String getGroupRemindDesc(Context ctx, Message message) {
        // The text does not depend on the message; every remind message gets the same text.
        return ctx.getString(R.string.chat_group_remind_msg);
    }

    /**
     * 获取公众号消息内容文案描述
     *
     * @param ctx     上下文环境
     * @param message 消息
     * @return 公众号通知描述文案
     */
    public static String getAppMsgDesc(Context ctx, Message message) {
        // Starts as the empty string rather than null, so official account messages with unknown
        // content give "" to getMessageDesc.
        String contentStr = "";

        Object content = message.content;
        if (null == content) {
            LogUtil.d(TAG, "getAppMsgDesc->invalid content null of msg: %s", message);
            return contentStr;
        }

        if (content instanceof APITextContent) {
            APITextContent textContent = (APITextContent) content;
            // The title is preferred. The body text is used only when the title is empty. When
            // both are empty the result stays "".
            if (!TextUtils.isEmpty(textContent.title)) {
                contentStr = textContent.title;
            } else if (!TextUtils.isEmpty(textContent.content)) {
                contentStr = textContent.content;
            }
        } else if (content instanceof APIOAContent) {

        } else if (content instanceof APICustomizedContent) {
            APICustomizedContent customizedContent = (APICustomizedContent) content;
            String custom_title = "";
            String board_name = "";
            try {
                // data3 must be a JSON object whose "customizedData" member is itself a JSON
                // string, parsed a second time to read "title". An empty title leaves the result
                // "". Any parsing exception also sets it to "".
                JSONObject json = new JSONObject(customizedContent.data3);
                String data = json.getString("customizedData");
                json = new JSONObject(data);
                board_name = json.optString("board_name");
                custom_title = json.optString("title");
                if (!TextUtils.isEmpty(custom_title)) {
                    contentStr = custom_title;
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(custom_title)) {
                    contentStr = custom_title;
                }
                contentStr = "";
            }

        } else if (content instanceof APIImageContent) {
            // These two branches use the application context instead of ctx.
            contentStr = MyApplication.getAppContext().getString(R.string.common_image_iv_hint);
        } else if (content instanceof APIFileContent) {
            contentStr = MyApplication.getAppContext().getString(R.string.common_file_iv_hint);
        }

        return contentStr;
    }

    /**
     * 获取会议消息内容文案描述
     *
     * @param ctx     上下文环境
     * @param message 消息
     * @return 会议通知描述文案
     */
    public static String getConfMsgDesc(Context ctx, Message message) {
        Object contentObj = message.content;
        int selfId = SessionManager2.getInstance().getUserId();
        String contentStr = null;
        // Invitations are split first by whether the current user hosts the meeting, then by
        // protocolType (arrange, update or forward), then by whether the meeting recurs.
        if (contentObj instanceof IQInviteContent) {
            IQInviteContent content = (IQInviteContent) contentObj;

            if (content.hostId == selfId)//主持人
            {
                if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue())//安排
                {
                    if (content.isRecurrent == 1)//周期安排
                    {
                        contentStr = ctx.getString(R.string.msg_conf_host_arrange_period_msg);
                    } else {
                        contentStr = ctx.getString(R.string.msg_conf_host_arrange_msg);
                    }
                } else if (message.protocolType == ConfMessageType.ConfUpdateMsg.getValue())//修改
                {
                    contentStr = ctx.getString(R.string.msg_conf_host_update_msg);
                } else if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发
                {
                    // A sender id of 0 is treated the same as the current user here, giving the
                    // "forwarded by me" host text with no name.
                    if (message.from.userID == selfId || message.from.userID == 0) {
                        if (content.isRecurrent == 1)//周期安排
                        {
                            contentStr = ctx.getString(R.string.msg_conf_host_me_forward_invite_peroid_msg);
                        } else {
                            contentStr = ctx.getString(R.string.msg_conf_host_me_forward_invite_msg);
                        }
                    } else {
                        if (content.isRecurrent == 1)//周期安排
                        {
                            contentStr = ctx.getString(R.string.msg_conf_host_forward_invite_peroid_msg, getUserDisplayName(message.from.userID));
                        } else {
                            contentStr = ctx.getString(R.string.msg_conf_host_forward_invite_msg, getUserDisplayName(message.from.userID));
                        }
                    }
                }
            } else//参与者
            {
                // Participant side: the sender's name is shown for arrange and update messages.
                // For forwards the wording depends on who forwarded.
                if (message.protocolType == ConfMessageType.ConfInviteMsg.getValue())//安排
                {
                    if (content.isRecurrent == 1)//周期安排
                    {
                        contentStr = ctx.getString(R.string.msg_conf_part_invite_period_msg, getUserDisplayName(message.from.userID));
                    } else {
                        contentStr = ctx.getString(R.string.msg_conf_part_invite_msg, getUserDisplayName(message.from.userID));
                    }
                } else if (message.protocolType == ConfMessageType.ConfUpdateMsg.getValue())//修改
                {
                    contentStr = ctx.getString(R.string.msg_conf_part_update_msg, getUserDisplayName(message.from.userID));
                } else if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发
                {
                    // The current user forwarded a meeting hosted by someone else, so the text
                    // names the host.
                    if (message.from.userID == selfId) {
                        //本人是转发者
                        if (content.isRecurrent == 1)//周期安排
                        {
                            contentStr = ctx.getString(R.string.msg_conf_me_forward_invite_peroidmsg, getUserDisplayName(content.hostId));
                        } else {
                            contentStr = ctx.getString(R.string.msg_conf_me_forward_invite_msg, getUserDisplayName(content.hostId));
                        }
                    } else if (message.from.userID == content.hostId) {
                        //转发者是主持人
                        if (selfId == content.hostId) {
                            if (content.isRecurrent == 1)//周期安排
                            {
                                contentStr = ctx.getString(R.string.msg_conf_host_me_forward_invite_peroid_msg);
                            } else {
                                contentStr = ctx.getString(R.string.msg_conf_host_me_forward_invite_msg);
                            }
                        } else {
                            if (content.isRecurrent == 1)//周期安排
                            {
                                contentStr = ctx.getString(R.string.msg_conf_host_part_forward_invite_peroid_msg, getUserDisplayName(content.hostId));
                            } else {
                                contentStr = ctx.getString(R.string.msg_conf_host_part_forward_invite_msg, getUserDisplayName(content.hostId));
                            }
                        }
                    } else//转发者是其他人
                    {
                        if (content.isRecurrent == 1)//周期安排
                        {
                            contentStr = ctx.getString(R.string.msg_conf_other_forward_invite_peroid_msg, getUserDisplayName(message.from.userID), getUserDisplayName(content.hostId));
                        } else {
                            contentStr = ctx.getString(R.string.msg_conf_other_forward_invite_msg, getUserDisplayName(message.from.userID), getUserDisplayName(content.hostId));
                        }
                    }
                }
            }
        } else if (contentObj instanceof IQReceiveContent)//接受
        {
            IQReceiveContent content = (IQReceiveContent) message.content;

            // An acceptance sent by the current user names the original forwarder for forward
            // messages, or the receiving user (message.to) otherwise.
            if (message.from.userID == selfId) //本人（转发）接受
            {
                if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发接收
                {
                    contentStr = ctx.getString(R.string.msg_conf_part_forward_accept_msg, getUserDisplayName(content.forwardUserID));
                } else {
                    contentStr = ctx.getString(R.string.msg_conf_part_accept_msg, getUserDisplayName(message.to.userID));
                }
            } else if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发接收
            {
                int selfUserId = SessionManager2.getInstance().getUserId();
                // Reads the same user id as selfId above. A host receiving a forward acceptance
                // sees both the accepter and the forwarder.
                if (content.hostId == selfUserId)//本人是主持人
                {
                    contentStr = ctx.getString(R.string.msg_conf_host_forward_accept_msg, getUserDisplayName(message.from.userID), getUserDisplayName(content.forwardUserID));
                } else {
                    contentStr = ctx.getString(R.string.msg_conf_me_forward_accept_msg, getUserDisplayName(message.from.userID));
                }
            } else {
                contentStr = ctx.getString(R.string.msg_conf_host_accept_msg, getUserDisplayName(message.from.userID));
            }
        } else if (contentObj instanceof IQRejectContent)//拒绝
        {
            IQRejectContent content = (IQRejectContent) message.content;

            // Mirrors the acceptance branch above with the reject strings: who sent it, whether it
            // was a forward, and whether the current user hosts.
            if (message.from.userID == selfId) //本人（转发）拒绝
            {
                if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发拒绝
                {
                    contentStr = ctx.getString(R.string.msg_conf_part_forward_reject_msg, getUserDisplayName(content.forwardUserID));
                } else {
                    contentStr = ctx.getString(R.string.msg_conf_part_reject_msg, getUserDisplayName(message.to.userID));
                }
            } else if (message.protocolType == ConfMessageType.ConfForwardMsg.getValue())//转发拒绝
            {
                int selfUserId = SessionManager2.getInstance().getUserId();
                if (content.hostId == selfUserId)//本人是主持人
                {
                    contentStr = ctx.getString(R.string.msg_conf_host_forward_reject_msg, getUserDisplayName(message.from.userID), getUserDisplayName(content.forwardUserID));
                } else {
                    contentStr = ctx.getString(R.string.msg_conf_me_forward_reject_msg, getUserDisplayName(message.from.userID));
                }

            } else {
                contentStr = ctx.getString(R.string.msg_conf_host_reject_msg, getUserDisplayName(message.from.userID));
            }
        } else if (contentObj instanceof ConfCancelContent)//取消
        {
            ConfCancelContent content = (ConfCancelContent) message.content;
            // A cancellation sent by the current user uses the host form with no name. Others see
            // the canceller's name.
            if (message.from.userID == selfId) //本人取消
            {
                contentStr = ctx.getString(R.string.msg_conf_host_cancel_msg);
            } else {
                contentStr = ctx.getString(R.string.msg_conf_part_cancel_msg, getUserDisplayName(message.from.userID));
            }
        } else if (contentObj instanceof ConfAlertContent)//会议提醒
        {
            ConfAlertContent content = (ConfAlertContent) contentObj;

            if (message.protocolId == ConfAlertMessageId.FifteenMinutesAlert.getValue()) //15/5/3分钟提醒
            {
                int minutesNum = 15;
                // Both values are in seconds and the division by 60 truncates. Example: a start
                // 290 seconds away gives 4 minutes. When the start time has already passed, the
                // default of 15 is kept.
                if (content.startTime >= DateUtil2.getCurrentTimeSeconds()) {
                    minutesNum = (content.startTime - DateUtil2.getCurrentTimeSeconds()) / 60;
                }
                contentStr = String.format(ctx.getString(R.string.msg_conf_willstart_prompt_msg), minutesNum);//将要开始提醒
            } else if (message.protocolId == ConfAlertMessageId.ZeroMinutesAlert.getValue()) {
                contentStr = ctx.getString(R.string.conf_3min_start_alert_msg);
            } else if (message.protocolId == ConfAlertMessageId.ConfStartAlert.getValue()) {
                contentStr = ctx.getString(R.string.msg_conf_meeting_prompt_msg);//进行中提醒
            } else if (message.protocolId == ConfAlertMessageId.ConfEndAlert.getValue()) {
                contentStr = ctx.getString(R.string.msg_conf_stop_prompt_msg);//已结束提醒
            }
        } else if (contentObj instanceof ConfChatContent) {
            // Meeting chat messages are split by protocolId rather than by content class. Text
            // works as in getChatMsgDesc, except that OA text has no branch here and falls to the
            // MIME parser.
            if (message.protocolId == ConfChatMessageId.TextType.getValue()) {
                TextContent textContent = ((ConfChatContent) contentObj).text;
                if (null != textContent) {
                    if (textContent.type == TextContentType.PlainText.getValue()) {
                        contentStr = getHtmlDesc(textContent.text);
                    } else if (textContent.type == TextContentType.HybridText.getValue()) {
                        contentStr = getHybridContentDesc(textContent.text);
                    } else {
                        contentStr = getMimeContentDesc(textContent.text);
                    }
                }
            } else if (message.protocolId == ConfChatMessageId.MediaType.getValue()) {
                contentStr = getMediaDesc(((ConfChatContent) contentObj).media);
            } else if (message.protocolId == ConfChatMessageId.RevocationMsg.getValue()) {
                if (message.isFromSelf()) {
                    contentStr = ctx.getString(R.string.msg_revocation_me_desc);
                } else {
                    // Unlike the chat revocation branch, the name goes through getUserDisplayName,
                    // so an empty name becomes "".
                    contentStr = String.format(ctx.getString(R.string.msg_revocation_desc), getUserDisplayName(message.from.getUserID()));
                }
            } else if (message.protocolId == ConfChatMessageId.EmojiMsg.getValue()) {
                EmojiContent emojiContent = ((ConfChatContent) contentObj).emoji;
                contentStr = EmojiManager.getInstance().getEmojiDisplayText(ctx, emojiContent.getPackageId(), emojiContent.getEmIndex());
            } else if (message.protocolId == ConfChatMessageId.LinkShareMsg.getValue()) {
                contentStr = ctx.getResources().getString(R.string.uc_chat_linkshare_msg) + ((ConfChatContent) contentObj).linkShare.getLinkTitle();
            } else if (message.protocolId == ConfChatMessageId.SystemNotify.getValue()) {
                ConfSystemNotifyContent content = (ConfSystemNotifyContent) message.getContent();
                String userName = getUserDisplayName(message.from.userID);
                final int userId = SessionManager2.getInstance().getUserId();

                // Checked in a fixed order: deleted rooms, disabled rooms, deleted equipment, then
                // disabled equipment. The first non-empty list decides the text. Room changes by
                // the current user use the self form, while equipment texts name nobody.
                if (!CollectionUtil.isEmpty(content.deletedRoom)) {
                    if (userId == message.from.userID) {
                        contentStr = ctx.getString(R.string.uc_conf_system_notify_room_delete_me_desc);
                    } else {
                        contentStr = String.format(ctx.getString(R.string.uc_conf_system_notify_room_canceled), userName);
                    }
                } else if (!CollectionUtil.isEmpty(content.disabledRoom)) {
                    if (userId == message.from.userID) {
                        contentStr = ctx.getString(R.string.uc_conf_system_notify_room_disable_me_desc);
                    } else {
                        contentStr = String.format(ctx.getString(R.string.uc_conf_system_notify_room_canceled), userName);
                    }
                } else if (!CollectionUtil.isEmpty(content.deletedEquip)) {
                    contentStr = ctx.getString(R.string.uc_conf_system_notify_equip_delete_msg_desc);
                } else if (!CollectionUtil.isEmpty(content.disabledEquip)) {
                    contentStr = ctx.getString(R.string.uc_conf_system_notify_equip_disable_msg_desc);
                }

            } else if (message.protocolId == ConfChatMessageId.MessageForward.getValue()) {
                contentStr = ctx.getString(R.string.chat_msg_history);
            } else if (message.protocolId == ConfChatMessageId.RoomApproval.getValue()) {
                RoomApprovalContent content = (RoomApprovalContent) message.getContent();
                StringBuilder thriftRoomLength = new StringBuilder();
                boolean isSelfOp = true;
                // Joins the room names with the ideographic comma U+3001, adding a type label
                // where ConferenceRoomInfo asks for one. isSelfOp stays true only while every
                // room's applicant is the current user. For example, rooms A (self) and B (someone
                // else) give "A、B" and isSelfOp false. An empty list keeps isSelfOp true.
                if (content.roomInfoList != null && !content.roomInfoList.isEmpty()) {
                    for (int i = 0; i < content.roomInfoList.size(); i++) {
                        RoomInfo roomInfo = content.roomInfoList.get(i);
                        boolean isTemp = roomInfo.applicantId == selfId;
                        //一旦出现他人申请的会议室即不再视为本人操作
                        if (isSelfOp) {
                            isSelfOp = isTemp;
                        }
                        // Every room but the last gets a separator after it. The last one gets
                        // none, and a null name there becomes "".
                        if (i < content.roomInfoList.size() - 1) {
                            String roomName = roomInfo.getRoomName();
                            if (roomName != null) {
                                if (ConferenceRoomInfo.needsTypeLabel(roomInfo.getRoomType())) {
                                    roomName = ConferenceRoomInfo.formatRoomName(ctx, roomName, roomInfo.getRoomType());
                                }
                            }
                            thriftRoomLength.append(roomName).append("\u3001");
                        } else {
                            String roomName = roomInfo.getRoomName();
                            if (roomName != null) {
                                if (ConferenceRoomInfo.needsTypeLabel(roomInfo.getRoomType())) {
                                    roomName = ConferenceRoomInfo.formatRoomName(ctx, roomName, roomInfo.getRoomType());
                                }
                            }
                            thriftRoomLength.append(roomName != null ? roomName : "");
                        }
                    }
                }
                // The enum constants are compared by reference. Any other approval type leaves the
                // result null, and the generic text is used.
                if (content.type == RoomApprovalType.Approve) {
                    if (isSelfOp) {//自己操作
                        contentStr = ctx.getString(R.string.uc_room_apply_approval_me);
                    } else {
                        contentStr = ctx.getString(R.string.uc_room_apply_approval, thriftRoomLength.toString());
                    }
                } else if (content.type == RoomApprovalType.Reject) {
                    if (isSelfOp) {
                        contentStr = ctx.getString(R.string.uc_room_apply_reject_me);
                    } else {
                        contentStr = ctx.getString(R.string.uc_room_apply_reject, thriftRoomLength.toString());
                    }
                } else if (content.type == RoomApprovalType.Cancel) {
                    if (isSelfOp) {
                        contentStr = ctx.getString(R.string.uc_room_apply_cancle_me);
                    } else {
                        contentStr = ctx.getString(R.string.uc_room_apply_cancle, thriftRoomLength.toString());
                    }
                }

            } else if (message.protocolId == ConfChatMessageId.SharedMedia.getValue()) {
                SharedMediaNotifyContent media = (SharedMediaNotifyContent) message.getContent();
                List<SharedMediaInfo> mediaInfos = media.mediaInfos;
                if (mediaInfos != null && !mediaInfos.isEmpty()) {
                    // Only the first entry's status is read. The values 4, 5 and 6 each pick a
                    // failure string. Any other status, or an empty list, leaves the generic text.
                    short status = mediaInfos.get(0).status;
                    switch (status) {
                        case 4:
                            contentStr = ctx.getString(R.string.uc_conf_msg_shared_media_fail);
                            break;
                        case 5:
                            contentStr = ctx.getString(R.string.uc_conf_msg_shared_media_change_fail);
                            break;
                        case 6:
                            contentStr = ctx.getString(R.string.uc_conf_msg_shared_media_err);
                            break;
                    }
                }
            } else if (message.protocolId == ConfChatMessageId.WikiShare.getValue()) {
                // The name is fetched directly, so the current user is not turned into "you" here.
                contentStr = ctx.getString(R.string.wiki_share_title, ContacterManager.getInstance().getDisplayNameOrFetch(message.from.userID, true));
            } else if (message.protocolId == ConfChatMessageId.WikiAlert.getValue()) {
                contentStr = ctx.getString(R.string.uc_write_wiki_alert);
            }
        } else if (contentObj instanceof ConfSummaryContent) {
            contentStr = getConfSummaryDesc(ctx, message);
        } else if (contentObj instanceof ConfUploadContent) {
            contentStr = ctx.getString(R.string.common_file_iv_hint);
        } else if (contentObj instanceof ConfDelDocContent) {
            ConfDelDocContent delDocContent = (ConfDelDocContent) contentObj;
            // operatorid is cast to int so that getDocDelDesc can be reused with its "you" rule.
            contentStr = getDocDelDesc(ctx, (int) delDocContent.operatorid, delDocContent.doc_name);
        } else if (contentObj instanceof ReportContent) {
            contentStr = ctx.getString(R.string.uc_chat_report_msg) + ((ReportContent) contentObj).getReportTitle();
        }

        // As in getChatMsgDesc, nothing unmatched gives null. The generic new-message text is used
        // instead.
        return contentStr == null ? ctx.getString(R.string.uc_common_new_msg_type) : contentStr;
    }

    /**
     * 获取会议室预订审批消息描述
     *
     * @param ctx     上下文
     * @param message 消息体
     * @return 描述文案
     */
    public static String getRoomMsgDesc(Context ctx, Message message) {
        String contentStr = null;
        // Returns null for any content that is neither an application nor an admin change, and for
        // admin messages with an unknown protocolId.
        if (message.content instanceof RoomApplyContent) {
            RoomApplyContent content = (RoomApplyContent) message.content;
            contentStr = ctx.getString(R.string.uc_room_aply_dedc, content.getOperatorName(), content.getRoomName());
        } else if (message.content instanceof RoomAdminContent) {
            if (message.protocolId == RoomAdminMessageId.AdminAppoint.getValue()) {
                contentStr = ctx.getString(R.string.uc_room_admin_point, ((RoomAdminContent) message.content).adminName);
            } else if (message.protocolId == RoomAdminMessageId.AdminCancel.getValue()) {
                contentStr = ctx.getString(R.string.uc_room_admin_cancle, ((RoomAdminContent) message.content).adminName);
            }
        }
        return contentStr;
    }

    public static String getConfSummaryDesc(Context ctx, Message message) {
        int selfId = SessionManager2.getInstance().getUserId();
        // The content is cast without a check. Both callers reach this method only after testing
        // for ConfSummaryContent.
        ConfSummaryContent confSummaryContent = (ConfSummaryContent) message.content;
        String contentStr = "";
        String userName = "";
        int userId = confSummaryContent.operatorid;
        if (message.protocolId == ConfSummaryMessageId.SummaryCreate.getValue()) {
            // Create and update by the current user use the own forms without a name. Other
            // protocol ids give the generic new-message text.
            if (userId == selfId) {
                contentStr = ctx.getString(R.string.conf_summary_own_create_notice);
            } else {
                userName = getUserDisplayName(userId);
                contentStr = ctx.getString(R.string.conf_summary_create_notice, userName);
            }
        } else if (message.protocolId == ConfSummaryMessageId.SummaryUpdate.getValue()) {
            if (userId == selfId) {
                contentStr = ctx.getString(R.string.conf_summary_own_update_notice);
            } else {
                userName = getUserDisplayName(userId);
                contentStr = ctx.getString(R.string.conf_summary_update_notice, userName);
            }
        } else {
            contentStr = ctx.getString(R.string.uc_common_new_msg_type);
        }
        return contentStr;
    }


    /**
     * 获取组织架构消息内容文案描述
     */
    public static String getOrgMsgDesc(Context context, Message message) {
        String contentStr = null;
        Object contentObj = message.content;

        // Each organization content class maps to one formatted string filled from the names the
        // message carries, and no contact lookup is done. Unmatched content returns null.
        if (contentObj instanceof DeptUpdateContent) {
            DeptUpdateContent content = (DeptUpdateContent) contentObj;
            String new_dep_name = content.new_dept_name;
            contentStr = String.format(context.getString(R.string.msg_org_dept_update_msg), new_dep_name);
        } else if (contentObj instanceof DeptTransferContent) {
            DeptTransferContent content = (DeptTransferContent) contentObj;
            String deptName = content.dept_name;
            contentStr = String.format(context.getString(R.string.msg_org_dept_transfer_msg), deptName);
        } else if (contentObj instanceof PositionUpdateContent) {
            PositionUpdateContent content = (PositionUpdateContent) contentObj;
            String deptName = content.dept_name;
            String positionName = content.new_position;
            contentStr = String.format(context.getString(R.string.msg_org_position_update_msg), deptName, positionName);
        } else if (contentObj instanceof EmployeeEntryContent) {
            EmployeeEntryContent content = (EmployeeEntryContent) contentObj;
            String name = content.user_name;
            String position = content.position;
            contentStr = String.format(context.getString(R.string.msg_org_employee_entry_msg), name, position);
        } else if (contentObj instanceof EmployeeLeaveContent) {
            EmployeeLeaveContent content = (EmployeeLeaveContent) contentObj;
            String deptName = content.dept_name;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_leave), userName, deptName);
        } else if (contentObj instanceof EmployeeRightsChangeContent) {
            EmployeeRightsChangeContent content = (EmployeeRightsChangeContent) contentObj;
            String deptName = content.dept_name;
            String userName = content.user_name;
            int userId = content.user_id;
            int selfId = SessionManager2.getInstance().getUserId();
            // When the affected employee is the current user, the text names the department.
            // Otherwise it names the employee.
            if (userId == selfId) {
                contentStr = String.format(context.getString(R.string.msg_org_dept_leader_msg), deptName);
            } else {
                contentStr = String.format(context.getString(R.string.msg_org_dept_leader_change), userName);
            }
        } else if (contentObj instanceof DeptDeleteContent) {
            DeptDeleteContent content = (DeptDeleteContent) contentObj;
            String deptName = content.dept_name;
            contentStr = String.format(context.getString(R.string.msg_org_dept_delete_msg), deptName);
        } else if (contentObj instanceof DeptParentChangeContent) {
            DeptParentChangeContent content = (DeptParentChangeContent) contentObj;
            String deptName = content.dept_name;
            String old_dept_name = content.old_dept_name;
            String new_dept_name = content.new_dept_name;
            // The department and its old and new parent names fill the three placeholders in that
            // order.
            contentStr = context.getString(R.string.msg_org_dept_parent_changed, deptName, old_dept_name, new_dept_name);
        } else if (contentObj instanceof DeptTransferConfirmContent) {
            DeptTransferConfirmContent content = (DeptTransferConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_transfer_confirm), userName);
        } else if (contentObj instanceof DeptTransferConfirmContent) {
            DeptTransferConfirmContent content = (DeptTransferConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_transfer_reject), userName);
        } else if (contentObj instanceof EmployeeEntryConfirmContent) {
            EmployeeEntryConfirmContent content = (EmployeeEntryConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_entry_confirm), userName);
        } else if (contentObj instanceof EmployeeEntryConfirmContent) {
            EmployeeEntryConfirmContent content = (EmployeeEntryConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_entry_reject), userName);
        } else if (contentObj instanceof EmployeeLeaveConfirmContent) {
            EmployeeLeaveConfirmContent content = (EmployeeLeaveConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_leave_confirm), userName);
        } else if (contentObj instanceof EmployeeLeaveConfirmContent) {
            EmployeeLeaveConfirmContent content = (EmployeeLeaveConfirmContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_leave_reject), userName);
        } else if (contentObj instanceof CompanyJoinContent) {
            CompanyJoinContent content = (CompanyJoinContent) contentObj;
            String userName = content.user_name;
            contentStr = String.format(context.getString(R.string.msg_org_employee_added_ecosystem), userName);
        }

        return contentStr;
    }

    /**
     * 获取系统通知消息内容文案描述
     *
     * @param context 上下文环境
     * @param message 消息
     * @return 系统通知描述文案
     */
    public static String getSystemMsgDesc(Context context, Message message) {
        Object contentObj = message.content;
        String contentStr = null;

        // The update notice shows the server-supplied desc text as it is. The complete-info notice
        // gives "" and unmatched content gives null.
        if (contentObj instanceof SystemWelcomeContent) {
            contentStr = context.getString(R.string.msg_system_welcome_desc);
        } else if (contentObj instanceof ClientUpdateContent) {
            ClientUpdateContent content = (ClientUpdateContent) contentObj;
            contentStr = content.desc;
        } else if (contentObj instanceof CompleteInfoContent) {
            contentStr = "";
        } else if (contentObj instanceof PwdExpireContent)//密码过期
        {
            contentStr = context.getString(R.string.msg_system_pwd_expire_msg);
        } else if (contentObj instanceof PCClientGuide)//pc客户端下载提示
        {
            contentStr = context.getString(R.string.msg_system_pcclient_guide_msg);
        }

        return contentStr;
    }

    /**
     * 获取会议共享通知消息内容文案描述
     *
     * @param context 上下文环境
     * @param message 消息
     * @return 会议共享通知描述文案
     */
    public static String getConfShareMsgDesc(Context context, Message message) {
        String contentStr = null;

        int selfId = SessionManager2.getInstance().getUserId();
        // When the current user granted the share, the text names the recipient (message.to).
        // Otherwise it names the sender.
        boolean selfIsGrantor = (selfId == message.from.userID);

        int displayUserId = 0;
        String userName = "";

        if (selfIsGrantor) {
            displayUserId = message.to.userID;
        } else {
            displayUserId = message.from.userID;
        }
        userName = getUserDisplayName(displayUserId);

        if (message.protocolId == ConfShareMessageId.ConfShareCreate.getValue()) {
            // Create and cancel pick the grantor or grantee wording from selfIsGrantor. The other
            // share ids use one wording with the same name. Unknown ids return null.
            contentStr = String.format(context.getString(selfIsGrantor ? R.string.msg_confshare_grantor_create_msg : R.string.msg_confshare_grantee_create_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareCancel.getValue()) {
            contentStr = String.format(context.getString(selfIsGrantor ? R.string.msg_confshare_grantor_cancel_msg : R.string.msg_confshare_grantee_cancel_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareGrantorDisable.getValue()) {
            contentStr = String.format(context.getString(R.string.msg_confshare_grantor_disable_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareGranteeDisable.getValue()) {
            contentStr = String.format(context.getString(R.string.msg_confshare_grantee_disable_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareGrantorLeave.getValue()) {
            contentStr = String.format(context.getString(R.string.msg_confshare_grantor_leave_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareGranteeLeave.getValue()) {
            contentStr = String.format(context.getString(R.string.msg_confshare_grantee_leave_msg), userName);
        } else if (message.protocolId == ConfShareMessageId.ConfShareGranteeTransfer.getValue()) {
            contentStr = String.format(context.getString(R.string.msg_confshare_grantee_transfer_msg), userName);
        }

        return contentStr;
    }

    public static String[] getMsgTitle(Context ctx, Message message) {
        // Holds the title in slot 0 and the avatar in slot 1. For built-in categories the avatar
        // is a drawable resource id written as a decimal string.
        String[] titleArray = new String[2];

        if (message.getChatSessionIdHigh() == Constants.normalChatMsgType) {
            // The four chat-style categories read the stored session title and avatar. The DAO's
            // result replaces the array as it is, which may be null.
            titleArray = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
        } else if (message.getChatSessionIdHigh() == Constants.discussionChatMsgType) {
            titleArray = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
        } else if (message.getChatSessionIdHigh() == Constants.groupChatMsgType) {
            titleArray = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
        } else if (message.getChatSessionIdHigh() == Constants.cloudFileChatMsgType) {
            titleArray = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
        } else if (message.getChatSessionIdHigh() == Constants.meetingAppId)//会议通知
        {
            String[] titles = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
            // With no stored session, the title is taken from the first conference parsed out of
            // the message's icalendar, or a generic conference title. The avatar slot stays null.
            if (titles == null) {
                String icalendar = getIcalendar(message);
                Conference conference = CalendarSync.parseFirstConference(icalendar);
                if (conference != null) {
                    titleArray[0] = conference.confName;
                } else {
                    titleArray[0] = ctx.getString(R.string.msg_conferencetype_title);
                }
            } else {
                titleArray = titles;
            }
        } else if (message.getChatSessionIdHigh() == Constants.notifyAppId)//系统通知
        {
            if (message.content instanceof SystemWelcomeContent)//通知
            {
                titleArray[0] = ctx.getString(R.string.msg_system_welcome_title);
            } else if (message.content instanceof ClientUpdateContent)//更新
            {
                titleArray[0] = ctx.getString(R.string.msg_system_client_update_title);
            } else if (message.content instanceof PCClientGuide)//PC端指引
            {
                titleArray[0] = ctx.getString(R.string.msg_system_pcclient_guide_title);
            } else if (message.content instanceof PwdExpireContent)//密码过期
            {
                PwdExpireContent pwdContent = (PwdExpireContent) message.content;
                // A dueDays of zero or less gives the expired title. A positive value, for example
                // 3, is formatted into the "expires in" title.
                if (pwdContent.dueDays <= 0) {
                    titleArray[0] = ctx.getString(R.string.msg_system_pwd_expired);
                } else {
                    titleArray[0] = ctx.getString(R.string.msg_system_pwd_expire_title, pwdContent.dueDays);
                }
            } else {
                titleArray[0] = ctx.getString(R.string.msg_systemtype_title);
            }
            titleArray[1] = String.valueOf(R.drawable.msg_system);
        } else if (message.getChatSessionIdHigh() == Constants.organizationAppId)//组织架构通知
        {
            titleArray[0] = ctx.getString(R.string.msg_organizetype_title);
            titleArray[1] = String.valueOf(R.drawable.msg_organize);
        } else if (message.getChatSessionIdHigh() == Constants.calendarShareMsgType)//会议共享通知
        {
            titleArray[0] = ctx.getString(R.string.msg_confsharetype_title);
            titleArray[1] = String.valueOf(R.drawable.msg_conference);
        } else if (message.getChatSessionIdHigh() == Constants.unfamiliarCallRecordType) {
            // The title is the caller's phone number, which is null for content that is not one of
            // the three call types.
            titleArray[0] = getPhoneNum(message);
            titleArray[1] = String.valueOf(R.drawable.msg_system);
        } else if (message.getChatSessionIdHigh() == Constants.groupRemindMsgType) {
            titleArray[0] = ctx.getString(R.string.msg_remindtype_title);
            titleArray[1] = String.valueOf(R.drawable.msg_alert);
        } else if (message.getChatSessionIdHigh() == Constants.apiAppId)//公众号消息通知
        {
            titleArray = DaoFactory.getSessionInfoDAO().queryTitleAndAvatar(message.getConversationId());
        } else if (message.getChatSessionIdHigh() == Constants.todoTaskAppId) {
            String fromName = "";
            if (message.from != null) {
                // Blocking contact lookup: this call waits for the contact, unlike the fetch-style
                // lookups used elsewhere, so the thread stays blocked until it returns. A missing
                // contact leaves the sender name empty.
                Contacter contacter = ContacterManager.getInstance().getContacterBlocking(message.from.userID);
                if (contacter != null) {
                    fromName = contacter.realName;
                }
            }
            TaskNotificationActionType actionType = toTaskActionType(message.protocolId);
            TudouRouter tudouRouter = ARouter.getInstance().navigation(TudouRouter.class);
            // Without the task module the title slot stays null and only an error is logged. The
            // calendar icon is set in either case.
            if (null != tudouRouter) {
                titleArray[0] = tudouRouter.getTaskNotifyTitle(actionType, fromName);
            } else {
                LogUtil.e(TAG, "TudouRouter模块不存在，getTaskNotifyTitle接口调用失败");
            }
            titleArray[1] = String.valueOf(R.drawable.icon_calendar);
        } else if (message.getChatSessionIdHigh() == Constants.wikiAppId) {//文档协同
            // Only shared wiki notes get a title and icon. Other wiki messages return an array of
            // two nulls.
            if (message.protocolId == MessageType.WikiNoteShare.getValue()) {
                String fromName = "";
                if (message.from != null) {
                    Contacter contacter = ContacterManager.getInstance().getContacterBlocking(message.from.userID);
                    if (contacter != null) {
                        fromName = contacter.realName;
                    }
                }
                titleArray[0] = MyApplication.getAppContext().getString(R.string.uc_notify_share_wiki_title, fromName);
                titleArray[1] = String.valueOf(R.drawable.icon_calendar);
            }
        }

        // Only logging. The check is needed because the DAO branches may have replaced the array
        // with null.
        if (null != titleArray && titleArray.length >= 2) {
            LogUtil.i(TAG, "getMsgTitle->title = %s, avatarUrl = %s", titleArray[0], titleArray[1]);
        }
        return titleArray;
    }

    private static TaskNotificationActionType toTaskActionType(short type) {
        // Maps task protocol ids to the task module's action types. Any id not listed becomes
        // NOT_SUPPORT.
        return type == MessageType.TodoTaskCreate.getValue() ? TaskNotificationActionType.NEW :
                type == MessageType.TodoTaskUpName.getValue() ? TaskNotificationActionType.NAME_CHANGE :
                        type == MessageType.TodoTaskUpDeadline.getValue() ? TaskNotificationActionType.DEADLINE_CHANGE :
                                type == MessageType.TodoTaskUpdate.getValue() ? TaskNotificationActionType.MULTI_CHANGE :
                                        type == MessageType.TodoTaskUpExecutor.getValue() ? TaskNotificationActionType.EXECUTOR_CHANGE :
                                                type == MessageType.TodoTaskDel.getValue() ? TaskNotificationActionType.DELETE :
                                                        TaskNotificationActionType.NOT_SUPPORT;
    }

    public static String getUserDisplayName(int userId) {
        int selfId = SessionManager2.getInstance().getUserId();
        String userName = "";

        // The current user becomes the localized "you". Others are fetched with the flag set to
        // true, and a null result becomes "", so callers can format the value straight away.
        if (userId == selfId) {
            userName = MyApplication.getAppContext().getString(R.string.you);
        } else {
            String displayName = ContacterManager.getInstance().getDisplayNameOrFetch(userId, true);
            userName = (displayName == null) ? "" : displayName;
        }

        return userName;
    }

    public static String getUserNameOrMine(int userId) {
        int selfId = SessionManager2.getInstance().getUserId();
        String userName = "";

        // Like getUserDisplayName, but the current user becomes the "mine" string and the lookup
        // passes false.
        if (userId == selfId) {
            userName = MyApplication.getAppContext().getString(R.string.mine);
        } else {
            String displayName = ContacterManager.getInstance().getDisplayNameOrFetch(userId, false);
            userName = (displayName == null) ? "" : displayName;
        }

        return userName;
    }

    /**
     * 获取媒体消息描述文案
     *
     * @param mediaContent 媒体内容对象
     * @return 媒体消息描述文案
     */
    public static String getMediaDesc(MediaContent mediaContent) {
        String desc = null;

        // Compares the media type's numeric value against five known types. Any other type returns
        // null, so callers must handle a null result.
        if (mediaContent.getMedia_type().getValue() == ChatMediaType.MediaTypeAudio.getValue())//语音消息
        {
            desc = MyApplication.getAppContext().getString(R.string.common_voice_iv_hint);
        } else if (mediaContent.getMedia_type().getValue() == ChatMediaType.MediaTypeImage.getValue())//图片消息
        {
            desc = MyApplication.getAppContext().getString(R.string.common_image_iv_hint);
        } else if (mediaContent.getMedia_type().getValue() == ChatMediaType.MediaTypeVideo.getValue())//小视频消息
        {
            desc = MyApplication.getAppContext().getString(R.string.common_video_iv_hint);
        } else if (mediaContent.getMedia_type().getValue() == ChatMediaType.MediaTypeMeetingRecord.getValue())//会议录制消息
        {
            desc = MyApplication.getAppContext().getString(R.string.common_meeting_record_iv_hint);
        } else if (mediaContent.getMedia_type().getValue() == ChatMediaType.MediaTypeLiveRecord.getValue())//直播录制消息
        {
            desc = MyApplication.getAppContext().getString(R.string.common_meeting_broadcasting_hint);
        }

        return desc;
    }

    /**
     * 从{@link TextContent}的text字段中获取对应的内容文字
     * TextContent.text字段可能为MIME类型内容,文字消息中含有图片
     *
     * @return 返回解析extractData字段后的文字描述
     */
    public static String getMimeContentDesc(String extractData) {
        try {
            // Text elements are appended as they are and media elements by their hint text, in the
            // parser's order. Any exception during parsing or building gives "".
            List<Object> textElementList = MimeContentParser.parse(extractData);

            StringBuilder strBuilder = new StringBuilder();
            for (Object obj : textElementList) {
                if (obj instanceof TextContent) {
                    strBuilder.append(((TextContent) obj).text);
                } else if (obj instanceof MediaContent) {
                    strBuilder.append(getMediaDesc((MediaContent) obj));
                }
            }

            return strBuilder.toString();
        } catch (Exception e) {
            LogUtil.d(TAG, "getDescFromMimeContent->exception:", e);
        }

        return "";
    }

    public static String getHybridContentDesc(String extractData) {
        try {
            StringBuilder descBuilder = new StringBuilder();
            // Expects a JSON array of objects with an int "type". Type 0 holds Base64 text in
            // "value", decoded with the platform charset. Type 1 adds the image hint and other
            // types are skipped. For example, a text part holding "hi" followed by an image gives
            // "hi" plus the image hint. Any malformed entry discards all progress and gives "".
            JSONArray hybridContentArray = new JSONArray(extractData);
            if (null != hybridContentArray) {
                for (int i = 0; i < hybridContentArray.length(); i++) {
                    JSONObject jsonObject = hybridContentArray.getJSONObject(i);
                    int contentType = jsonObject.getInt("type");
                    if (contentType == 0) {//文字，Base64编码
                        descBuilder.append(new String(Base64.decode(jsonObject.getString("value"), Base64.DEFAULT)));
                    } else if (contentType == 1) {//图片
                        descBuilder.append(MyApplication.getAppContext().getString(R.string.common_image_iv_hint));
                    }
                }
            }

            return descBuilder.toString();
        } catch (Exception e) {
            LogUtil.d(TAG, "getDescFromHybirdContent->exception:", e);
        }

        return "";
    }

    public static String getJsonTitle(String extractData) {
        try {
            JSONObject jsonObject = new JSONObject(extractData);
            // getString throws when "title" is missing, so a missing key and invalid JSON both
            // give "".
            return jsonObject.getString("title");
        } catch (Exception e) {
            LogUtil.d(TAG, "getDescFromHybirdContent->exception:", e);
        }

        return "";
    }

    /**
     * 从聊天消息中解析出会议邀请或投票通知的 icalendar 数据
     *
     * @param message 消息
     * @return 文本格式的icalendar
     */
    public static String getIcalendar(Message message) {
        String icalendar = null;
        // Only invitation, acceptance, rejection, alert and cancellation contents carry icalendar
        // text. Any other content, or a null message, gives null.
        if (message == null || message.content == null) {
            return null;
        }

        if (message.content instanceof IQInviteContent) {
            icalendar = ((IQInviteContent) message.content).icalendar;
        } else if (message.content instanceof IQReceiveContent) {
            icalendar = ((IQReceiveContent) message.content).icalendar;
        } else if (message.content instanceof IQRejectContent) {
            icalendar = ((IQRejectContent) message.content).icalendar;
        } else if (message.content instanceof ConfAlertContent) {
            icalendar = ((ConfAlertContent) message.content).icalendar;
        } else if (message.content instanceof ConfCancelContent) {
            icalendar = ((ConfCancelContent) message.content).icalendar;
        }

        return icalendar;
    }

    /**
     * 从聊天消息中解析出会议id
     * <p>
     * 成功解析出会议id后，使用此conf_id可唯一确定一场会议
     *
     * @param message 消息
     * @return 会议id（高32位）与开始时间（低32位）组合的长整型，无法解析时为0
     */
    public static long getConfIdFromMsg(Message message) {
        // Example: eventId 5 and startTime 100 give (5 << 32) | 100 = 21474836580. Content classes
        // without a start time leave the low 32 bits zero. A null message or content returns 0 at
        // once.
        if (message == null || message.content == null) {
            return 0;
        }

        long eventId = 0;
        int startTime = 0;
        String icalendar = "";

        if (message.content instanceof IQInviteContent) {
            IQInviteContent content = (IQInviteContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
            icalendar = content.icalendar;
        } else if (message.content instanceof IQReceiveContent) {
            IQReceiveContent content = (IQReceiveContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
            icalendar = content.icalendar;
        } else if (message.content instanceof IQRejectContent) {
            IQRejectContent content = (IQRejectContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
            icalendar = content.icalendar;
        } else if (message.content instanceof ConfAlertContent) {
            ConfAlertContent content = (ConfAlertContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
            icalendar = content.icalendar;
        } else if (message.content instanceof ConfCancelContent) {
            ConfCancelContent content = (ConfCancelContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
            icalendar = content.icalendar;
        } else if (message.content instanceof ConfChatContent) {
            ConfChatContent content = (ConfChatContent) message.content;
            eventId = content.eventId;
        } else if (message.content instanceof ConfSummaryContent) {
            ConfSummaryContent content = (ConfSummaryContent) message.content;
            eventId = content.eventId;
            startTime = content.startTime;
        } else if (message.content instanceof ConfUploadContent) {
            ConfUploadContent content = (ConfUploadContent) message.content;
            eventId = content.eventId;
        } else if (message.content instanceof ConfDelDocContent) {
            ConfDelDocContent content = (ConfDelDocContent) message.content;
            eventId = content.eventId;
        } else if (message.content instanceof ReportContent) {
            ReportContent content = (ReportContent) message.content;
            eventId = content.eventId;
        } else if (message.content instanceof byte[] && parseDepth == 0) {
            //未解析的原始消息体，解析后再取会议id（只递归一层）
            byte[] content = (byte[]) message.content;
            // Raised before the recursive call so that the nested call cannot take the raw byte
            // branch again. The nested call resets it to 0 when it reaches the fallback step.
            parseDepth++;
            Message tmpMsg = new Message();
            tmpMsg.appId = message.appId;
            tmpMsg.protocolType = message.protocolType;
            tmpMsg.protocolId = message.protocolId;
            tmpMsg.from = message.from;
            tmpMsg.to = message.to;

            UcMessageBody msgBody = new UcMessageBody();
            if (ThriftDeserializer.deserializeInto(msgBody, content)) {
                // Raw bytes that are not meeting chat messages are parsed into a temporary message
                // and resolved by the recursive call. Meeting chat bodies give their event id
                // straight from confChat. If deserializing fails, the method falls through with
                // eventId 0.
                if (message.appId != AppId.AppMeeting.getValue() || message.protocolType != ConfMessageType.ConfChatMsg.getValue()) {
                    MessageParser.parseContent(tmpMsg, msgBody, content);
                    return getConfIdFromMsg(tmpMsg);
                } else if (msgBody.confChat != null) {
                    eventId = msgBody.confChat.eventId;
                }
            }
        }

        // Reset here so that the next top-level call can re-parse raw bytes again.
        parseDepth = 0;
        // With no event id taken directly, the first conference parsed from the icalendar text, if
        // any, supplies it.
        if (eventId == 0 && icalendar != "") {
            Conference cf = CalendarSync.parseFirstConference(icalendar);
            if (null != cf) {
                eventId = cf.eventId;
            }
        }

        if (eventId == 0) {
            LogUtil.e(TAG, "getConfIdFromMsg->exception: %s", message.toString());
        }

        // conf存于长整型的高32位
        long conf_id = (eventId << 32);
        // A start time of zero or less is not combined, leaving only the event id in the high
        // bits.
        if (startTime > 0) { // conf_time存于长整型的低32位
            conf_id |= (startTime << 0);
        }
        return conf_id;
    }

    public static String getPhoneNum(Message message) {
        if (message == null || message.content == null) {
            return null;
        }

        // Only the three call content types carry a phone number. Anything else, or a null
        // message, gives null.
        if (message.content instanceof AudioRecentCallContent) {
            return ((AudioRecentCallContent) message.content).phoneNum;
        } else if (message.content instanceof AudioRejectCallContent) {
            return ((AudioRejectCallContent) message.content).phoneNum;
        } else if (message.content instanceof AudioBlockCallContent) {
            return ((AudioBlockCallContent) message.content).phoneNum;
        } else {
            return null;
        }
    }

    public static String getHtmlDesc(String htmlDescHasTag) {
        // The text is converted only when it contains HTML; literal "<br/>" left in the converted
        // text then becomes a newline. Both paths then go through SmileyUtil.unescapeHtml.
        if (StringUtil2.containsHtml(htmlDescHasTag)) {
            htmlDescHasTag = Html.fromHtml(htmlDescHasTag).toString()
                    .replaceAll("<br/>", "\n");
        }

        return SmileyUtil.unescapeHtml(htmlDescHasTag);
    }

    public static String getWikiMsgDesc(Message message) {
        if (message.content instanceof WikiContent) {
            WikiContent wikiContent = (WikiContent) message.content;
            // Only shared wiki notes are read. Their content is JSON whose "title" is returned,
            // with "" for a missing title, another protocol id or a parsing failure.
            if (message.protocolId == MessageType.WikiNoteShare.getValue()) {
                //分享文档
                try {
                    JSONObject jsonObject = new JSONObject(wikiContent.content);
                    return jsonObject.optString("title", "");
                } catch (Exception e) {
                    LogUtil.w(TAG, "getWikiMsgDesc -> e: ", e);
                }
            }
        }
        return "";
    }

    /**
     * 获取任务消息的通知对象
     *
     * @param message 消息
     * @return 任务通知，无法获取时为null
     */
    @Nullable
    public static TaskNotification getTodoNotification(Message message) {
        if (message.content instanceof TodoContent) {
            TodoContent todoContent = (TodoContent) message.content;
            TudouRouter tudouRouter = ARouter.getInstance().navigation(TudouRouter.class);
            if (null != tudouRouter) {
                return tudouRouter.getTaskByNotify(todoContent.content);
            } else {
                LogUtil.e(TAG, "TudouRouter模块不存在，getNotifyContent接口调用失败");
            }
        }
        return null;
    }
}
