package com.sellelor.uc.biz.contact;

import android.text.TextUtils;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.Message;

import java.io.Serializable;
import java.util.List;

/**
 * One name for each field: group id is discussionId, logo avatarUrl, group_pinyin pinyin, the
 * index letter sortKey, members members, join state joinState, owner (admin) ownerId, group
 * status status, group type (is_display, group_type) type, only-admin-invite onlineCount, watermark unreadCount, do-not-disturb
 * role (as the screens read them), version version.
 * Identity is discussionId alone. The kind of entry is given by type: 0 group, 1 discussion, 2
 * channel, 3 project.
 */
public class Discussion implements Serializable, Comparable {

    private static final long serialVersionUID = -8298886757844542358L;

    /**
     * 讨论组ID
     */
    public int discussionId;

    /**
     * 分组ID
     */
    public int groupId;

    /**
     * 站点ID
     */
    public int siteId;

    /**
     * 版本号
     */
    public int version;

    /**
     * 服务器返回的成员总数
     */
    public int memberCount;

    /**
     * 成员列表
     */
    public List<MemberInfo> members;

    /**
     * 成员数组
     */
    public int[] memberIds;

    /**
     * 拼音
     */
    public String pinyin;

    /**
     * 名称
     */
    public String name;

    public String sortKey;

    /**
     * 讨论组人数
     */
    public int count;

    /**
     * 头像URL
     */
    public String avatarUrl;

    /**
     * 主题
     */
    public String topic;

    /**
     * 公告
     */
    public String notice;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 最后一条消息时间
     */
    public int lastMsgTime;

    /**
     * 用户角色
     */
    public int role;

    /**
     * 讨论组是否已经加入
     */
    public boolean joinState;

    /**
     * 创建者ID
     */
    public int ownerId;

    /**
     * 讨论组类型，0-群，1-讨论组，2-频道，3-项目
     */
    public int type;

    /**
     * 讨论组Flag, 最低位为隐藏标志，值为4的位为置顶标志
     */
    public int flags;

    /**
     * 讨论组消息免打扰状态
     */
    public int status;

    /**
     * 在联系人列表中的排序字段
     */
    public int order;

    /**
     * 成员级别
     */
    public int level;

    /**
     * 子类型
     */
    public byte subType;

    /**
     * 未读消息数量
     */
    public int unreadCount;

    /**
     * 未读消息总数
     */
    public int unreadTotal;

    /**
     * 是否被禁言
     */
    public boolean muted;

    /**
     * 讨论组来源
     */
    public int sourceType;

    /**
     * 群在线人数
     */
    public int onlineCount;

    /**
     * 该群最大群成员数
     */
    public int maxMembers;

    /**
     * 状态位：1 已结束，4 大群
     */
    public int state;

    /** 置顶 */
    public int isTop;

    /** 群提醒开关、规则、时间 */
    public int remind;
    public int remindRule;
    public int remindTime;

    /** 管理员是否已加入 */
    public boolean adminJoined;

    /** 群主不在群中 */
    public boolean ownerNotInGroup;

    public int externalType;
    public int mountId;
    public byte nameFlag;
    public int onlyAdminInvite;
    public int reachCountLimit;
    public int inviteStatus;
    public int isDisplay;
    public int watermark;
    public String statusInfo;
    public String tagInfo;

    /**
     * 按排序字段比较讨论组
     *
     * @param another Discussion
     * @return 0 表示排序字段相等 ; 1 表示当前讨论组排在后面; -1 表示当前讨论组排在前面
     */
    @Override
    public int compareTo(Object another) {
        Discussion other = (Discussion)another;
        // Throws ClassCastException when given anything but a Discussion.
        return compareByName(other);
    }

