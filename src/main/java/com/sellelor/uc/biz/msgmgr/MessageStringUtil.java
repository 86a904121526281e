/*
 * Builds localized notice and toast texts for group-style conversations from string resources
 * chosen by conversation type and flags. Most builders pick a resource id for each convType
 * (discussion, group chat, cloud file), choose between two variants with isMoreMember, and format
 * the result with the varargs params through Context.getString. For an unknown type the notice
 * builders fall back to a default resource, while the two toast builders return null.
 * isNoticeMessage decides whether a Message is a group notice by combining the Message's own
 * predicates.
 */
package com.sellelor.uc.biz.msgmgr;

import android.content.Context;

import com.sellelor.imlib.thrift.MemberRoleType;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.log.LogUtil;

public class MessageStringUtil
{
    public static String getGroupMemberAddNotice(Context context, int convType, boolean isMoreMember, byte roleType, boolean isIMAdded, Object... params)
    {
        int resId = -1;
        StringBuilder msg = new StringBuilder();
        if(convType == Constants.discussionChatMsgType)
        {
            // isMoreMember true selects the "byme" resource and false selects the "byother" one;
            // the builders below pair their resources the same way.
            resId = isMoreMember ? R.string.chat_group_invitebyme_notice : R.string.chat_group_invitebyother_notice;
        }
        else if(convType == Constants.groupChatMsgType){
        	// isIMAdded matters only for group chats, where it overrides isMoreMember and selects
        	// the system alert resource.
        	resId = isIMAdded ? R.string.uc_addmember_system_alert_add : (isMoreMember ? R.string.chat_multi_invitebyme_notice : R.string.chat_multi_invitebyother_notice);
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_invitebyme_notice : R.string.chat_cloud_invitebyother_notice;
            // For a cloud-file admin, the admin text is appended first and the main notice is
            // later inserted in front of it, so the result reads as notice, then admin text.
            if(roleType == MemberRoleType.Admin.getValue())
            {
                msg.append(context.getString(R.string.chat_cloud_memberadd_admin_msg));
            }
        }
        else
        {
            // Unknown types fall back to the group chat "multi" resources here, whereas the quit,
            // name, end, kick and avatar builders fall back to discussion resources.
            LogUtil.info("MessageStringUtil", "getGroupMemberAddResId->unknown convType = %d, use default group res id", convType);
            resId = isMoreMember ? R.string.chat_multi_invitebyme_notice : R.string.chat_multi_invitebyother_notice;
        }
        
        // getString formats the chosen resource with params, so their number and order must suit
        // whichever resource the branches above can select.
        msg.insert(0, context.getString(resId, params));
        return msg.toString();
    }

    public static String getGroupCreateNotice(Context context, int convType, boolean isMoreMember, byte roleType, Object... params)
    {
        int resId;
        StringBuilder msg = new StringBuilder();
        if(convType == Constants.discussionChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_group_createbyme_notice : R.string.chat_group_createbyother_notice;
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_createbyme_notice : R.string.chat_cloud_createbyother_notice;
            if(roleType == MemberRoleType.Admin.getValue())
            {
                msg.append(context.getString(R.string.chat_cloud_memberadd_admin_msg));
            }
        }
        else
        {
            // There is no groupChatMsgType branch, so group chats and unknown types both land here
            // on the "multi" resources, and nothing is logged.
            resId = isMoreMember ? R.string.chat_multi_createbyme_notice : R.string.chat_multi_createbyother_notice;
        }
        msg.insert(0, context.getString(resId, params));
        return msg.toString();
    }

    public static String getGroupMemberQuitNotice(Context context, int convType, boolean isMoreMember, Object... params)
    {
        int resId = -1;
        if(convType == Constants.discussionChatMsgType)
        {
            // isMoreMember is not consulted here; convType alone decides the quit text.
            resId = R.string.chat_group_quit_notice;
        }
        else if(convType == Constants.groupChatMsgType)
        {
            resId = R.string.chat_multi_quit_notice;
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = R.string.chat_cloud_quit_notice;
        }
        else
        {
            LogUtil.info("MessageStringUtil", "getGroupMemberQuitResId->unknown convType = %d, use default group res id", convType);
            resId = R.string.chat_group_quit_notice;
        }
        return context.getString(resId, params);
    }
    
    public static String getGroupNameUpdateDesc(Context context, int convType, boolean isMoreMember, Object... params)
    {
        int resId = -1;
        if(convType == Constants.discussionChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_group_updatebyme_notice : R.string.chat_group_updatebyother_notice;
        }
        else if(convType == Constants.groupChatMsgType)
        {
        	resId = isMoreMember ? R.string.chat_multi_updatebyme_notice : R.string.chat_multi_updatebyother_notice;
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_updatebyme_notice : R.string.chat_cloud_updatebyother_notice;
        }
        else
        {
            LogUtil.info("MessageStringUtil", "getGroupNameUpdateDesc->unknown convType = %d, use default group res id", convType);
            resId = isMoreMember ? R.string.chat_group_updatebyme_notice : R.string.chat_group_updatebyother_notice;
        }
        return context.getString(resId, params);
    }
    
    public static String getGroupMemberAddNotice(Context context, int convType, boolean isMoreMember, byte roleType, Object... params){
    	// Passes isIMAdded as false, so group chats get the ordinary byme or byother notice.
    	return getGroupMemberAddNotice(context,convType,isMoreMember,roleType,false,params);
    }

