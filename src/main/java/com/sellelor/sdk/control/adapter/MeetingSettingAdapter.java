/*
 * Feeds a two-level expandable list of settings: the constructor creates one empty bucket per
 * group name, keyed by the name's index, and initData sorts each setting bean into the bucket
 * whose index equals its groudId. Group rows show the name at that index, with a top divider on
 * every header but the first. Child rows show the bean's title, detail text, optional error and
 * arrow drawables, and icon. The group count comes from the buckets, so groups exist only for the
 * names given to the constructor, and later beans must target one of those indexes. Row views are
 * recycled through holder objects stored as view tags.
 */
package com.sellelor.sdk.control.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.sellelor.sdk.control.R;
import com.sellelor.sdk.control.bean.Setting.SettingBaseBean;
import com.sellelor.sdk.control.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Meeting setting adapter
 */
public class MeetingSettingAdapter extends BaseExpandableListAdapter {

    /**
     * Holds the application context rather than the one passed in, and uses it to inflate rows and
     * to load colors and drawables.
     */
    private Context mContext = null;

    /**
     * Buckets must exist before initData runs, because initData skips any bean whose group index
     * has no bucket; with no group names, every bean is skipped and the list has zero groups.
     */
    public MeetingSettingAdapter(Context context, List<SettingBaseBean> settingBeans, List<String> groupNames) {
        mContext = context.getApplicationContext();
        if (!ListUtils.isEmpty(groupNames)) {
            int size = groupNames.size();
            for (int i = 0; i < size; i++) {
                // Every index gets an empty list up front, so keys 0 to size-1 are exactly what
                // getGroupCount counts and what initData looks up.
                setting.put(i, new ArrayList<SettingBaseBean>());
            }
            mGroupNameList.addAll(groupNames);
        }
        if (!ListUtils.isEmpty(settingBeans)) {
            initData(settingBeans);
        }
    }

    /**
     * Store data
     */
    private WeakHashMap<Integer, ArrayList<SettingBaseBean>> setting      = new WeakHashMap<>();
    private int                                              mLastGroup   = 0;
    /**
     * Name i labels bucket i, because getGroup and getGroupView index this list with the same
     * position that keys the buckets.
     */
    private List<String>                                     mGroupNameList = new ArrayList<>();