    /**
     * 按排序字段比较讨论组
     *
     * @param other 参与比较的讨论组
     * @return 0 表示排序字段相等 ; 1 表示当前讨论组排在后面; -1 表示当前讨论组排在前面
     */
    public int compareByName(Discussion other) {
        // Orders by sortKey, not name. Null other returns -1. An empty key sorts last and "#"
        // after other keys. A key equal to the localized project_team_need_follow string sorts
        // first. Everything else compares case-insensitively.
        if (null == other) {
            return -1;
        }

        if (TextUtils.isEmpty(this.sortKey)) {
            return TextUtils.isEmpty(other.sortKey) ? 0 : 1;
        } else if (TextUtils.isEmpty(other.sortKey)) {
            return -1;
        } else if (this.sortKey.equals(other.sortKey)) {
            return 0;
        } else if (this.sortKey.equals("#")) {
            return 1;
        } else if (other.sortKey.equals("#")) {
            return -1;
        } else if (this.sortKey.equals(MyApplication.getAppContext().getString(R.string.project_team_need_follow))) {
            return -1;
        } else if (other.sortKey.equals(MyApplication.getAppContext().getString(R.string.project_team_need_follow))) {
            return 1;
        } else {
            return sortKey.compareToIgnoreCase(other.sortKey);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ID=").append(this.discussionId).append(",name =").append(this.name);
        sb.append(",count =").append(this.count).append(",pinyin = ").append(this.pinyin);
        sb.append(",createTime =").append(this.createTime).append(",avatarUrl = ").append(this.avatarUrl);
        sb.append(",joinState =").append(this.joinState).append(",siteId = ").append(this.siteId);
        return sb.toString();
    }

    /**
     * Only discussionId feeds the hash, matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + this.discussionId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Discussion other = (Discussion)obj;
        if (this.discussionId != other.discussionId) {
            return false;
        }
        return true;
    }

    /**
     * Bit value 4 of flags marks pinned; other bits do not affect this.
     */
    public boolean isPinned() {
        return (this.flags & 4) == 4;
    }

    public boolean isGroupType() {
        return this.type == 0;
    }

    public boolean isDiscussionType() {
        return this.type == 1;
    }

    public boolean isProjectType() {
        return this.type == 3;
    }

    public boolean isChannelType() {
        return this.type == 2;
    }

    /**
     * Only channels with subType 0 count as private.
     */
    public boolean isPrivateChannel() {
        return isChannelType() && subType == 0;
    }

    /**
     * Channel, discussion and project types build the id from discussionId. The group type uses
     * groupId with Constants.meetingAppId instead. Any other type is logged and returns 0.
     */
    public long getChatSessionId() {
        if (isChannelType()) {
            return Message.makeKey(Constants.groupChatMsgType, discussionId);
        } else if (isDiscussionType()) {
            return Message.makeKey(Constants.discussionChatMsgType, discussionId);
        } else if (isProjectType()) {
            return Message.makeKey(Constants.cloudFileChatMsgType, discussionId);
        } else if (isGroupType()) {
            return Message.makeKey(Constants.meetingAppId, groupId);
        } else {
            LogUtil.d("Discussion", "getChatSessionID->Invalid type [%d] of gId[%d]", this.type, this.discussionId);
            return 0L;
        }
    }

    /** Channels are the group chats (see getChatSessionId). */
    public boolean isGroupChat() {
        return isChannelType();
    }

    /** Bit 1 of state: the group is ended (see DiscussionDAO.updateDiscussionEndState). */
    public boolean isClosed() {
        return (state & 1) == 1;
    }

    /** Bit 4 of state: a big group (see DiscussionDAO.queryBigGroupIds). */
    public boolean isBigGroup() {
        return (state & 4) == 4;
    }

    public boolean isCreator() {
        return ownerId == SessionManager2.getInstance().getUserId();
    }

    /** The current user's member entry carries identity 1. */
    public boolean isAdmin() {
        if (members != null) {
            int userId = SessionManager2.getInstance().getUserId();
            for (MemberInfo member : members) {
                if (member.userId == userId) {
                    return member.identity == 1;
                }
            }
        }
        return false;
    }

    /** A single avatar URL, rather than a comma-separated list of member avatars. */
    public boolean hasSingleAvatar() {
        return !TextUtils.isEmpty(avatarUrl) && !avatarUrl.contains(",");
    }

    /**
     * The lowest bit of flags marks hidden.
     */
    public boolean isHidden() {
        return (flags & 1) == 1;
    }
}