    public static String getGroupEndDesc(Context context, int convType, boolean isMoreMember, Object... params)
    {
        int resId = -1;
        if (convType == Constants.discussionChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_group_endbyme_notice : R.string.chat_group_endbyother_notice;
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_endbyme_notice : R.string.chat_cloud_endbyother_notice;
        }
        else if(convType == Constants.groupChatMsgType)
        {
        	resId = isMoreMember ? R.string.chat_multi_endbyme_notice : R.string.chat_multi_endbyother_notice;
        }
        else
        {
            LogUtil.info("MessageStringUtil", "getGroupEndDesc->unknown convType = %d, use default group res id", convType);
            resId = isMoreMember ? R.string.chat_group_endbyme_notice : R.string.chat_group_endbyother_notice;
        }
        return context.getString(resId, params);
    }
    
    public static String getGroupMemberKickDesc(Context context, int convType, boolean isMoreMember, boolean isIMRemoved, Object... params)
    {
        int resId = -1;
        if (convType == Constants.discussionChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_group_kickbyme_notice : R.string.chat_group_kickbyother_notice;
        	
        }
        else if(convType == Constants.groupChatMsgType){
        	// isIMRemoved works like isIMAdded: only for group chats does it replace the kick text
        	// with the system alert resource.
        	resId = isIMRemoved ? R.string.uc_addmember_system_alert_remove : (isMoreMember ? R.string.chat_multi_kickbyme_notice : R.string.chat_multi_kickbyother_notice);
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_kickbyme_notice : R.string.chat_cloud_kickbyother_notice;
        }
        else
        {
            LogUtil.info("MessageStringUtil", "getGroupMemberKickDesc->unknown convType = %d, use default group res id", convType);
            resId = isMoreMember ? R.string.chat_group_kickbyme_notice : R.string.chat_group_kickbyother_notice;
        }
        return context.getString(resId, params);
    }
    
    public static String getGroupAvatarUpdateDesc(Context context, int convType, boolean isMoreMember, Object... params)
    {
        int resId = -1;
        if (convType == Constants.discussionChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_group_avatar_setbyme_notice : R.string.chat_group_avatar_setbyother_notice;
        }
        else if(convType == Constants.cloudFileChatMsgType)
        {
            resId = isMoreMember ? R.string.chat_cloud_avatar_setbyme_notice : R.string.chat_cloud_avatar_setbyother_notice;
        }
        else if(convType == Constants.groupChatMsgType){
        	// Group chats use the "multichat" avatar resources rather than the "multi" ones.
        	resId = isMoreMember ? R.string.chat_multichat_avatar_setbyme_notice : R.string.chat_multichat_avatar_setbyother_notice;
        }
        else
        {
            LogUtil.info("MessageStringUtil", "getGroupAvatarUpdateDesc->unknown convType = %d, use default group res id", convType);
            resId = isMoreMember ? R.string.chat_group_avatar_setbyme_notice : R.string.chat_group_avatar_setbyother_notice;
        }
        return context.getString(resId, params);
    }
    
    /**
     * 退出会话时提示吐丝
     * @param context
     * @param convType
     * @return
     */
    public static String getChatQuitToastMsg(Context context, int convType)
	{
		// Stays null for an unknown type, so callers get null rather than a default text.
		String msg = null;
		if(convType == Constants.discussionChatMsgType)
		{
			msg = context.getString(R.string.chat_group_me_quit_notice);
		}
		else if(convType == Constants.groupChatMsgType){
			msg = context.getString(R.string.chat_multi_me_quit_notice);
		}
		else if(convType == Constants.cloudFileChatMsgType)
		{
			msg = context.getString(R.string.chat_yunku_quit_msg);
		}
		else
		{
			LogUtil.warn("MessageStringUtil", "getChatQuitToastMsg->unknown conversationType: %d", convType);
		}
		return msg;
	}
    
    /**
     * 群组讨论组销毁时，toast提示
     * @param context
     * @param convType
     * @return
     */
    public static String getChatEndToastMsg(Context context, int convType)
    {
    	String msg = null;
		if(convType == Constants.discussionChatMsgType)
		{
			msg = context.getString(R.string.chatoption_group_already_end);
		}
		else if(convType == Constants.groupChatMsgType){
			msg = context.getString(R.string.chat_multichat_already_end);
		}
		else if(convType == Constants.cloudFileChatMsgType)
		{
			msg = context.getString(R.string.chat_yunku_already_end);
		}
		else if(convType == Constants.meetingAppId){
			msg = context.getString(R.string.conf_chat_cancel_msg);
		}
		else
		{
			LogUtil.warn("MessageStringUtil", "getChatEndToastMsg->unknown conversationType: %d", convType);
		}
		return msg;
    }
    
    public static String getCloudAdminMsg(Context context, int roleType, Object... params)
    {
        // Only the Admin role gives the set-admin text; every other role value gives the
        // cancel-admin text.
        if(roleType == MemberRoleType.Admin.getValue())
        {
            return context.getString(R.string.chat_cloud_set_admin_msg, params);
        }
        else
        {
            return context.getString(R.string.chat_cloud_cancel_admin_msg, params);
        }
    }

    /**
     * 是否是群会话的提醒消息（包含群成员增加、群成员减少、转让群主、群名称更新、群头像更新、群被结束等）
     * @param msg
     * @return
     */
    public static boolean isNoticeMessage(Message msg)
    {
        if(msg == null)
        {
            return false;
        }

        // Quit messages count only when they are not system alerts, and every match is rejected
        // when the message comes from the current user; e.g. a name update sent by oneself returns
        // false.
        return (msg.isGroupMemberAddMsg() || msg.isGroupMemberDelMsg() || msg.isGroupOwnerTransferMsg()
                || msg.isGroupNameUpdateMsg() || (!msg.isSystemAlertMsg() && msg.isGroupMemberQuitMsg())
                || msg.isGroupAvatarUpdateMsg() || msg.isGroupEndMsg()) && !msg.isFromSelf();
    }

    
}
