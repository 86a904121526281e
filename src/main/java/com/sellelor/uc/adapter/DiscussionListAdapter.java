/*
 * Renders a sorted list of Discussion objects as list rows with letter section headers, single or
 * group avatars, member counts and, in multi-select mode, a three-state check box. Callers feed
 * rows through appendDiscussions, which sorts the list and rebuilds checkStates from two sources:
 * the constructor's id array (state 2) and the shared SelectedDataStore (state 1). getView reads
 * checkStates by row position, so checkStates must have the same length and order as discussions.
 * getPositionForSection lets an index bar jump to the first row of a letter, and clear releases
 * the list, the states and the context.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.select.SelectedDataStore;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.db.DiscussionDAO;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.biz.contact.Discussion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DiscussionListAdapter extends ArrayAdapter implements SectionIndexer
{
    /**
     * Used to inflate rows and read string resources in getView; clear sets it to null.
     */
    private Context context;
    /**
     * Fixed for the adapter's life, so every recycled row has the same layout and check box use.
     */
    private boolean multiSelect;
    /**
     * Null until the first append and again after clear; getCount and getDiscussion treat null as
     * empty.
     */
    private List<Discussion> discussions;
    
    /**
     * Ids that are drawn as preselected (state 2); a null array matches nothing.
     */
    private int[] selectedIds;
    /**
     * Parallel to discussions, one entry per row; replaced whenever the check states are rebuilt.
     */
    private List<Integer> checkStates = new ArrayList<Integer>();
    private DiscussionDAO discussionDAO;
    
    /**
     * Goes through getDiscussion, so an out-of-range position returns null; ArrayAdapter's own
     * item list is never filled here.
     */
    @Override
    public Object getItem(int position)
    {
        return getDiscussion(position);
    }
    
    /**
     * Ids are plain positions, so an id can point at another discussion after appendDiscussions
     * re-sorts.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    
    /**
     * Returns -1 for null or a discussion not in the list; any other type fails the cast.
     */
    @Override
    public int getPosition(Object item)
    {
        return indexOfDiscussion((Discussion)item);
    }
    
    public DiscussionListAdapter(Context context, int textViewResourceId, boolean multiSelect, int[] ids)
    {
        super(context, textViewResourceId);
        this.context = context;
        discussionDAO = DaoFactory.getDiscussionDAO();
        this.multiSelect = multiSelect;
        selectedIds = ids;
    }
    
    /**
     * A null argument adds nothing, but the list is still sorted, the states rebuilt and the view
     * notified.
     */
    public void appendDiscussions(List<Discussion> moreDiscussions)
    {
        if (null == discussions)
        {
            discussions = new ArrayList<Discussion>();
        }
        
        discussions.addAll((null != moreDiscussions) ? moreDiscussions : (new ArrayList<Discussion>(0)));
        
        // Sorting moves rows, so the old checkStates indexes would no longer match. The rebuild
        // that follows restores user checks (state 1) from the shared selected store.
        Collections.sort(discussions);
        
        refreshCheckStates();
        
        notifyDataSetChanged();
    }
    
    // Check states: 0 = not selected, 1 = selected, 2 = preselected (read-only)
    public void refreshCheckStates()
    {
        if (null != discussions)
        {
            // Preselected wins: an id that is in both the array and the store gets 2. Changes made
            // with setChecked or setUnchecked are lost here unless the store reflects them.
            int length = discussions.size();
            
            checkStates = new ArrayList<Integer>(length);
            for (int i = 0; i < length; ++i)
            {
                Discussion discussion = discussions.get(i);
                if (isSelectedId(discussion.discussionId))
                {
                    // The new list starts empty and i equals its size, so add(i, x) appends.
                    checkStates.add(i, 2);
                }
                else if (isInSelectedStore(discussion.discussionId))
                {
                    checkStates.add(i, 1);
                }
                else
                {
                    checkStates.add(i, 0);
                }
            }
        }
    }
    
    public boolean isSelectedId(int id)
    {
        boolean res = false;
        // Linear scan over the id array, once per row during a rebuild.
        int length = (null != selectedIds) ? selectedIds.length : 0;
        for (int i = 0; i < length; ++i)
        {
            if (id == selectedIds[i])
            {
                res = true;
                break;
            }
        }
        return res;
    }
    
    /**
     * Does not call the superclass or notify; afterwards getCount is 0 and indexOfDiscussion
     * returns -1, so setChecked and setUnchecked do nothing.
     */
    @Override
    public void clear()
    {
        if (null != discussions)
        {
            discussions.clear();
            discussions = null;
        }
        checkStates = null;
        context = null;
    }
    
    /**
     * Matches by Discussion.equals; an absent discussion is ignored. No notify happens, so the
     * caller must refresh the list to redraw.
     */
    public void setUnchecked(Discussion discussion)
    {
        int index = indexOfDiscussion(discussion);
        if (index >= 0)
        {
            checkStates.set(index, 0);
        }
    }
    
    /**
     * Same lookup as setUnchecked; marks the row as user-selected (1).
     */
    public void setChecked(Discussion discussion)
    {
        int index = indexOfDiscussion(discussion);
        if (index >= 0)
        {
            checkStates.set(index, 1);
        }
    }
    
    @Override
    public int getCount()
    {
        int ret = 0;
        
        if (null != discussions)
        {
            ret = discussions.size();
        }
        return ret;
    }
    
    /**
     * Bounds check means a negative or past-the-end position yields null.
     */
    public Discussion getDiscussion(int position)
    {
        Discussion ret = null;
        
        if ((position >= 0) && (position < getCount()))
        {
            ret = discussions.get(position);
        }
        return ret;
    }
    
    /**
     * Cached views for one row, stored on the row under the tag_group key.
     */
    public static class ViewHolder
    {
        public TextView headText;
        public RelativeLayout headLayout;
        
        public View avatarArea;
        public ImageView portraitView;
        
        public View groupAvatarArea;
        
        public ImageView ownerAvatar;
        public ImageView firstMemberAvatar;
        
        public TextView nameText;
        public TextView countText;
        
        public CheckBox checkBox;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        ViewHolder holder = null;
        Discussion discussion = getDiscussion(position);
        if (null == convertView)
        {
            holder = new ViewHolder();
            // The check box exists only in the multi-select layout, so it stays null otherwise and
            // is read only when multiSelect is true.
            if (multiSelect)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.project_team_multi_select_items, null);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_ck);
            }
            else
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.addressbook_discussion_items, null);
            }
            
            holder.headText = (TextView)convertView.findViewById(R.id.swipe_item_head_tv);
            holder.headLayout = (RelativeLayout)convertView.findViewById(R.id.swipe_item_head);
            
            holder.avatarArea = convertView.findViewById(R.id.common_avatar_area);
            holder.portraitView = (ImageView)convertView.findViewById(R.id.common_portrait_iv);
        	
            holder.groupAvatarArea = convertView.findViewById(R.id.common_group_avatar);
            holder.ownerAvatar = (ImageView)convertView.findViewById(R.id.group_owner_avatar);
            holder.firstMemberAvatar = (ImageView)convertView.findViewById(R.id.group_first_member_avatar);
            
            holder.nameText = (TextView)convertView.findViewById(R.id.contact_group_item_tv);
            holder.countText = (TextView)convertView.findViewById(R.id.contact_group_item_count_tv);
            convertView.setTag(R.id.tag_group, holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag(R.id.tag_group);
            // Reset the recycled name view's text and width
            holder.nameText.setText("");
            holder.nameText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.nameText.setLayoutParams(holder.nameText.getLayoutParams());
        }
        
        if (null != discussion)
        {
            // Header text is the first character of sortKey, upper-cased, or "" for a null or
            // empty key; the need-follow key is used whole.
            String tagName = (discussion.sortKey != null && discussion.sortKey.length() > 0)
                    ? discussion.sortKey.substring(0, 1).toUpperCase()
                    : "";
            if (context.getString(R.string.project_team_need_follow).equals(discussion.sortKey))
            {
                tagName = discussion.sortKey;
            }
            // A header shows on row 0 and wherever the tag differs from the previous row's. Keys
            // "apple", "Avocado", "bob" give tags A, A, B, so headers appear on rows 0 and 2.
            if (position == 0)
            {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.headText.setVisibility(View.VISIBLE);
                holder.headText.setText(tagName);
            }
            else
            {
                // position - 1 is in range here, so prevDiscussion is not null.
                Discussion prevDiscussion = getDiscussion(position - 1);
                String prevTagName =
                        (prevDiscussion.sortKey != null && prevDiscussion.sortKey.length() > 0)
                                ? prevDiscussion.sortKey.substring(0, 1).toUpperCase()
                                : "";
                // For a need-follow row the tag is compared with its own key, which always
                // matches, so such a row shows a header only at position 0.
                if (tagName.equals(context.getString(R.string.project_team_need_follow).equals(discussion.sortKey)
                        ? discussion.sortKey
                        : prevTagName))
                {
                    holder.headLayout.setVisibility(View.GONE);
                    holder.headText.setVisibility(View.GONE);
                }
                else
                {
                    holder.headLayout.setVisibility(View.VISIBLE);
                    holder.headText.setVisibility(View.VISIBLE);
                    holder.headText.setText(tagName);
                }
            }
            
            // Discussion-type rows use a single project avatar. Other rows switch to the group
            // area when avatarUrl is null or holds a comma.
            if (discussion.isDiscussionType())
            {
                holder.avatarArea.setVisibility(View.VISIBLE);
                holder.groupAvatarArea.setVisibility(View.GONE);
                
                AvatarUtil.setProjectAvatar(holder.portraitView, discussion.avatarUrl);
            }
            else
            {
                if (discussion.avatarUrl != null)
                {
                    if (discussion.avatarUrl.contains(","))
                    {
                        holder.avatarArea.setVisibility(View.GONE);
                        holder.groupAvatarArea.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        holder.avatarArea.setVisibility(View.VISIBLE);
                        holder.groupAvatarArea.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holder.avatarArea.setVisibility(View.GONE);
                    holder.groupAvatarArea.setVisibility(View.VISIBLE);
                }
                // Receives all three image views whichever area is visible.
                AvatarUtil.setMultiChatAvatar(holder.ownerAvatar, holder.firstMemberAvatar, holder.portraitView,
                        discussion.avatarUrl, discussion.discussionId);
            }
            holder.nameText.setText(discussion.name);
            // Shown in parentheses, e.g. a member count of 5 gives "(5)".
            holder.countText.setText("(" + discussion.memberCount + ")");
            
            if (multiSelect)
            {
                // Assumes refreshCheckStates ran after the last change to discussions; otherwise
                // the position may be missing from checkStates.
                int checkState = checkStates.get(position);
                switch (checkState)
                {
                    case 0:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_not_checked);
                        holder.checkBox.setChecked(false);
                        break;
                    
                    case 1:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_checked);
                        holder.checkBox.setChecked(true);
                        break;
                    
                    case 2:
                        holder.checkBox.setBackgroundResource(R.drawable.app_radio_default_checked);
                        holder.checkBox.setChecked(true);
                        break;
                    
                }
            }
            
        }
        
        return convertView;
    }
    
    public int indexOfDiscussion(Discussion discussion)
    {
        int ret = -1;
        
        if (null != discussion)
        {
            // Uses Discussion.equals, so an equal copy is found as well as the same object.
            ret = (null != discussions) ? discussions.indexOf(discussion) : -1;
        }
        return ret;
    }
    
    /**
     * Scans the shared store on each call and skips non-Discussion entries; a rebuild therefore
     * costs rows times selected objects.
     */
    public boolean isInSelectedStore(int id)
    {
        boolean ret = false;
        
        List selList = SelectedDataStore.getInstance().getSelectedObjects();
        if (CollectionUtil.isEmpty(selList))
        {
            ret = false;
        }
        else
        {
            for (Object obj : selList)
            {
                if (obj instanceof Discussion)
                {
                    Discussion sel = (Discussion)obj;
                    if (sel.discussionId == id)
                    {
                        ret = true;
                        break;
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Returning false makes the ListView ask isEnabled for each row instead of assuming all rows
     * are enabled.
     */
    @Override
    public boolean areAllItemsEnabled()
    {
        return false;
    }
    
    @Override
    public int getPositionForSection(int sectionIndex)
    {
        int length = (discussions != null) ? discussions.size() : 0;
        for (int i = 0; i < length; i++)
        {
            Discussion discussion = discussions.get(i);
            String tagName = discussion.sortKey;
            // Reads strings through the application context, so this still works after clear has
            // set the adapter's context to null.
            if (MyApplication.getAppContext().getString(R.string.project_team_need_follow).equals(tagName))
            {
                tagName = "\u2191";
            }
            else
            {
                tagName = (tagName != null && !"".equals(tagName)) ? tagName.substring(0, 1) : "#";
            }
            if (tagName.toUpperCase().charAt(0) == sectionIndex)
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * Every position reports section 0, and getSections returns null, so the index only maps
     * sections to positions.
     */
    @Override
    public int getSectionForPosition(int position)
    {
        return 0;
    }
    
    @Override
    public Object[] getSections()
    {
        return null;
    }
}
