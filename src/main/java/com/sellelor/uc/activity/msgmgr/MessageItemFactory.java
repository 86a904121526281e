package com.sellelor.uc.activity.msgmgr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.imlib.thrift.APIMessageId;
import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.AudioChatMessageId;
import com.sellelor.imlib.thrift.CalendarMessageType;
import com.sellelor.imlib.thrift.ChatMediaType;
import com.sellelor.imlib.thrift.ClientGuideMessageId;
import com.sellelor.imlib.thrift.ClientUpdateProtoMessageId;
import com.sellelor.imlib.thrift.CloudFileContent;
import com.sellelor.imlib.thrift.CloudFileMessageId;
import com.sellelor.imlib.thrift.CodeCreateContent;
import com.sellelor.imlib.thrift.CommentCreateContent;
import com.sellelor.imlib.thrift.CompanyJoinContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.ConfMessageType;
import com.sellelor.imlib.thrift.ConfShareMessageId;
import com.sellelor.imlib.thrift.ConfSummaryContent;
import com.sellelor.imlib.thrift.CustomContent;
import com.sellelor.imlib.thrift.DeptDeleteContent;
import com.sellelor.imlib.thrift.DeptParentChangeContent;
import com.sellelor.imlib.thrift.DeptTransferConfirmContent;
import com.sellelor.imlib.thrift.DeptTransferContent;
import com.sellelor.imlib.thrift.DeptUpdateContent;
import com.sellelor.imlib.thrift.DocumentContent;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.EmployeeEntryConfirmContent;
import com.sellelor.imlib.thrift.EmployeeEntryContent;
import com.sellelor.imlib.thrift.EmployeeLeaveConfirmContent;
import com.sellelor.imlib.thrift.EmployeeLeaveContent;
import com.sellelor.imlib.thrift.EmployeeRightsChangeContent;
import com.sellelor.imlib.thrift.LinkShareContent;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.MessageForwardContent;
import com.sellelor.imlib.thrift.OrganizeProtoMessageId;
import com.sellelor.imlib.thrift.OrganizeProtoMessageType;
import com.sellelor.imlib.thrift.PositionUpdateContent;
import com.sellelor.imlib.thrift.PwdExpireContent;
import com.sellelor.imlib.thrift.PwdRuleUpdateMessageId;
import com.sellelor.imlib.thrift.ReportContent;
import com.sellelor.imlib.thrift.SharedMediaInfo;
import com.sellelor.imlib.thrift.SharedMediaNotifyContent;
import com.sellelor.imlib.thrift.SummaryCreateContent;
import com.sellelor.imlib.thrift.SystemMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.imlib.thrift.TextContentType;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.RichTextUtil;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.widget.CommonDateLineText;
import com.sellelor.uc.base.widget.EmojiTextView;
import com.sellelor.uc.activity.chat.CodeMsgHolder;
import com.sellelor.uc.activity.chat.ConfShareMsgHolder;
import com.sellelor.uc.activity.chat.ConfSystemNotifyHolder;
import com.sellelor.uc.activity.chat.LinkShareMsgHolder;
import com.sellelor.uc.activity.chat.MeetingRecordHolder;
import com.sellelor.uc.activity.chat.ChatItemListener;
import com.sellelor.uc.activity.chat.ForwardMessageHolder;
import com.sellelor.uc.activity.chat.ReceivedImageHolder;
import com.sellelor.uc.activity.chat.ReportMsgHolder;
import com.sellelor.uc.activity.chat.ReportMsgHolder2;
import com.sellelor.uc.activity.chat.WikiAlertHolder;
import com.sellelor.uc.activity.chat.WikiShareHolder;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHelper;
import com.sellelor.uc.biz.settings.AppStartupHelper;
import com.sellelor.uc.activity.chat.VoiceMsgViewHolder;
import com.sellelor.uc.chat.holder.BaseChatHolder;
import com.sellelor.uc.chat.holder.DocumentReceiveHolder;
import com.sellelor.uc.chat.holder.EmojiReceiveHolder;
import com.sellelor.uc.chat.holder.HybridTextReceiveHolder;
import com.sellelor.uc.chat.holder.TeamImageReceiveHolder;
import com.sellelor.uc.chat.holder.TeamNoticeHolder;
import com.sellelor.uc.chat.holder.TeamTextReceiveHolder;
import com.sellelor.uc.chat.holder.TeamVideoReceiveHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 创建消息ViewHolder的factory类
 */
public class MessageItemFactory
{
    private static final String TAG = "MessageItemFactory";

    /**
     * All members are static or nested types, so the factory is never instantiated.
     */
    private MessageItemFactory()
    {
    }

    /**
     * Notification row holder. createView inflates the row, finds its views and tags the view with
     * the holder, and bindView fills it for one message.
     */
    public abstract static class MessageViewHolder
    {
        public CommonDateLineText timeLine;
        public View extraView; // 扩展视图

        /**
         * 构造view
         */
        public abstract View createView(LayoutInflater inflater, Message msg);

        /**
         * 设置value
         */
        public abstract void bindView(Context context, Message msg);
    }