    /**
     * Initialize data
     * 
     * @param list
     *            Data items initialization
     */
    public void initData(List<SettingBaseBean> list) {
        // Appends beans in list order to their group's bucket, so a second call adds to the
        // existing children instead of replacing them.
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            SettingBaseBean itemSetting;
            ArrayList<SettingBaseBean> groupSetting;
            for (int i = 0; i < size; i++) {
                itemSetting = list.get(i);
                if (itemSetting != null) {
                    // With two group names, a bean with groudId 1 lands in the second group, while
                    // one with groudId 2 finds no bucket and is skipped, as is a null entry.
                    groupSetting = setting.get(itemSetting.groudId);
                    if (groupSetting != null) {
                        groupSetting.add(itemSetting);
                    }
                }
            }
        }
    }


    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupCount()
     */
    @Override
    public int getGroupCount() {
        // One group per bucket created in the constructor, even when that bucket holds no beans;
        // such a group still gets a header row.
        return setting.size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildrenCount(int)
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 only when there are no groups at all; otherwise it is the bucket size, which
        // getChildView also uses to find the last row.
        if (setting == null || setting.size() == 0)
            return 0;
        return setting.get(groupPosition).size();
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroup(int)
     */
    @Override
    public String getGroup(int groupPosition) {
        // With no names, every position yields an empty string instead of indexing an empty list.
        if (ListUtils.isEmpty(mGroupNameList)) {
            return "";
        }
        return mGroupNameList.get(groupPosition);
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupId(int)
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Caches the header's views so that a recycled convertView skips findViewById; it is stored as
     * the view's tag.
     */
    class GroupHolder {
        public TextView                txt;
        public View                    lineTop;
        public Space                   bottomPadding;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getGroupView(int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            // The view is inflated against the parent for its layout params but not attached,
            // since the list attaches the returned view itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gsdk_control_setting_group, parent, false);
            holder = new GroupHolder();
            holder.txt = (TextView) convertView.findViewById(R.id.txt);
            holder.lineTop = convertView.findViewById(R.id.line_top);
            holder.bottomPadding = (Space) convertView.findViewById(R.id.bottom_padding);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The first header has no top divider, so the list does not open with a line; later
        // headers set it back to visible, because recycled views keep their old visibility.
        if (groupPosition == 0) {
            holder.lineTop.setVisibility(View.GONE);
        } else {
            holder.lineTop.setVisibility(View.VISIBLE);
        }
        // With no names, only the text is cleared; the label visibility and the bottom spacer are
        // left as they are.
        if (ListUtils.isEmpty(mGroupNameList)) {
            holder.txt.setText("");
        } else {
            holder.txt.setVisibility(View.VISIBLE);
            String groupName = mGroupNameList.get(groupPosition);
            // An empty name collapses the label, so the header takes no text space.
            if (TextUtils.isEmpty(groupName)) {
                holder.txt.setVisibility(View.GONE);
                holder.txt.setText("");
            } else {
                holder.txt.setVisibility(View.VISIBLE);
                holder.txt.setText(mGroupNameList.get(groupPosition));
            }
            // The bottom spacer is dropped only for a nameless first group, so the list starts
            // right at that group's children; every other header keeps the gap.
            if ((groupPosition == 0) && TextUtils.isEmpty(groupName)) {
                holder.bottomPadding.setVisibility(View.GONE);
            } else {
                holder.bottomPadding.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChild(int, int)
     */
    @Override
    public SettingBaseBean getChild(int groupPosition, int childPosition) {
        // Returns null for a group with no children; for a non-empty group, childPosition has to
        // fall inside its bucket.
        List<SettingBaseBean> list = setting.get(groupPosition);
        if (list!=null&&list.size()>0) {

            return setting.get(groupPosition).get(childPosition);
        }
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildId(int, int)
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Caches the child row's views; it is stored as the row's tag and reused whenever convertView
     * is recycled.
     */
    public class MeetingSettingItemHolder {
        TextView                       title         = null;
        TextView                       title_detail  = null;
        ImageView                      icon          = null;
        ImageView                      righArrow     = null;
        View                           line          = null;
        View lineBottom = null;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#getChildView(int, int, boolean, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        MeetingSettingItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.gsdk_control_meeting_setting_item, parent,
                    false);
            holder = new MeetingSettingItemHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.title_detail = (TextView) convertView.findViewById(R.id.title_detail);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.righArrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.line = convertView.findViewById(R.id.line);
            holder.lineBottom = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (MeetingSettingItemHolder) convertView.getTag();
        }
        // The bean is read only when the bucket is non-empty; without a bean, nothing below runs
        // and the row keeps what it showed last.
        ArrayList<SettingBaseBean> list = setting.get(groupPosition);
        SettingBaseBean settingBeanInfo = null;
        if (list.size() > 0) {

            settingBeanInfo = (SettingBaseBean) list.get(childPosition);
        }
        if (null != settingBeanInfo) {
            // Colors, texts and drawables are all set again on every bind, because a recycled row
            // may come from any other position.
            holder.title.setTextColor(Color.BLACK);
            holder.title.setText(settingBeanInfo.title);
            // 到期时间详情提醒
            if(groupPosition == 0 && childPosition == 1) {
                holder.title_detail.setText(R.string.gsdk_control_about_to_expire);
            }
            // The detail is cleared when the bean has none, so a reused row does not show another
            // setting's text.
            if (!TextUtils.isEmpty(settingBeanInfo.detailTitle)) {
                holder.title_detail.setText(settingBeanInfo.detailTitle);
            } else {
                holder.title_detail.setText("");
            }
            Drawable errDrawable = null;
            // An error detail turns red with an alert icon at its start; otherwise it turns dark
            // gray with no drawables. errDrawable is kept so that the arrow step below can leave
            // it on the left.
            if (settingBeanInfo.isDetailTitleHaveError) {
                holder.title_detail.setTextColor(ContextCompat.getColor(mContext, R.color.gsdk_control_red));
                errDrawable = ContextCompat.getDrawable(mContext, R.drawable.gsdk_control_alert_err);
                // setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws nothing
                // without explicit bounds, so the drawable is sized to its minimum width and
                // height.
                errDrawable.setBounds(0, 0, errDrawable.getMinimumWidth(), errDrawable.getMinimumHeight());
                holder.title_detail.setCompoundDrawablePadding(10);
                holder.title_detail.setCompoundDrawables(errDrawable, null, null, null);
            } else {
                holder.title_detail.setTextColor(ContextCompat.getColor(mContext, R.color.gsdk_control_dark_gray));
                holder.title_detail.setCompoundDrawables(null, null, null, null);

            }
            // Either branch sets all four drawables again: errDrawable stays at the start, and the
            // arrow is added at the end only when isRighArrow is set, with the padding then raised
            // to 20.
            if (settingBeanInfo.isRighArrow) {
                Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.gsdk_control_setting_arrow);
                mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
                holder.title_detail.setCompoundDrawablePadding(20);
                holder.title_detail.setCompoundDrawables(errDrawable, null, mDrawable, null);
            } else {
                holder.title_detail.setCompoundDrawables(errDrawable, null, null, null);
            }
            // A positive resource id shows the icon; zero or a negative id hides it as GONE, so
            // rows without an icon leave no gap.
            if (settingBeanInfo.iconResourceId > 0) {
                holder.icon.setImageResource(settingBeanInfo.iconResourceId);
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            
            // The separator is hidden under the last child of each group. For example, in a group
            // of 3, childPosition 2 gives 3 == 2 + 1, so that row has no line.
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }

            // The bottom line appears only under the last child of the last group, closing off the
            // whole list; every other row hides it.
            if (getChildrenCount(groupPosition) == childPosition + 1) {
                if (groupPosition + 1 == getGroupCount()) {
                    holder.lineBottom.setVisibility(View.VISIBLE);
                } else {
                    holder.lineBottom.setVisibility(View.GONE);
                }
            } else {
                holder.lineBottom.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#hasStableIds()
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /* (non-Javadoc)
     * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver child click events for every child row.
        return true;
    }

}
