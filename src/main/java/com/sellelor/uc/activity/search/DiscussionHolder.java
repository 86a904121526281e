/*
 * Renders one group conversation as a search result row. bindView picks an avatar style by type
 * (discussion, channel or project), highlights the name against the stored keyword, and shows a
 * member count from the local discussion DAO. When that count is unavailable it falls back to the
 * count carried on the Discussion. The layout has a single-avatar area and a two-image group area,
 * and each branch sets which one is visible. createView must run before bindView.
 */
package com.sellelor.uc.activity.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.TextHighlighter;
import com.sellelor.uc.biz.contact.Discussion;

public class DiscussionHolder implements ItemRenderer<Discussion> {
    public boolean compactMode;

    public View singleAvatarArea;
    public ImageView portraitView;
    public View groupAvatarArea;
    public ImageView firstMemberView;
    public ImageView ownerAvatarView;
    public TextView nameView;
    public TextView countView;
    private String keyword;

    public DiscussionHolder(boolean compactMode) {
        this.compactMode = compactMode;
    }

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.addressbook_search_discussion_item, null);
        singleAvatarArea = view.findViewById(R.id.common_avatar_area);
        portraitView = (ImageView) view.findViewById(R.id.common_portrait_iv);
        groupAvatarArea = view.findViewById(R.id.common_group_avatar);
        ownerAvatarView = (ImageView) view.findViewById(R.id.group_owner_avatar);
        firstMemberView = (ImageView) view.findViewById(R.id.group_first_member_avatar);
        nameView = (TextView) view.findViewById(R.id.contact_group_item_tv);
        countView = (TextView)view.findViewById(R.id.contact_group_item_count_tv);
        view.setTag(this);
        return view;
    }

    @Override
    public void setItem(Discussion item) {
    }

    @Override
    public void bindView(Context context, Discussion discussion) {
        // The types are checked in this order and only the first match applies. A discussion of
        // none of the three types keeps its avatar areas as an earlier bind left them.
        if (discussion.isDiscussionType()){
            singleAvatarArea.setVisibility(View.VISIBLE);
            groupAvatarArea.setVisibility(View.GONE);
            AvatarUtil.setProjectAvatar(portraitView, discussion.avatarUrl);
        }else if(discussion.isChannelType()){
            //多人聊天
            if (discussion.avatarUrl != null) {
                // A comma makes the value a list, so "a,b" shows the group area while "a" shows
                // the single one. The helper gets all three image views either way.
                if(discussion.avatarUrl.contains(",")){
                    singleAvatarArea.setVisibility(View.GONE);
                    groupAvatarArea.setVisibility(View.VISIBLE);
                }else{
                    //头像由单人头像构成
                    singleAvatarArea.setVisibility(View.VISIBLE);
                    groupAvatarArea.setVisibility(View.GONE);
                }
                AvatarUtil.setMultiChatAvatar(ownerAvatarView, firstMemberView, portraitView, discussion.avatarUrl, discussion.discussionId);
            }
        }else if (discussion.isProjectType()){
            //协作组
            singleAvatarArea.setVisibility(View.VISIBLE);
            groupAvatarArea.setVisibility(View.GONE);
            AvatarUtil.setCloudGroupAvatar(portraitView, discussion.avatarUrl);
        }
        TextHighlighter.highlight(nameView, discussion.name, keyword);

        // The DAO is queried on every bind; the result is not cached on the holder.
        int memberCount = getMemberCount(discussion.discussionId);
        String count;
        //普通人数
        if (memberCount <= 0){
            count = String.format(context.getString(R.string.contact_count_2), discussion.count);
        }else{
            count = String.format(context.getString(R.string.contact_count_2), memberCount);
        }

        countView.setText(count);
    }
    
    /**
     * Counts members as the length of the int array in a successful DAO reply, and returns 0 for
     * any failed reply.
     */
    private static int getMemberCount(int discussionId) {
        ReturnMessage2 msg = DaoFactory.getDiscussionDAO().queryDiscussionMembers(discussionId);
        if (msg.isSuccess()) {
            return ((int[]) msg.body).length;
        }
        
        return 0;
    }
    
    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