    /**
     * 创建普通聊天item ViewHolder
     *
     * @param msg 消息
     * @return 消息ViewHolder
     */
    public static BaseChatHolder createChatViewHolder(Message msg)
    {
        // Returns null for any case not listed below outside the group-chat and meeting-chat
        // branches, such as an audio message other than a recent call, a calendar message other
        // than a share, or an unknown appId. Callers must handle a null holder.
        BaseChatHolder holder = null;
        if (msg.appId == AppId.AppChat.getValue()) //群聊天窗显示
        {
            // 文本消息
            if (msg.getContent() instanceof TextContent)
            {
                if (((TextContent) msg.getContent()).getType() == TextContentType.HybridText.getValue())
                {
                    holder = new HybridTextReceiveHolder();
                }
                else if (((TextContent) msg.getContent()).getType() == TextContentType.PlainText.getValue())
                {
                    holder = new TeamTextReceiveHolder();
                }
                else if (((TextContent) msg.getContent()).getType() == TextContentType.OAText.getValue())
                {

                }
            }
            // 图片消息, 语音消息, 视频消息
            else if (msg.getContent() instanceof MediaContent)
            {
                if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeAudio)
                {
                    holder = new VoiceMsgViewHolder();
                }
                else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeImage)
                {
                    holder = new TeamImageReceiveHolder();
                }
                else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeVideo)
                {
                    holder = new TeamVideoReceiveHolder();
                }
                else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeMeetingRecord)
                {
                    holder = new MeetingRecordHolder();
                }
                else if (((MediaContent) msg.getContent()).getMedia_type() == ChatMediaType.MediaTypeLiveRecord)
                {
                    holder = new MeetingRecordHolder();
                }
            }
            // 表情消息
            else if (msg.getContent() instanceof EmojiContent)
            {
                holder = new EmojiReceiveHolder();
            }
            // summary创建消息
            else if (msg.content instanceof SummaryCreateContent)
            {

                holder = new DocumentReceiveHolder();

            }
            else if (msg.content instanceof DocumentContent)
            {

                holder = new DocumentReceiveHolder();

            }
            else if (msg.content instanceof CommentCreateContent)
            {
                holder = new CommentViewHolder();
            }
            //代码文件创建消息
            else if (msg.content instanceof CodeCreateContent)
            {
                holder = new CodeMsgHolder();
            }
            // 云文件消息没有专用holder, 使用下方的默认提示holder
            else if (msg.content instanceof CloudFileContent)
            {
                // Both cloud-file branches leave holder null on purpose of routing, so the
                // fallback at 251 picks the notice holder.
                if ((msg.protocolId == CloudFileMessageId.CloudFileCreate.getValue()) || (msg.protocolId == CloudFileMessageId.CloudFileUpdate.getValue()) || (msg.protocolId == CloudFileMessageId.CloudFileMove.getValue()) || (msg.protocolId == CloudFileMessageId.CloudFileRename.getValue()))
                {
                }
                else if (msg.protocolId == CloudFileMessageId.CloudFileDel.getValue())
                {
                }
            }
            //外链分享
            else if (msg.content instanceof LinkShareContent)
            {
                holder = new LinkShareMsgHolder();
            }
            //举报
            else if (msg.content instanceof ReportContent)
            {
                holder = new ReportMsgHolder();
            }
            //转发
            else if (msg.content instanceof MessageForwardContent)
            {
                holder = new ForwardMessageHolder();
            }

            //自定义消息
            else if (msg.content instanceof CustomContent)
            {
                // The custom app id is read but no holder is chosen, so custom content also ends
                // at the notice holder.
                long appId = ((CustomContent) msg.content).appId;
            }

            // In group chat, every content type left without a holder falls back to the notice
            // holder. This covers cloud-file messages, OA text, custom content and unrecognised
            // types.
            if (holder == null)
            {
                holder = new TeamNoticeHolder();
            }
        }
        else if (msg.appId == AppId.AppMeeting.getValue()) // 会议聊天窗显示
        {
            if (msg.protocolType == ConfMessageType.ConfChatMsg.getValue())
            {
                // 文本消息
                if (msg.protocolId == ConfChatMessageId.TextType.getValue())
                {
                    // The cast assumes TextType messages carry TextContent. A text type other than
                    // hybrid or plain leaves holder null and falls back to the notice holder at
                    // 347.
                    TextContent content = (TextContent) msg.getContent();
                    if (content.getType() == TextContentType.HybridText.getValue())
                    {
                        holder = new HybridTextReceiveHolder();
                    }
                    else if (content.getType() == TextContentType.PlainText.getValue())
                    {
                        holder = new TeamTextReceiveHolder();
                    }
                }
                // 媒体消息
                else if (msg.protocolId == ConfChatMessageId.MediaType.getValue())
                {
                    MediaContent content = (MediaContent) msg.getContent();
                    // Null media content returns straight away with the image holder. This skips
                    // both the media-type checks and the notice fallback.
                    if (content == null)
                    {
                        holder = new TeamImageReceiveHolder();
                        return holder;
                    }

                    if (content.getMedia_type() == ChatMediaType.MediaTypeAudio)
                    {
                        holder = new VoiceMsgViewHolder();
                    }
                    else if (content.getMedia_type() == ChatMediaType.MediaTypeImage)
                    {
                        holder = new TeamImageReceiveHolder();
                    }
                    else if (content.getMedia_type() == ChatMediaType.MediaTypeVideo)
                    {
                        holder = new TeamVideoReceiveHolder();
                    }
                    else if (content.getMedia_type() == ChatMediaType.MediaTypeMeetingRecord)
                    {
                        holder = new MeetingRecordHolder();
                    }
                    else if (content.getMedia_type() == ChatMediaType.MediaTypeLiveRecord)
                    {
                        holder = new MeetingRecordHolder();
                    }
                }
                // 撤回消息
                else if (msg.protocolId == ConfChatMessageId.RevocationMsg.getValue())
                {
                    holder = new TeamNoticeHolder();
                }
                // 表情消息
                else if (msg.protocolId == ConfChatMessageId.EmojiMsg.getValue())
                {
                    holder = new EmojiReceiveHolder();
                }
                // 云空间消息, 使用下方的默认提示holder
                else if (msg.protocolId == ConfChatMessageId.CloudFileCreate.getValue())
                {
                }
                // 外链消息
                else if (msg.protocolId == ConfChatMessageId.LinkShareMsg.getValue())
                {
                    holder = new LinkShareMsgHolder();
                }
                // 系统消息
                else if (msg.protocolId == ConfChatMessageId.SystemNotify.getValue())
                {
                    holder = new ConfSystemNotifyHolder();
                }
                // 转发消息
                else if (msg.protocolId == ConfChatMessageId.MessageForward.getValue())
                {
                    holder = new ForwardMessageHolder();
                }
                // 共享消息
                else if (msg.protocolId == ConfChatMessageId.SharedMedia.getValue())
                {
                    holder = new NoticeViewHolder();
                }
                else if (msg.protocolId == ConfChatMessageId.WikiShare.getValue())
                {
                    holder = new WikiShareHolder();
                }
                else if (msg.protocolId == ConfChatMessageId.WikiAlert.getValue())
                {
                    holder = new WikiAlertHolder();
                }

                // Any conference chat protocolId without its own holder, including cloud-file
                // creation, shows as a notice.
                if (holder == null)
                {
                    holder = new TeamNoticeHolder();
                }
            }
            else if (msg.protocolType == ConfMessageType.ConfSummaryMsg.getValue()) // 会议纪要通知
            {
                holder = new SummaryViewHolder();
            }
            else if (msg.protocolType == ConfMessageType.ConfShareMsg.getValue()) // 共享通知
            {
                holder = new ConfShareMsgHolder();
            }
            else if (msg.protocolType == ConfMessageType.ConfUploadMsg.getValue()) // 上传资料通知
            {
                holder = new DocumentReceiveHolder();
            }
            else if (msg.protocolType == ConfMessageType.ConfDelDocMsg.getValue()) // 删除资料通知
            {
                holder = new TeamNoticeHolder();
            }
            else if (msg.protocolType == ConfMessageType.ConfReportMsg.getValue()) // 会议报告通知
            {
                // A non-zero resID on the sender selects ReportMsgHolder. A zero resID selects
                // ReportMsgHolder2.
                if (msg.from.resID != 0)
                {
                    holder = new ReportMsgHolder();
                }
                else
                {
                    holder = new ReportMsgHolder2();
                }
            }
        }
        else if (msg.appId == AppId.AppAudio.getValue()) //音频app 展示
        {
            if (msg.protocolId == AudioChatMessageId.AudioRecentCall.getValue())
            {
                holder = new TeamNoticeHolder();
            }
        }
        else if (msg.appId == AppId.AppCalendar.getValue())
        {
            if (msg.protocolType == CalendarMessageType.CalendarShareType.getValue())
            {
                holder = new ConfShareMsgHolder();
            }
        }
        else if (msg.appId == AppId.AppNotify.getValue()) // 系统通知
        {
            if (msg.protocolType == SystemProtoMessageType.GroupRemind.getValue())
            {
                holder = new TeamNoticeHolder();
            }
        }
        else if (msg.appId == AppId.AppAPI.getValue()) //API消息
        {
            if (msg.protocolId == APIMessageId.Text.getValue()) //文本消息
            {
                // API text sent by the current user is shown as an ordinary text bubble. API text
                // from anyone else uses the app card holder.
                if (msg.from.userID == SessionManager2.getInstance().getUserId())   //自己发送的消息
                {
                    holder = new TeamTextReceiveHolder();
                }
                else
                {
                    holder = new AppMessageViewHolder();
                }
            }
            else if (msg.protocolId == APIMessageId.Image.getValue()) //图片消息
            {
                holder = new ReceivedImageHolder();
            }
            else if (msg.protocolId == APIMessageId.File.getValue()) //文件消息
            {
                holder = new DocumentReceiveHolder();
            }
        }
        return holder;
    }

    /**
     * 创建通知消息Item ViewHolder
     *
     * @param msg 消息
     * @return view holder
     */
    public static MessageViewHolder createNotifyViewHolder(Message msg)
    {
        // Returns null for unmatched combinations, including the PC install guide case, whose
        // branch sets nothing.
        MessageViewHolder holder = null;
        if (msg.appId == AppId.AppMeeting.getValue()) // 会议聊天视图
        {
            // Every meeting notification uses the conference item holder, whatever its
            // protocolType or protocolId.
            holder = new ConfItemViewHolder();
        }
        else if (msg.appId == AppId.AppNotify.getValue()) // 系统通知
        {
            if (msg.protocolType == SystemProtoMessageType.SystemWelcome.getValue())
            {
                if (msg.protocolId == SystemMessageId.DefaultId.getValue())
                {
                    holder = new WelcomeViewHolder();
                }
            }
            else if (msg.protocolType == SystemProtoMessageType.ClientUpdate.getValue())
            {
                if (msg.protocolId == ClientUpdateProtoMessageId.AndroidType.getValue())
                {
                    // EmptyViewHolder.createView returns null, so an Android client-update notice
                    // produces no view at all.
                    holder = new EmptyViewHolder();
                }

            }
            else if (msg.protocolType == SystemProtoMessageType.clientInstallGuide.getValue())
            {
                if (msg.protocolId == ClientGuideMessageId.PCClientGuide.getValue())
                {
                }
            }
            else if (msg.protocolType == SystemProtoMessageType.PwdRuleUpdate.getValue())
            {
                if (msg.protocolId == PwdRuleUpdateMessageId.OutOfDateType.getValue())
                {
                    holder = new PwdExpireViewHolder();
                }
            }
        }
        else if (msg.appId == AppId.AppOrganization.getValue())
        {
            if (msg.protocolType == OrganizeProtoMessageType.OrganizeType.getValue())
            {
                holder = new OrganizeViewHolder();
            }
        }
        else if (msg.appId == AppId.AppCalendar.getValue())
        {
            holder = new ConfShareViewHolder();
        }
        return holder;
    }

    /**
     * 会议Item ViewHolder
     */
    public static class ConfItemViewHolder extends MessageViewHolder
    {
        public ImageView detailIcon;
        public TextView contentText;

        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            View view = inflater.inflate(R.layout.msg_conf_item, null);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentText = (TextView) view.findViewById(R.id.common_msg_content_tv);
            detailIcon = (ImageView) view.findViewById(R.id.common_msg_detail_iv);
            // The holder is stored as the view's tag so that code holding only the view can get
            // its holder back.
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg)
        {
            // This is always true, so the detail icon is always shown.
            boolean result = true;
            String message = MessageHelper.getConfMsgDesc(context, msg);
            setContentAndIcon(message, result);
        }

        private void setContentAndIcon(String content, boolean showIcon)
        {
            contentText.setText(content);
            if (showIcon)
            {
                detailIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                detailIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 组织机构Item ViewHolder
     */
    public static class OrganizeViewHolder extends MessageViewHolder
    {
        public TextView contentText;

        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            View view = inflater.inflate(R.layout.msg_organize_item, null);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentText = (TextView) view.findViewById(R.id.common_msg_content_tv);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg)
        {
            if (msg.protocolId == OrganizeProtoMessageId.DeptTransfer.getValue())
            {
                DeptTransferContent content = (DeptTransferContent) msg.content;
                String desc = context.getString(R.string.msg_org_dept_transfer_msg);
                contentText.setText(String.format(desc, content.dept_name));
            }
            else if (msg.protocolId == OrganizeProtoMessageId.DeptUpdate.getValue())
            {
                DeptUpdateContent content = (DeptUpdateContent) msg.content;
                String desc = context.getString(R.string.msg_org_dept_update_msg);
                contentText.setText(String.format(desc, content.new_dept_name));
            }
            else if (msg.protocolId == OrganizeProtoMessageId.PositionUpdate.getValue())
            {
                PositionUpdateContent content = (PositionUpdateContent) msg.content;
                String desc = context.getString(R.string.msg_org_position_update_msg);
                // Two placeholders are filled: the department first, then the new position.
                contentText.setText(String.format(desc, content.dept_name, content.new_position));
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeEntry.getValue())
            {
                EmployeeEntryContent content = (EmployeeEntryContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_entry_msg);
                desc = String.format(desc, content.user_name, content.position);
                // The link covers the first occurrence of user_name in the formatted text. If the
                // template's fixed text contains the same characters earlier, that earlier spot is
                // linked. The template must substitute user_name, because an index of -1 makes
                // setSpan throw.
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                // The link target is the contact URI with user_id appended. The movement method
                // set at 692 makes it tappable.
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                LogUtil.i(TAG, "setItemValue->employeeEntry:%s", spannableString.toString());
                contentText.setText(spannableString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeLeave.getValue())
            {
                EmployeeLeaveContent content = (EmployeeLeaveContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_leave);
                desc = String.format(desc, content.user_name, content.dept_name);
                contentText.setText(desc);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.CompanyJoin.getValue())
            {
                CompanyJoinContent content = (CompanyJoinContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_added_ecosystem);
                desc = String.format(desc, content.user_name);
                // The same first-occurrence rule as 568 applies to the linked name.
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.DeptParentChange.getValue())
            {
                DeptParentChangeContent content = (DeptParentChangeContent) msg.content;
                // Three format arguments are passed: the department, its old parent and its new
                // parent.
                contentText.setText(context.getString(R.string.msg_org_dept_parent_changed, content.dept_name, content.old_dept_name,
                        content.new_dept_name));
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeRightsUpdate.getValue())
            {
                EmployeeRightsChangeContent content = (EmployeeRightsChangeContent) msg.content;
                // When the notified user is the new leader, the text is plain and carries no link
                // to themselves.
                if (content.user_id == SessionManager2.getInstance().getUserId())   //如果领导是通知用户
                {
                    String desc = context.getString(R.string.msg_org_dept_leader_msg);
                    desc = String.format(desc, content.dept_name);
                    contentText.setText(desc);
                }
                else
                {
                    String desc = context.getString(R.string.msg_org_dept_leader_change);
                    desc = String.format(desc, content.user_name);
                    // The same first-occurrence rule as 568 applies to the linked name.
                    int index = desc.indexOf(content.user_name);
                    SpannableString spannableString = new SpannableString(desc);
                    URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                    spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannableString);
                }

            }
            else if (msg.protocolId == OrganizeProtoMessageId.DeptDelete.getValue())
            {
                DeptDeleteContent content = (DeptDeleteContent) msg.content;
                String desc = context.getString(R.string.msg_org_dept_delete_msg);
                contentText.setText(String.format(desc, content.dept_name));
            }
            else if (msg.protocolId == OrganizeProtoMessageId.DeptTransferConfirm.getValue())//转移部门同意
            {
                DeptTransferConfirmContent content = (DeptTransferConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_transfer_confirm);
                desc = String.format(desc, content.user_name);
                // The same first-occurrence rule as 568 applies to the linked name.
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.DeptTransferReject.getValue())//拒绝转移部门
            {
                DeptTransferConfirmContent content = (DeptTransferConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_transfer_reject);
                desc = String.format(desc, content.user_name);
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeEntryConfirm.getValue())//入职同意
            {
                EmployeeEntryConfirmContent content = (EmployeeEntryConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_entry_confirm);
                desc = String.format(desc, content.user_name);
                int index = desc.indexOf(content.user_name);
                SpannableString spannbleString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannbleString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannbleString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeEntryReject.getValue())//拒绝入职
            {
                EmployeeEntryConfirmContent content = (EmployeeEntryConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_entry_reject);
                desc = String.format(desc, content.user_name);
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeLeaveConfirm.getValue())//离职同意
            {
                EmployeeLeaveConfirmContent content = (EmployeeLeaveConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_leave_confirm);
                desc = String.format(desc, content.user_name);
                int index = desc.indexOf(content.user_name);
                SpannableString spannbleString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannbleString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannbleString);
            }
            else if (msg.protocolId == OrganizeProtoMessageId.EmployeeLeaveReject.getValue())//拒绝离职
            {
                EmployeeLeaveConfirmContent content = (EmployeeLeaveConfirmContent) msg.content;
                String desc = context.getString(R.string.msg_org_employee_leave_reject);
                desc = String.format(desc, content.user_name);
                int index = desc.indexOf(content.user_name);
                SpannableString spannableString = new SpannableString(desc);
                URLSpan span = new URLSpan("gnet://com.sellelor.uc/contacter/" + content.user_id);
                spannableString.setSpan(span, index, index + content.user_name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
            }
            // This applies after every branch. Without a movement method, URLSpans are drawn but
            // do not respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 会议分享Item ViewHolder
     */
    public static class ConfShareViewHolder extends MessageViewHolder
    {
        public TextView contentText;

        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            View view = inflater.inflate(R.layout.msg_calendarshare_item, null);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentText = (TextView) view.findViewById(R.id.common_msg_content_tv);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg)
        {
            // desc stays null if protocolId matches none of the branches below.
            String desc = null;
            boolean isSelfSend = false;
            int selfUserId = SessionManager2.getInstance().getUserId();
            // Despite the name, this is the display name of msg.from. Whenever the current user
            // did not send the message, it names the other party.
            String selfName = MessageHelper.getUserDisplayName(msg.from.userID);

            if (selfUserId == msg.from.userID)
            {
                isSelfSend = true;
            }

            // This maps a user id to the name that buildUserLinks turns into a link. Each branch
            // below puts exactly one entry.
            SparseArray<String> spanContents = new SparseArray<String>(1);
            String spanName;

            if (msg.protocolId == ConfShareMessageId.ConfShareCreate.getValue())
            {
                // For a self-sent message, the text and link name the recipient msg.to. Otherwise
                // they name the sender.
                if (isSelfSend)  //如果自己发起
                {
                    spanName = MessageHelper.getUserDisplayName(msg.to.userID);
                    desc = context.getString(R.string.msg_confshare_grantor_create_msg);
                    desc = String.format(desc, spanName);
                    spanContents.put(msg.to.userID, spanName);
                }
                else
                {
                    desc = context.getString(R.string.msg_confshare_grantee_create_msg);
                    desc = String.format(desc, selfName);
                    spanContents.put(msg.from.userID, selfName);
                }
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareCancel.getValue())
            {
                // Same rule as creation: a self-sent cancel names the recipient, and any other
                // cancel names the sender.
                if (isSelfSend) //自己取消
                {
                    spanName = MessageHelper.getUserDisplayName(msg.to.userID);
                    desc = context.getString(R.string.msg_confshare_grantor_cancel_msg);
                    desc = String.format(desc, spanName);
                    spanContents.put(msg.to.userID, spanName);
                }
                else //其他人取消
                {
                    desc = context.getString(R.string.msg_confshare_grantee_cancel_msg);
                    desc = String.format(desc, selfName);
                    spanContents.put(msg.from.userID, selfName);
                }
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareGrantorLeave.getValue()) //授权人离开公司
            {
                desc = context.getString(R.string.msg_confshare_grantor_leave_msg);
                desc = String.format(desc, selfName);
                spanContents.put(msg.from.userID, selfName);
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareGrantorDisable.getValue()) //授权人账号失效
            {
                desc = context.getString(R.string.msg_confshare_grantor_disable_msg);
                desc = String.format(desc, selfName);
                spanContents.put(msg.from.userID, selfName);
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareGranteeDisable.getValue()) //被授权人账号失效
            {
                desc = context.getString(R.string.msg_confshare_grantee_disable_msg);
                desc = String.format(desc, selfName);
                spanContents.put(msg.from.userID, selfName);
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareGranteeLeave.getValue()) //被授权人离开公司
            {
                desc = context.getString(R.string.msg_confshare_grantee_leave_msg);
                desc = String.format(desc, selfName);
                spanContents.put(msg.from.userID, selfName);
            }
            else if (msg.protocolId == ConfShareMessageId.ConfShareGranteeTransfer.getValue()) //被授权人转移部门
            {
                desc = context.getString(R.string.msg_confshare_grantee_transfer_msg);
                desc = String.format(desc, selfName);
                spanContents.put(msg.from.userID, selfName);
            }

            contentText.setText(RichTextUtil.buildUserLinks(desc, spanContents));
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            // The array is built fresh on each bind and emptied once the text has been built.
            spanContents.clear();
        }
    }

    /**
     * 客户端更新消息Item ViewHolder, 不生成视图
     */
    public static class EmptyViewHolder extends MessageViewHolder
    {
        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            return null;
        }

        @Override
        public void bindView(Context context, Message msg)
        {

        }
    }

    /**
     * 系统欢迎消息Item ViewHolder
     */
    public static class WelcomeViewHolder extends MessageViewHolder
    {
        public TextView contentText;

        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            View view = inflater.inflate(R.layout.msg_system_welcome, null);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentText = (TextView) view.findViewById(R.id.common_msg_content_tv);
            // The time line is forced visible. extraView is only shown if a caller assigned it
            // before createView.
            timeLine.setVisibility(View.VISIBLE);
            if (extraView != null)
            {
                extraView.setVisibility(View.VISIBLE);
            }

            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg)
        {
            String time = DateUtil2.formatChatDateTime(context, msg.timestamp);
            timeLine.setText(time);
        }
    }

    /**
     * 密码到期通知 Item Holder
     */
    public static class PwdExpireViewHolder extends MessageViewHolder
    {
        public TextView contentText;

        @Override
        public View createView(LayoutInflater inflater, Message msg)
        {
            View view = inflater.inflate(R.layout.msg_organize_item, null);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentText = (TextView) view.findViewById(R.id.common_msg_content_tv);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg)
        {
            PwdExpireContent content = (PwdExpireContent) msg.content;
            String desc;
            // Zero or negative dueDays means the password has already expired. A positive value is
            // formatted into the title, for example dueDays 3 fills the placeholder with 3.
            if (content.dueDays <= 0)
            {
                desc = context.getString(R.string.msg_system_pwd_expired);
            }
            else
            {
                desc = String.format(context.getString(R.string.msg_system_pwd_expire_title), content.dueDays);
            }
            contentText.setText(desc);
        }
    }

    /**
     * 设置新消息提示, 可显示数字或不带数字的圆点
     */
    @SuppressLint("SetTextI18n")
    public static void setUnreadBadge(TextView unreadCountText, int unreadCount, boolean withNum)
    {
        if (unreadCountText == null)
        {
            return;
        }

        // Clears the drawable from an earlier call before a new one is chosen below.
        unreadCountText.setBackgroundResource(0);
        if (unreadCount > 0)
        {
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (unreadCountText.getLayoutParams() != null)
            {
                // The cast assumes the parent hands out MarginLayoutParams. When no params are set
                // yet, 0x0 LinearLayout params are created and filled in below.
                layoutParams = (ViewGroup.MarginLayoutParams) unreadCountText.getLayoutParams();
            }
            else
            {
                layoutParams = new LinearLayout.LayoutParams(0, 0);
            }

            if (withNum) //显示数字
            {
                // Counts above 99 show "99+", so the text never exceeds three characters.
                unreadCountText.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                int showValue = (int) DeviceUtil2.dipToPx(18f);
                // Two or more digits get wrap-content width and the wide background. A single
                // digit gets a fixed 18 dp width with the small background. Example: 9 gives an 18
                // dp badge, while 10 is as wide as its text.
                if (unreadCount >= 10)
                {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    unreadCountText.setBackgroundResource(R.drawable.unread_count_bg);
                }
                else
                {
                    layoutParams.width = showValue;
                    unreadCountText.setBackgroundResource(R.drawable.unread_count_bg_small);
                }

                // This first apply sets the width and background. Height and margins are changed
                // afterwards and take effect through the second call at 941.
                unreadCountText.setLayoutParams(layoutParams);
                // setLayoutParams only requests a layout, so this reads the width from the
                // previous measure pass, not the width just configured. It is 0 if the view has
                // never been measured. Example: a badge last measured at 40 px gets a left margin
                // of 20 px.
                int unreadCountTextWidth = unreadCountText.getMeasuredWidth();
                int leftMargin = unreadCountTextWidth / 2;
                double bottomMarginValue = DeviceUtil2.dipToPx(15.5f);
                layoutParams.height = showValue;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = (int) bottomMarginValue;
                layoutParams.leftMargin = leftMargin;
            }
            else
            {
                // Dot mode shows an empty 10 dp square with an 8 dp left margin and a 16 dp bottom
                // margin.
                double leftMarginValue = DeviceUtil2.dipToPx(8f);
                double bottomMarginValue = DeviceUtil2.dipToPx(16f);
                layoutParams.height = layoutParams.width = (int) DeviceUtil2.dipToPx(10f);
                layoutParams.leftMargin = (int) leftMarginValue;
                layoutParams.bottomMargin = (int) bottomMarginValue;

                unreadCountText.setText("");
                unreadCountText.setBackgroundResource(R.drawable.new_msg_not_show_num_bg);
            }

            unreadCountText.setLayoutParams(layoutParams);
            unreadCountText.setVisibility(View.VISIBLE);
        }
        else
        {
            // A zero or negative count hides the badge entirely.
            unreadCountText.setVisibility(View.GONE);
        }
    }

    /**
     * 设置新消息提示(右侧边距), 可显示数字或不带数字的圆点
     */
    @SuppressLint("SetTextI18n")
    public static void setUnreadBadgeRight(TextView unreadCountText, int unreadCount, boolean withNum)
    {
        if (unreadCountText == null)
        {
            return;
        }

        // Clears the drawable from an earlier call before a new one is chosen below.
        unreadCountText.setBackgroundResource(0);
        if (unreadCount > 0)
        {
            ViewGroup.MarginLayoutParams layoutParams = null;
            if (unreadCountText.getLayoutParams() != null)
            {
                // Same cast rule as setUnreadBadge: the parent must supply MarginLayoutParams,
                // otherwise 0x0 LinearLayout params are created.
                layoutParams = (ViewGroup.MarginLayoutParams) unreadCountText.getLayoutParams();
            }
            else
            {
                layoutParams = new LinearLayout.LayoutParams(0, 0);
            }

            if (withNum)
            {
                unreadCountText.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));
                int showValue = (int) DeviceUtil2.dipToPx(18f);
                // Two or more digits get wrap-content width and the wide background. One digit
                // gets an 18 dp width. This variant adjusts the right margin and never touches the
                // left one.
                if (unreadCount >= 10)
                {
                    layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    unreadCountText.setBackgroundResource(R.drawable.unread_count_bg);
                }
                else
                {
                    layoutParams.width = showValue;
                    unreadCountText.setBackgroundResource(R.drawable.unread_count_bg_small);
                }

                // With a number, the badge sits flush on the right with a 12 dp bottom margin.
                double bottomMarginValue = DeviceUtil2.dipToPx(12f);
                layoutParams.height = showValue;
                layoutParams.rightMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = (int) bottomMarginValue;
            }
            else
            {
                // Dot mode shows an empty 10 dp square with an 8 dp right margin and a 16 dp
                // bottom margin.
                double rightMarginValue = DeviceUtil2.dipToPx(8f);
                double bottomMarginValue = DeviceUtil2.dipToPx(16f);
                layoutParams.height = layoutParams.width = (int) DeviceUtil2.dipToPx(10f);
                layoutParams.rightMargin = (int) rightMarginValue;
                layoutParams.bottomMargin = (int) bottomMarginValue;

                unreadCountText.setText("");
                unreadCountText.setBackgroundResource(R.drawable.new_msg_not_show_num_bg);
            }

            unreadCountText.setLayoutParams(layoutParams);
            unreadCountText.setVisibility(View.VISIBLE);
        }
        else
        {
            unreadCountText.setVisibility(View.GONE);
        }
    }

    public static void setLinkText(Context context, TextView textView, String text)
    {
        // Same as the full overload with no highlight.
        setLinkText(context, textView, text, null);
    }

    public static void setLinkText(Context context, TextView textView, String text, String highlight)
    {
        // Same as the full overload with no auto-reply prefix.
        setLinkText(context, textView, text, highlight, false, false);
    }

    public static void setLinkText(Context context, TextView textView, String text, String highlight, boolean isAutoReply,
            boolean lightPrefixColor)
    {
        // Auto-linking stays on and web URLs are linked. Only the auto-reply settings are passed
        // through.
        setLinkText(context, textView, text, highlight, false, isAutoReply, lightPrefixColor, true);
    }

    /**
     * 设置聊天文本, 可加自动回复前缀或高亮关键字
     */
    public static void setLinkText(Context context, TextView textView, String text, String highlight, boolean disableAutoLink,
            boolean isAutoReply, boolean lightPrefixColor, boolean linkWebUrls)
    {
        String content = MessageHelper.getHtmlDesc(text);
        CharSequence sequence = content;
        setDefaultTextSize(context, textView);
        // The auto-link mask is chosen before setText at 1086, since TextView applies the mask
        // when text is set. Underlined content gets no auto-links at all.
        if (StringUtil2.isUnderlineText(content))
        {
            textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textView.setAutoLinkMask(0);
        }
        else
        {
            // setFlags replaces every paint flag, anti-aliasing included. It also clears an
            // underline left from an earlier text on the same view. Anti-aliasing is switched back
            // on at 1062.
            textView.getPaint().setFlags(0);
            if (disableAutoLink)
            {
                textView.setAutoLinkMask(0);
            }
            else if (linkWebUrls)
            {
                textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            }
            else
            {
                // When linkWebUrls is false, e-mail addresses and phone numbers are still linked,
                // but web URLs are not.
                textView.setAutoLinkMask(Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
            }
        }
        // This must stay after the setFlags calls above, because they wipe the anti-alias flag.
        textView.getPaint().setAntiAlias(true);

        SpannableStringBuilder builder = null;
        if (sequence != null)
        {
            if (isAutoReply)
            {
                String prefix = context.getResources().getString(R.string.uc_seetings_auto_reply_title);
                // The prefix is prepended and coloured over its own length only. It uses light
                // yellow when lightPrefixColor is set, otherwise soft blue. In auto-reply mode any
                // highlight is ignored.
                builder = new SpannableStringBuilder(prefix + content);
                builder.setSpan(new ForegroundColorSpan(context.getResources()
                        .getColor(lightPrefixColor ? R.color.light_yellow : R.color.soft_blue)), 0, prefix.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else if (!TextUtils.isEmpty(highlight))
            {
                // Only the first occurrence is highlighted. When the highlight text is absent, the
                // plain sequence is shown.
                int index = content.indexOf(highlight);
                if (index != -1)
                {
                    builder = new SpannableStringBuilder(sequence);
                    builder.setSpan(new BackgroundColorSpan(context.getResources().getColor(R.color.main_tab_text_pressed)),
                            index, index + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // builder stays null when neither a prefix nor a found highlight applies.
        textView.setText(builder != null ? builder : sequence);
    }

    /**
     * 内容项Item ViewHolder基类
     */
    public abstract static class ChatBaseViewHolder
    {
        public CommonDateLineText timeLine;
        public TextView timeText;
        /** 消息元素容器视图 */
        public View contentArea;
        public ImageView portrait;
        public TextView portraitText;
        public ImageView userStateIcon;

        /** from的相关view */
        public View fromArea;
        public TextView fromName;
        public TextView fromTime;

        protected ViewGroup checkboxLayout;
        public TextView readStatusText;

        protected boolean selectable;
        public int readMode = 0; //0-无效; 1-显示"未读"/"已读"; 2-显示"未读人数"/"已读";
        //3-显示"未读人数"/"已读", 未读人数可点击

        public ChatBaseViewHolder()
        {
        }

        public void setReadMode(int readMode)
        {
            // Values outside 0 to 3 are ignored, and the current mode is kept.
            if (readMode < 0 || readMode > 3)
            {
                return;
            }
            this.readMode = readMode;
        }

        public void setSelectable(boolean selectable)
        {
            this.selectable = selectable;
        }

        public void reset() //资源释放
        {
        }

        protected void initViews(View view)
        {
            checkboxLayout = (ViewGroup) view.findViewById(R.id.common_checkbox_ll);
            portraitText = (TextView) view.findViewById(R.id.common_portrait_tv);
        }

        /**
         * 设置模式变更
         *
         * @param mode
         */
        public void onModeChanged(int mode)
        {
            //do nothing now
        }

        public void onCheckStateChanged(int checkState)
        {
            //do nothing now
        }

        /**
         * Extras convention: objects[0] is an Integer display mode and objects[1] may be the
         * ChatRoomAdapter used for contact lookups.
         */
        public void bindView(Context context, Message msg, boolean hasStatus, Object... objects)
        {
            // 设置日期时间线
            if (timeLine != null)
            {
                String timeLineText = DateUtil2.formatRelativeDay(context, msg.timestamp);
                timeLine.setText(timeLineText);
            }
            if (fromTime != null)
            {
                String timeStr = DateUtil2.formatHourMinute(msg.timestamp, true, context);
                fromTime.setText(timeStr);
                fromTime.setTypeface(fromTime.getTypeface(), Typeface.ITALIC);
            }

            ChatRoomAdapter adapter = null;
            if (fromArea != null)
            {
                fromArea.setVisibility(View.VISIBLE);
                if (fromName != null)
                {
                    // The name is cleared first so that a reused view does not show the previous
                    // sender while contact info loads.
                    fromName.setText("");
                }

                // API messages with a portrait skip the contact lookup. When hasStatus is true,
                // contact info is not filled here either.
                if (msg.appId != AppId.AppAPI.getValue() || portrait == null)
                {
                    if (!hasStatus)
                    {
                        if (objects != null && objects.length > 1 && objects[1] instanceof ChatRoomAdapter)
                        {
                            adapter = (ChatRoomAdapter) objects[1];
                        }

                        // In selectable mode, contact info loads asynchronously. Otherwise it is
                        // filled synchronously.
                        if (selectable)
                        {
                            AvatarUtil.setContacterInfoAsync(portrait, portraitText, fromName, msg.from.userID, adapter, false);
                        }
                        else
                        {
                            AvatarUtil.setContacterInfo(portrait, portraitText, fromName, msg.from.userID, adapter);
                        }
                    }
                }
            }
            else if (portrait != null && msg.appId != AppId.AppAPI.getValue())
            {
                AvatarUtil.setContacterAvatarById(portrait, msg.from.userID);
            }

            if (hasStatus)
            {
                bindReadStatus(context, msg);
            }

            // Mode 10 hides the checkbox, 11 shows it checked and 12 shows it unchecked. Other
            // values leave its visibility as it was. objects[0] must be an Integer whenever two or
            // more extras are passed. The checkbox's first child is the radio indicator.
            if (checkboxLayout != null && objects.length > 1)
            {
                int mode = (Integer) objects[0];
                if (mode == 10) // 通常模式
                {
                    checkboxLayout.setVisibility(View.GONE);
                }
                else if (mode == 11) // 多选模式, 已选中
                {
                    checkboxLayout.setVisibility(View.VISIBLE);
                    View child = checkboxLayout.getChildAt(0);
                    child.setBackgroundResource(R.drawable.app_radio_checked);
                }
                else if (mode == 12) // 多选模式, 未选中
                {
                    checkboxLayout.setVisibility(View.VISIBLE);
                    View child = checkboxLayout.getChildAt(0);
                    child.setBackgroundResource(R.drawable.app_radio_not_checked_2);
                }
            }
        }

        /**
         * 设置已读状态
         *
         * @param context 上下文
         * @param msg     消息
         */
        public void bindReadStatus(Context context, Message msg)
        {
            // Both the label and a context are required. In mode 0 the label is hidden by the
            // branch at 1280.
            if (readStatusText != null && context != null && readMode != 0)
            {
                if (msg.isReadReceiptRequired())
                {
                    // readCount holds the number still unread. A negative value hides the label,
                    // and 0 shows the all-read text. A positive value shows the unread text in
                    // mode 1, or the count in modes 2 and 3. Example: readCount 4 in mode 2 fills
                    // the count string with 4.
                    int readCount = msg.unReadCount;
                    if (readCount < 0)
                    {
                        readStatusText.setVisibility(View.GONE);
                    }
                    else
                    {
                        readStatusText.setVisibility(View.VISIBLE);

                        if (readCount == 0)
                        {
                            readStatusText.setText(context.getString(R.string.msg_readed)); // 全部已经读取
                            readStatusText.setTextColor(context.getResources().getColor(R.color.common_msg_content_color));
                        }
                        else
                        {
                            readStatusText.setTextColor(context.getResources().getColor(R.color.doc_review_size_color));
                            if (readMode == 1)
                            {
                                readStatusText.setText(context.getString(R.string.msg_unread)); // 显示未读
                            }
                            else
                            {
                                // 显示未读人数
                                readStatusText.setText(String.format(context.getString(R.string.msg_multi_unread_count), readCount));
                            }
                        }
                    }
                }
                else
                {
                    readStatusText.setVisibility(View.GONE);
                }
            }
            else if (readMode == 0)
            {
                if (readStatusText != null)
                {
                    readStatusText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * @param msg      bind消息
         * @param listener 事件listener
         */
        public void bindListeners(final Message msg, final ChatItemListener listener)
        {
            if (portrait != null)
            {
                portrait.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v)
                    {
                        listener.onIndexSelected(msg.from.userID);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // A long press on the avatar calls onIndexDeselected. Returning true consumes the
                // event, so no click follows it.
                portrait.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        listener.onIndexDeselected(msg.from.userID);
                        return true;
                    }
                });
            }

            if (portraitText != null)
            {
                portraitText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v)
                    {
                        listener.onIndexSelected(msg.from.userID);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // This mirrors the avatar listeners for the text-initial portrait.
                portraitText.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        listener.onIndexDeselected(msg.from.userID);
                        return true;
                    }
                });
            }

            if (readStatusText != null)
            {
                readStatusText.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v)
                    {
                        // A tap only acts when read status is enabled, at least one reader is
                        // still unread and the mode shows a count (2 or 3).
                        if (msg.isReadReceiptRequired() && msg.unReadCount > 0 && readMode >= 2)
                        {
                            listener.onDelete(msg);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * 群系统提示Item ViewHolder
     */
    public static class NoticeViewHolder extends BaseChatHolder
    {
        public TextView noticeText;

        @Override
        public View createView(LayoutInflater inflater, Message msg, boolean bStatus)
        {
            View view = inflater.inflate(R.layout.chat_notice_item, null);
            initViews(view);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            noticeText = (TextView) view.findViewById(R.id.chat_msg_notice_tv);
            // The notice text is drawn on a software layer.
            noticeText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(final Context context, Message msg, boolean hasStatus, Object... objects)
        {
            String timeLineText = DateUtil2.formatRelativeDay(context, msg.timestamp);
            timeLine.setText(timeLineText);
            String distMsg = MessageHelper.getMessageDesc(context, msg);
            String newTypeMsg = context.getString(R.string.uc_common_new_msg_type);
            // A null description, or the generic new-type text, means this message cannot be
            // described. An upgrade link is appended in that case.
            if (distMsg == null || newTypeMsg.equals(distMsg))
            {
                String upgradeMsg = context.getString(R.string.uc_common_new_msg_upgrade);
                String title = newTypeMsg + "  " + upgradeMsg;
                SpannableString content = new SpannableString(title);
                // The colour and underline start at newTypeMsg.length() + 2, which skips the two
                // spaces joining the parts. Example: a 6-character newTypeMsg puts both spans from
                // index 8 to the end.
                content.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.soft_blue)), newTypeMsg.length() + 2,
                        content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setSpan(new UnderlineSpan(), newTypeMsg.length() + 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                noticeText.setText(content);

                // bindListeners sets its own click listener on noticeText. Whichever of the two
                // runs last decides what a tap does.
                noticeText.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view)
                    {
                        AppStartupHelper.upgradeApp(context);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            else
            {
                if (msg.appId == AppId.AppMeeting.getValue() && msg.protocolType == ConfMessageType.ConfChatMsg.getValue() && msg.protocolId == ConfChatMessageId.SharedMedia.getValue())
                {
                    SharedMediaNotifyContent content = (SharedMediaNotifyContent) msg.getContent();
                    List<SharedMediaInfo> mediaInfos = content.mediaInfos;
                    // With no media entries, the generic description is shown.
                    if (mediaInfos == null || mediaInfos.isEmpty())
                    {
                        noticeText.setText(distMsg);
                        noticeText.setOnClickListener(null);
                    }
                    else
                    {
                        SharedMediaInfo mediaInfo = mediaInfos.get(0);
                        short status = mediaInfo.status;

                        // Only the first entry's status is checked. Statuses 4, 5 and 6 switch the
                        // text to the failure message followed by the check-detail hint.
                        if (status == 4 || status == 5 || status == 6)
                        {
                            String detailMsg = context.getString(R.string.uc_conf_msg_shared_media_fail) + context.getString(R.string.uc_conf_msg_shared_check_detail);
                            noticeText.setText(detailMsg);
                            noticeText.setOnClickListener(null);
                        }
                        else
                        {
                            noticeText.setText(distMsg);
                            noticeText.setOnClickListener(null);
                        }
                    }
                }
                else
                {
                    noticeText.setText(distMsg);
                    noticeText.setOnClickListener(null);
                }
            }
            // This lets any spans in the notice text receive taps.
            noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bindListeners(final Message msg, final ChatItemListener listener)
        {
            super.bindListeners(msg, listener);
            noticeText.setOnClickListener(new View.OnClickListener()
            {

                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onContentClick(v, msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    public static void setDefaultTextSize(Context context, TextView textView)
    {
        // getDimensionPixelSize already returns pixels, so the PX unit keeps the size from being
        // scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(Constants.chatTextSizeRes));
    }

    /**
     * 摘要消息Item ViewHolder
     */
    public static class SummaryViewHolder extends BaseChatHolder
    {
        public ImageView icon;
        public TextView fileName;
        public TextView fileSize;
        public TextView fileState;

        @Override
        public View createView(LayoutInflater inflater, Message msg, boolean bStatus)
        {
            View view = inflater.inflate(R.layout.chat_summary_receive_item, null);
            initViews(view);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
            userStateIcon = (ImageView) view.findViewById(R.id.common_userstate_iv);
            contentArea = view.findViewById(R.id.chat_msg_content_area);
            icon = (ImageView) view.findViewById(R.id.chat_file_icon);
            fileName = (TextView) view.findViewById(R.id.chat_file_name_tv);
            fileSize = (TextView) view.findViewById(R.id.chat_file_size_tv);
            fileState = (TextView) view.findViewById(R.id.chat_file_state_tv);
            fromArea = view.findViewById(R.id.chat_from_area);
            fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
            fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg, boolean hasStatus, Object... objects)
        {
            // super runs first to fill the time line, avatar and sender. The wrong protocolType or
            // null content then return before the file fields are set.
            super.bindView(context, msg, hasStatus, objects);
            if (msg.protocolType != ConfMessageType.ConfSummaryMsg.getValue())
            {
                LogUtil.d(TAG, "setItemValue->Invalid protocoltype: %d", msg.protocolType);
                return;
            }

            if (msg.content == null)
            {
                LogUtil.d(TAG, "setItemView->Document upload msg, content is null, msg = %s", msg);
                return;
            }

            ConfSummaryContent content = (ConfSummaryContent) msg.content;
            // Summaries always use the text-file icon.
            icon.setImageResource(R.drawable.file_type_txt);
            if (TextUtils.isEmpty(content.confName))
            {
                String[] msgTitles = MessageHelper.getMsgTitle(context, msg);
                if (msgTitles != null && msgTitles.length >= 1)
                {
                    // The looked-up title is written back into the message content, so later binds
                    // of the same message skip the lookup.
                    content.confName = msgTitles[0];
                }
            }
            fileName.setText(RichTextUtil.toDisplayText(content.confName));
            fileSize.setText(R.string.chatoption_meeting_summary_label);
        }

        @Override
        public void bindListeners(final Message msg, final ChatItemListener listener)
        {
            // The content-area listeners are set here. super then adds the avatar and read-status
            // listeners.
            contentArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onContentClick(v, msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            contentArea.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    listener.onContentLongClick(msg);
                    return true;
                }
            });
            super.bindListeners(msg, listener);
        }
    }

    /**
     * App消息Item ViewHolder
     */
    public static class AppMessageViewHolder extends BaseChatHolder
    {
        public TextView titleText;
        public TextView contentText;
        public View detailButton;
        public TextView appNameText;
        public View titleArea;
        public View detailButton2; //没有标题时显示

        @Override
        public View createView(LayoutInflater inflater, Message msg, boolean hasStatus)
        {
            View view = inflater.inflate(R.layout.msg_app_item, null);
            initViews(view);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentArea = view.findViewById(R.id.chat_msg_content_area);
            titleText = (TextView) view.findViewById(R.id.appmsg_title_tv);
            contentText = (TextView) view.findViewById(R.id.appmsg_content_tv);
            timeText = (TextView) view.findViewById(R.id.common_time_tv);
            detailButton = view.findViewById(R.id.appmsg_detail_btn);
            portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
            appNameText = (TextView) view.findViewById(R.id.common_app_name_tv);
            titleArea = view.findViewById(R.id.appmsg_title_area);
            // The title area stays hidden until bindView finds a non-blank title.
            titleArea.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);

            detailButton2 = view.findViewById(R.id.appmsg_detail2_btn);
            detailButton2.setVisibility(View.GONE);
            view.setTag(this);
            return view;
        }

        @Override
        public void bindView(Context context, Message msg, boolean hasStatus, Object... objects)
        {
            super.bindView(context, msg, hasStatus, objects);
            if (timeText != null)
            {
                String timeStr = DateUtil2.formatHourMinute(msg.timestamp, true, context);
                timeText.setText(timeStr);
                timeText.setTypeface(timeText.getTypeface(), Typeface.ITALIC);
            }
            // Every optional part is hidden first, and only the parts this message needs are shown
            // again below.
            titleArea.setVisibility(View.GONE);
            detailButton2.setVisibility(View.GONE);
            detailButton.setVisibility(View.GONE);
            APITextContent content = (APITextContent) msg.content;
            // With null content, only the log entry is written and the text fields are not
            // touched.
            if (content == null)
            {
                LogUtil.e(TAG, "setItemValue->APITextContent is null");
            }
            else
            {
                // A whitespace-only title counts as no title. With a title, detail content shows
                // the button inside the title area. Without one, it shows detailButton2.
                if (content.title != null && content.title.trim().length() > 0)
                {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText(content.title.trim());
                    titleArea.setVisibility(View.VISIBLE);
                    if (content.detailContent != null && content.detailContent.length() > 0)
                    {
                        detailButton.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    titleArea.setVisibility(View.GONE);
                    if (content.detailContent != null && content.detailContent.length() > 0)
                    {
                        detailButton2.setVisibility(View.VISIBLE);
                    }
                }
                contentText.setText(content.content);
            }
        }

        @Override
        public void bindListeners(final Message msg, final ChatItemListener listener)
        {
            contentArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onContentClick(v, msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            contentArea.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    listener.onContentLongClick(msg);
                    return true;
                }
            });
            super.bindListeners(msg, listener);
        }
    }

    /**
     * 纯评论消息Item ViewHolder
     */
    public static class CommentViewHolder extends BaseChatHolder
    {
        public EmojiTextView contentText;
        public TextView fileName;
        public ImageView fileIcon;
        public TextView cloudFileText;
        public View lineView;

        @Override
        public View createView(LayoutInflater inflater, Message msg, boolean hasStatus)
        {
            View view = inflater.inflate(R.layout.chat_comment_receive_item, null);
            initViews(view);
            portrait = (ImageView) view.findViewById(R.id.common_portrait_iv);
            contentText = (EmojiTextView) view.findViewById(R.id.chat_msg_content_tv);
            timeLine = (CommonDateLineText) view.findViewById(R.id.common_time_line_view);
            contentArea = view.findViewById(R.id.chat_msg_content_area);
            fromArea = view.findViewById(R.id.chat_from_area);
            fromName = (TextView) view.findViewById(R.id.chat_from_name_tv);
            fromTime = (TextView) view.findViewById(R.id.chat_from_time_tv);
            fileName = (TextView) view.findViewById(R.id.chat_file_name_tv);
            fileIcon = (ImageView) view.findViewById(R.id.chat_file_icon);
            lineView = view.findViewById(R.id.line);
            cloudFileText = (TextView) view.findViewById(R.id.chat_cloud_file);
            view.setTag(this);

            return view;
        }

        @Override
        public void bindView(Context context, Message msg, boolean hasStatus, Object... objects)
        {
            super.bindView(context, msg, hasStatus, objects);
            // Both text views take the chat text size on every bind.
            setDefaultTextSize(context, contentText);
            setDefaultTextSize(context, fileName);


            if (msg.content instanceof CommentCreateContent)
            {
                CommentCreateContent content = (CommentCreateContent) msg.content;
                // cloudType 1 shows the divider and the cloud-file label. Any other value hides
                // both.
                if (content.cloudType == 1)
                {
                    lineView.setVisibility(View.VISIBLE);
                    cloudFileText.setVisibility(View.VISIBLE);
                }
                else
                {
                    lineView.setVisibility(View.GONE);
                    cloudFileText.setVisibility(View.GONE);
                }

                fileName.setText(content.getContentName());
                contentText.setText(RichTextUtil.toDisplayText(content.getCommentDesc()));
                // The file icon is chosen from contentName.
                AvatarUtil.setFileBackground(fileIcon, content.contentName);
            }
            else
            {
                // Other content types are only logged, and the comment fields are not set.
                LogUtil.e(TAG, "the msg.content isn't belongs to CommentCreateContent, msg.content->%s", msg.content);
            }
        }

        @Override
        public void bindListeners(final Message msg, final ChatItemListener listener)
        {
            // super binds the avatar and read-status listeners first. The content area gets click
            // and long-click handling here.
            super.bindListeners(msg, listener);
            contentArea.setOnClickListener(new View.OnClickListener()
            {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v)
                {
                    listener.onContentClick(v, msg);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            contentArea.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View view)
                {
                    listener.onContentLongClick(msg);
                    return true;
                }
            });

        }
    }
}
