/*
 * Shows the user's discussion groups in Discussion's natural sort order, split into sections by
 * each item's sortKey. Data comes in through setDiscussions or addDiscussions. refreshByMessage
 * then keeps it current: it dispatches on the message's protocolId to add, reload, rename, remove,
 * re-avatar, pin or unpin one discussion, then redraws. Pinning moves a discussion to the front
 * with the pinned label string as its sortKey, and getView and getPositionForSection both treat
 * that label as its own section. getView draws a header only where the section changes from the
 * previous row.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.imlib.thrift.GroupAvatarUpdateContent;
import com.sellelor.imlib.thrift.GroupCreateContent;
import com.sellelor.imlib.thrift.GroupMemberAddContent;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMemberKickContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupNameUpdateContent;
import com.sellelor.imlib.thrift.GroupTopContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscussionAdapter extends ArrayAdapter implements SectionIndexer {
    private Context context;
    private int layoutResId = 0;
    /**
     * Null after clear. getCount treats that as empty, but the other mutators expect a list.
     */
    private List<Discussion> discussions;

    @Override
    public Object getItem(int position) {
        // Routed through getDiscussion so that out-of-range positions give null instead of
        // throwing.
        return getDiscussion(position);
    }

    public DiscussionAdapter(Context context, int layId) {
        super(context, layId);
        this.context = context;
        this.layoutResId = layId;
        discussions = new ArrayList<Discussion>();
    }

    @Override
    public void clear() {
        // Drops the list and the context, after which getCount reports 0. addDiscussions can build
        // a new list and setDiscussions takes the caller's list, but context stays null.
        if (discussions != null) {
            discussions.clear();
            discussions = null;
        }
        context = null;
        layoutResId = 0;
    }

    @Override
    public int getCount() {
        return discussions != null ? discussions.size() : 0;
    }

    public void setDiscussions(List<Discussion> discussions) {
        // The old list is emptied before the new one is taken, so passing the adapter's own list
        // back in leaves it empty. The caller's list is sorted in place and kept by reference, and
        // null becomes an empty list.
        if (this.discussions != null) {
            this.discussions.clear();
        }
        Collections.sort(discussions == null ? new ArrayList<Discussion>(0) : discussions);
        this.discussions = discussions == null ? new ArrayList<Discussion>(0) : discussions;
        notifyDataSetChanged();
    }

    /**
     * 根据收到的消息更新讨论组列表
     */
    public void refreshByMessage(Message message) {
        LogUtil.info("Discussion adapter", "is refreshing");
        // Each branch casts message.content to the type its protocol carries. Most branches
        // re-sort after changing the list; DisMemberKick and DisAvatarUpdate change entries in
        // place without sorting.
        if (message.protocolId == GroupMessageId.DiscussionCreate.getValue()) {
            GroupCreateContent content = (GroupCreateContent) message.content;
            // The new discussion is loaded from the local DAO and appended only when the lookup
            // succeeds.
            ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionById(content.groupid);
            if (rm.isSuccess()) {
                discussions.add((Discussion) rm.body);
                Collections.sort(discussions);
            }

        } else if (message.protocolId == GroupMessageId.DisMemberAdd.getValue()) {
            GroupMemberAddContent content = (GroupMemberAddContent) message.content;
            ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionById(content.groupid);

            // Membership is tested with equals before the lookup result is checked. A found
            // discussion is replaced at its index by the reloaded object; otherwise a successful
            // lookup is appended.
            if (discussions.contains(rm.body)) {
                int index = discussions.indexOf(rm.body);
                discussions.remove(index);
                discussions.add(index, (Discussion) rm.body);
            } else if (rm.isSuccess()) {
                discussions.add((Discussion) rm.body);
            }
            Collections.sort(discussions);

        } else if (message.protocolId == GroupMessageId.DisNameUpdate.getValue()) {
            GroupNameUpdateContent content = (GroupNameUpdateContent) message.content;
            for (Discussion discussion : discussions) {
                if (discussion.discussionId == content.groupid) {
                    discussion.name = content.group_name;
                    discussion.pinyin = content.name_pinyin;
                    // A pinned discussion keeps its section. Otherwise an empty pinyin gives "#",
                    // else its upper-cased first letter becomes the section.
                    if (discussion.isTop != 1) {
                        discussion.sortKey = discussion.pinyin == null || discussion.pinyin.length() == 0 ? "#" : discussion.pinyin.substring(0, 1).toUpperCase();
                    }
                    break;
                }
            }
            Collections.sort(discussions);
        } else if (message.protocolId == GroupMessageId.DisMemberDel.getValue()) {
            GroupMemberDelContent content = (GroupMemberDelContent) message.content;
            for (Discussion discussion : discussions) {
                if (discussion.discussionId == content.groupid) {
                    // If the removed member is the logged-in user, the discussion leaves the list;
                    // otherwise it is reloaded and swapped for the fresh copy.
                    if (content.memberId == SessionManager2.getInstance().getUserId()) {
                        discussions.remove(discussion);
                    } else {
                        ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionById(content.groupid);
                        if (rm.isSuccess()) {
                            discussions.remove(discussion);
                            discussions.add((Discussion) rm.body);
                        }
                    }
                    // The break right after removal ends the for-each before its iterator is used
                    // again, which could otherwise throw ConcurrentModificationException.
                    break;
                }
            }
            Collections.sort(discussions);

        } else if (message.protocolId == GroupMessageId.DiscussionTop.getValue()) {
            GroupTopContent content = (GroupTopContent) message.content;
            // isTop 0 means unpin; any other value pins.
            if (content.isTop == 0)
                unpinFromTop(content.groupid);
            else
                pinToTop(content.groupid);

        } else if (message.protocolId == GroupMessageId.DiscussionClose.getValue()) {
            // The closed discussion's id comes from the message's recipient, not from its content.
            int discussionId = message.to.userID;

            for (Discussion discussion : discussions) {
                if (discussionId == discussion.discussionId) {
                    discussions.remove(discussion);
                    break;
                }
            }
            Collections.sort(discussions);

        } else if (message.protocolId == GroupMessageId.DisMemberKick.getValue()) {
            GroupMemberKickContent memberKickContent = (GroupMemberKickContent) message.content;
            int loginId = SessionManager2.getInstance().getUserId();
            // The count is read only once. This holds because the loop breaks right after removing
            // or replacing the one matching entry.
            int listLen = getCount();
            for (int i = 0; i < listLen; i++) {
                Discussion discussion = discussions.get(i);
                if (discussion.discussionId == memberKickContent.groupid) {
                    // memberList holds the kicked ids. If the current user is among them the
                    // discussion is dropped; otherwise it is reloaded in place with set, keeping
                    // its position.
                    if (memberKickContent.memberList.contains(loginId)) {
                        discussions.remove(i);
                    } else {
                        ReturnMessage2 rm = DaoFactory.getDiscussionDAO().queryDiscussionById(memberKickContent.groupid);
                        if (rm.isSuccess()) {
                            discussions.set(i, (Discussion) rm.body);
                        }
                    }
                    break;
                }
            }
        } else if (message.protocolId == GroupMessageId.DisAvatarUpdate.getValue()) {
            GroupAvatarUpdateContent updateContent = (GroupAvatarUpdateContent) message.content;
            // No break: every entry with this id gets the new avatar URL.
            for (Discussion discussion : discussions) {
                if (discussion.discussionId == updateContent.groupid) {
                    discussion.avatarUrl = updateContent.avatar;
                }
            }
        }

        // 更新显示列表
        notifyDataSetChanged();
    }

    public void addDiscussions(List<Discussion> discussions) {
        if (this.discussions == null) {
            this.discussions = new ArrayList<Discussion>();
        }
        // Only the incoming batch is sorted before it is appended; the whole list is not
        // re-sorted. For example, existing [C, D] plus a batch [B, A] gives [C, D, A, B].
        Collections.sort(discussions == null ? new ArrayList<Discussion>(0) : discussions);
        this.discussions.addAll(discussions == null ? new ArrayList<Discussion>(0) : discussions);
        notifyDataSetChanged();
    }

    /**
     * 置顶某讨论组
     */
    public void pinToTop(int discussionId) {
        // Moves the match to index 0 without sorting, so the most recently pinned discussion comes
        // first. An unknown id changes nothing but still redraws.
        int nCount = discussions.size();
        for (int i = 0; i < nCount; i++) {
            if (discussions.get(i).discussionId == discussionId) {
                Discussion discussion = discussions.get(i);
                discussions.remove(i);
                discussion.sortKey = context.getString(R.string.project_team_need_follow);
                discussion.isTop = 1;
                discussions.add(0, discussion);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 取消置顶某讨论组
     */
    public void unpinFromTop(int discussionId) {
        int nCount = discussions.size();
        for (int i = 0; i < nCount; i++) {
            if (discussions.get(i).discussionId == discussionId) {
                Discussion discussion = discussions.get(i);
                discussions.remove(i);
                // The section is the upper-cased first pinyin character only when it is A to Z.
                // For example, "zhang" gives "Z", while "3d" or an empty pinyin gives "#", unlike
                // the rename branch, which takes any first character. The entry is appended and
                // the list re-sorted to place it.
                if (discussion.pinyin != null && !discussion.pinyin.equals("") && discussion.pinyin.substring(0, 1).toUpperCase().matches("[A-Z]")) {
                    discussion.sortKey = discussion.pinyin.substring(0, 1).toUpperCase();
                } else {
                    discussion.sortKey = "#";
                }
                discussion.isTop = 0;
                discussions.add(discussion);
                Collections.sort(discussions);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 删除某讨论组
     */
    public void removeDiscussion(int discussionId) {
        // Removes only the first match; the break stops iteration over the changed list.
        for (Discussion discussion : discussions) {
            if (discussion.discussionId == discussionId) {
                discussions.remove(discussion);
                break;
            }
        }
        Collections.sort(discussions);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public Discussion getDiscussion(int position) {
        // Returns null outside 0..getCount()-1, which also covers a cleared adapter.
        if (position < 0 || position >= getCount()) {
            return null;
        }

        return discussions.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DiscussionHolder itemHolder = null;
        if (convertView == null) {
            // Rows are inflated without a parent. The holder is stored under the R.id.tag_group
            // key rather than the default tag.
            convertView = LayoutInflater.from(context).inflate(this.layoutResId, null);
            itemHolder = new DiscussionHolder();

            itemHolder.headText = (TextView) convertView.findViewById(R.id.swipe_item_head_tv);
            itemHolder.headLayout = (RelativeLayout) convertView.findViewById(R.id.swipe_item_head);
            itemHolder.avatarArea = convertView.findViewById(R.id.common_avatar_area);
            itemHolder.portraitImage = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
            itemHolder.groupAvatar = convertView.findViewById(R.id.common_group_avatar);
            itemHolder.ownerAvatar = (ImageView) convertView.findViewById(R.id.group_owner_avatar);
            itemHolder.firstMemberAvatar = (ImageView) convertView.findViewById(R.id.group_first_member_avatar);
            itemHolder.nameText = (TextView) convertView.findViewById(R.id.contact_group_item_tv);
            itemHolder.countText = (TextView) convertView.findViewById(R.id.contact_group_item_count_tv);
            itemHolder.topBtn = (Button) convertView.findViewById(R.id.delBtn);
            convertView.setTag(R.id.tag_group, itemHolder);
        } else {
            itemHolder = (DiscussionHolder) convertView.getTag(R.id.tag_group);
            itemHolder.nameText.setText("");
            // Recycled rows get their name width reset before rebinding.
            itemHolder.nameText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemHolder.nameText.setLayoutParams(itemHolder.nameText.getLayoutParams());
        }

        Discussion discussion = getDiscussion(position);
        if (discussion != null) {
            String section = "";
            // The section is the upper-cased first character of sortKey, empty when sortKey is
            // null or empty, or the whole pinned label for a pinned row.
            if (discussion.sortKey != null && discussion.sortKey.length() > 0) {
                section = discussion.sortKey.substring(0, 1).toUpperCase();
            }
            if (context.getString(R.string.project_team_need_follow).equals(discussion.sortKey)) {
                section = discussion.sortKey;
            }

            // The header shows on the first row and wherever the section differs from the previous
            // row's. For example, a previous "B" and a current "C" shows "C".
            if (position == 0) {
                itemHolder.headLayout.setVisibility(View.VISIBLE);
                itemHolder.headText.setVisibility(View.VISIBLE);
                itemHolder.headText.setText(section);
            } else {
                Discussion lastDiscussion = getDiscussion(position - 1);
                // The previous row's section ignores the pinned label, so the first unpinned row
                // after pinned ones compares its letter with the label's first character.
                String lastSection = lastDiscussion.sortKey != null && lastDiscussion.sortKey.length() > 0 ? lastDiscussion.sortKey.substring(0, 1).toUpperCase() : "";

                // A pinned row is compared against its own sortKey, which always matches, so a
                // pinned row gets a header only at position 0.
                if (section.equals(context.getString(R.string.project_team_need_follow).equals(discussion.sortKey) ? discussion.sortKey : lastSection)) {
                    itemHolder.headLayout.setVisibility(View.GONE);
                    itemHolder.headText.setVisibility(View.GONE);
                } else {
                    itemHolder.headLayout.setVisibility(View.VISIBLE);
                    itemHolder.headText.setVisibility(View.VISIBLE);
                    itemHolder.headText.setText(section);
                }
            }

            // A single avatar shows only the portrait. Otherwise a comma-separated or null
            // avatarUrl shows the group composite, a single URL shows the portrait area, and
            // setMultiChatAvatar fills all three image views either way.
            if (discussion.hasSingleAvatar()) {
                itemHolder.avatarArea.setVisibility(View.VISIBLE);
                itemHolder.groupAvatar.setVisibility(View.GONE);
                AvatarUtil.setSingleAvatar(itemHolder.portraitImage, discussion.avatarUrl);
            } else {
                if (discussion.avatarUrl != null) {
                    if (discussion.avatarUrl.contains(",")) {
                        itemHolder.avatarArea.setVisibility(View.GONE);
                        itemHolder.groupAvatar.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.avatarArea.setVisibility(View.VISIBLE);
                        itemHolder.groupAvatar.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.avatarArea.setVisibility(View.GONE);
                    itemHolder.groupAvatar.setVisibility(View.VISIBLE);
                }
                AvatarUtil.setMultiChatAvatar(itemHolder.ownerAvatar, itemHolder.firstMemberAvatar, itemHolder.portraitImage, discussion.avatarUrl, discussion.discussionId);
            }

            itemHolder.nameText.setText(discussion.name);
            itemHolder.countText.setText("(" + discussion.memberCount + ")");

            // The swipe button offers the opposite of the current pin state.
            if (discussion.isTop == 1) {
                itemHolder.topBtn.setText(R.string.discussion_untop);
            } else {
                itemHolder.topBtn.setText(R.string.discussion_top);
            }

        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class DiscussionHolder {
        public TextView headText;
        public RelativeLayout headLayout;
        public View avatarArea;
        public ImageView portraitImage;
        public View groupAvatar;
        public ImageView ownerAvatar;
        public ImageView firstMemberAvatar;
        public TextView nameText;
        public TextView countText;
        public Button topBtn;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Every position reports section 0, and getSections returns null.
     */
    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Uses the application context, so the lookup does not depend on the context field. Pinned
     * rows match the up-arrow character, null or empty sortKeys match "#" and others match their
     * upper-cased first character. The first row whose character equals section is returned: for
     * example, section 'C' finds the first row whose sortKey starts with c or C. It returns -1
     * when no row matches.
     */
    @Override
    public int getPositionForSection(int section) {
        int count = discussions != null ? discussions.size() : 0;
        for (int i = 0; i < count; i++) {
            String pinyin = discussions.get(i).sortKey;
            if (MyApplication.getAppContext().getString(R.string.project_team_need_follow).equals(pinyin))
                pinyin = "\u2191";
            else if (pinyin == null || "".equals(pinyin)) {
                pinyin = "#";
            } else {
                pinyin = pinyin.substring(0, 1);
            }
            char c = pinyin.toUpperCase().charAt(0);
            if (c == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
