/*
 * Renders a group's member list in one ListView that mixes four kinds of items, classified by
 * runtime class in getItemViewType: MemberInfo rows, a List of HighLevelTag as the tag summary
 * row, a String as a thin divider, and an Integer as a horizontal line. getView reuses views by
 * that type and binds each one. Member rows show an owner, left-group or deletable state worked
 * out from ownerId, editable, sortOrder and the logged-in user; delete taps pass through
 * PositionClickListener to deleteListener. The tag row toggles a single adapter-wide tagsExpanded
 * flag that fillTags and the toggle listener share. Callers hand in data with setItems and must
 * then call notifyDataSetChanged themselves.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.activity.select.SpanClickMovementMethod;
import com.sellelor.uc.activity.select.TagImageSpan;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DeviceUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.biz.contact.ContacterManager;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.HighLevelTag;
import com.sellelor.uc.biz.contact.MemberInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 成员列表适配器
 */
public class MemberListAdapter extends ArrayAdapter<Object> {
    /**
     * These four values must stay 0 to 3: getView switches on the literals 0 to 3, not on these
     * fields.
     */
    private final int typeMember;//人
    private final int typeTag;//成员标签
    private final int typeDivider;//分隔线
    private final int typeLine;//画一横线
    private Context context;
    /**
     * Held by reference as passed to setItems; removeMember removes from the caller's list itself.
     */
    private List<Object> items;
    private int mode;

    private LayoutInflater inflater;
    private boolean editable;// 是否可删除成员
    private PositionCallback deleteListener;// 删除成员时的回调函数
    /**
     * Read once from the session at construction; it decides which member row cannot delete
     * itself.
     */
    private int currentUserId = 0;
    private int whiteColor;// 白色
    private int greyColor;// 灰色
    private int ownerId;

    /**
     * Shown in the tag row's count text; set independently of items, so it may differ from the
     * number of MemberInfo rows.
     */
    private int memberCount;// 成员总数

    /**
     * One flag for the whole adapter, not per row; fillTags sets it and the toggle listener clears
     * it.
     */
    private boolean tagsExpanded;

    private OnFinishListener itemListener;


    // 成员列表初始化
    public MemberListAdapter(Context context, int resId, int mode, boolean editable, int ownerId) {
        super(context, resId);
        this.typeMember = 0x00;
        this.typeTag = 0x01;//成员标签
        this.typeDivider = 0x02;
        this.typeLine = 0x03;

        this.context = context;
        this.mode = mode;
        this.ownerId = ownerId;
        this.editable = editable;
        // With notify-on-change off, ArrayAdapter's add and remove do not refresh the list;
        // refreshes come only from explicit notifyDataSetChanged calls.
        setNotifyOnChange(false);
        inflater = LayoutInflater.from(this.context);
        currentUserId = SessionManager2.getInstance().getUserId();

        whiteColor = this.context.getResources().getColor(R.color.white);
        greyColor = this.context.getResources().getColor(R.color.base_bg_dark_grey);
    }

    @Override
    public int getCount() {
        // Returns 0 before setItems is called, so the list can be shown empty without a null check
        // elsewhere.
        return (items != null) ? items.size() : 0;
    }

    /**
     * Does not refresh; call notifyDataSetChanged after this.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof MemberInfo) {
            return typeMember;
        } else if (object instanceof List) {
            return typeTag;
        } else if (object instanceof String) {
            return typeDivider;
        } else if (object instanceof Integer) {
            return typeLine;
        }
        // Any other class falls back to the member type, and getView then casts it to MemberInfo,
        // so items must be one of the four classes.
        return typeMember;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four distinct values returned above, because ListView keeps a separate
        // recycle pool per type.
        return 4;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * Removes only the first MemberInfo with this userId; breaking right after the removal keeps
     * the index loop valid. The refresh runs even if nothing matched.
     */
    public void removeMember(int userId) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof MemberInfo) {
                if (((MemberInfo) object).userId == userId) {
                    items.remove(i);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 是否允许item点击
     */
    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each position instead of assuming every
        // row is enabled.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            // 成员条目
            case 0:
                MemberViewHolder memberViewHolder = null;
                if (convertView == null) {
                    memberViewHolder = new MemberViewHolder();
                    convertView = inflater.inflate(R.layout.chat_member_item, null);
                    memberViewHolder.avatarIv = convertView.findViewById(R.id.chat_member_avatar_iv);
                    memberViewHolder.nameTv = convertView.findViewById(R.id.chat_member_name_tv);
                    memberViewHolder.positionTv = convertView.findViewById(R.id.chat_position_tv);
                    memberViewHolder.deptNameTv = convertView.findViewById(R.id.chat_dept_name_tv);
                    memberViewHolder.deleteIv = convertView.findViewById(R.id.delete_iv);
                    memberViewHolder.ownerTagIv = convertView.findViewById(R.id.chat_member_owner_tag_iv);
                    // Hidden once at creation; bindMember never shows it again.
                    memberViewHolder.ownerTagIv.setVisibility(View.INVISIBLE);
                    memberViewHolder.deleteLayout = convertView.findViewById(R.id.delLayout);
                    memberViewHolder.memberInfoArea = convertView.findViewById(R.id.member_info_area);
                    memberViewHolder.avatarLayout = convertView.findViewById(R.id.avatar_ly);
                    // 添加删除操作监听
                    memberViewHolder.deleteClickIv = convertView.findViewById(R.id.delete_iv);
                    memberViewHolder.statusTv = convertView.findViewById(R.id.status);
                    // Stored under a key here while the tag row uses the plain tag; views are
                    // recycled only within their type, so each getTag call finds its own holder.
                    convertView.setTag(R.id.tag_member, memberViewHolder);
                } else {
                    memberViewHolder = (MemberViewHolder) convertView.getTag(R.id.tag_member);
                }
                bindMember(convertView, memberViewHolder,(MemberInfo) getItem(position), position);
                break;
            // 标签条目
            case 1:
                TagViewHolder tagViewHolder;
                if (convertView == null) {
                    tagViewHolder = new TagViewHolder();
                    convertView = inflater.inflate(R.layout.member_list_high_level_item, null);
                    tagViewHolder.countTv = convertView.findViewById(R.id.count);
                    tagViewHolder.seeTagTv = convertView.findViewById(R.id.see_tag);
                    tagViewHolder.tagContainer = convertView.findViewById(R.id.tag_ll);
                    tagViewHolder.arrowIv = convertView.findViewById(R.id.arrow);
                    convertView.setTag(tagViewHolder);
                    convertView.setEnabled(false);
                } else {
                    tagViewHolder = (TagViewHolder) convertView.getTag();
                }

                // Example: memberCount 12 is formatted into uc_member_tag_members.
                tagViewHolder.countTv.setText(context.getString(R.string.uc_member_tag_members, memberCount));
                final List<HighLevelTag> tags = (List<HighLevelTag>) getItem(position);

                // New listeners are made on each bind so they capture this row's holder and its
                // current tag list.
                tagViewHolder.seeTagTv.setOnClickListener(createTagToggleListener(tagViewHolder, tags));
                tagViewHolder.arrowIv.setOnClickListener(createTagToggleListener(tagViewHolder, tags));

                // When already expanded, the tags are rebuilt on every bind so a new or recycled
                // tag row shows them.
                if (tagsExpanded) {
                    fillTags(tagViewHolder.tagContainer, tags);
                }
                break;
            // 分隔线
            case 2:
                if (convertView == null) {
                    // Divider rows are a plain View 0.5 dp high with no holder, since nothing in
                    // them changes per position.
                    convertView = new View(context);
                    convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DeviceUtil2.dp2px(context, 0.5f)));
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.base_divider_bg_grey));
                }
                break;
            // 横线
            case 3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.line, null);
                }
                break;
        }
        return convertView;
    }

    @NonNull
    private View.OnClickListener createTagToggleListener(final TagViewHolder tagViewHolder, final List<HighLevelTag> tags) {
        return new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // An empty or null tag list only shows a toast and leaves tagsExpanded as it was.
                if (tags == null || tags.isEmpty()) {
                    DialogUtil2.showToast(context.getString(R.string.uc_member_no_tag), false);
                } else {
                    if (tagsExpanded) {
                        tagViewHolder.tagContainer.removeAllViews();
                        tagsExpanded = false;
                        tagViewHolder.arrowIv.setImageResource(R.drawable.uc_blue_arrow_down_icon);
                    } else {
                        tagViewHolder.arrowIv.setImageResource(R.drawable.uc_blue_arrow_up_icon);
                        // fillTags sets tagsExpanded to true itself, so this branch does not.
                        fillTags(tagViewHolder.tagContainer, tags);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * 加载成员标签
     */
    private void fillTags(LinearLayout tagContainer, List<HighLevelTag> tags) {
        // Clearing first keeps repeated binds while expanded from adding the same tags twice.
        tagContainer.removeAllViews();
        tagsExpanded = true;
        LinearLayout layout_lv;
        TextView tagTitleTv;
        String tagName;

        int selfId = currentUserId;
        int _ownerId = ownerId;

        for (HighLevelTag tag : tags) {
            layout_lv = (LinearLayout) inflater.inflate(R.layout.selected_high_level_item_tag_item, null);
            tagTitleTv = (TextView) layout_lv.findViewById(R.id.tag_title_tv);
            tagTitleTv.setText(tag.name + ":");
            // measure(0, 0) measures with unspecified size so getMeasuredWidth returns the title's
            // natural width before layout; createSpan then receives that width plus 50 dp.
            tagTitleTv.measure(0, 0);
            TextView tagValueTv = (TextView) layout_lv.findViewById(R.id.tag_value_tv);
            tagValueTv.setMovementMethod(new SpanClickMovementMethod());
            for (HighLevelTag.Value value : tag.values) {
                tagName = value.name;
                // Values with a null name are skipped and add nothing to the text.
                if (tagName != null) {
                    TagImageSpan imgSpan = TagImageSpan.createSpan(context, tagName, R.color.light_blue, false,
                            null, tagTitleTv.getMeasuredWidth() +
                                    (DeviceUtil2.dp2px(MyApplication.getAppContext(), 50)));
                    // Attaches the HighLevelTag.Value to its span so a click on the span can be
                    // traced back to the value.
                    imgSpan.setTag(value);

                    SpannableString spanStr = new SpannableString(tagName);
                    // Each name gets its own span covering exactly its characters;
                    // EXCLUSIVE_EXCLUSIVE keeps text appended next to it out of the span.
                    spanStr.setSpan(imgSpan, 0, tagName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tagValueTv.append(spanStr);
                }
            }
            tagContainer.addView(layout_lv);
        }
    }

    /**
     * 加载成员item
     */
    private void bindMember(View view, MemberViewHolder contact,MemberInfo memberInfo,int position) {
        // 标注群主
        if (memberInfo.userId == ownerId) {
            contact.statusTv.setText(context.getString(R.string.uc_group_owner_title));
            contact.statusTv.setVisibility(View.VISIBLE);
            contact.statusTv.setTextColor(context.getResources().getColor(R.color.base_comments_text_color));
            contact.statusTv.setBackgroundColor(context.getResources().getColor(R.color.base_tab_bg_grey));
            // 置灰 且 不可点击，
            contact.deleteIv.setVisibility(View.GONE);
            contact.deleteClickIv.setOnClickListener(null);
            view.setEnabled(false);
            view.setBackgroundColor(greyColor);
        } else if (!editable || memberInfo.sortOrder == 2) {
            // 当前登录用户不是管理群组，则不能删除；已经离开群的成员，也不能删除
            contact.deleteIv.setVisibility(View.GONE);
            contact.deleteClickIv.setOnClickListener(null);
            view.setEnabled(false);
            // 已删除的成员，置成置灰并且不可点击
            if (memberInfo.sortOrder == 2) {
                view.setBackgroundColor(greyColor);
                // 如果是已退出群，添加标识
                if (memberInfo.role == 1) {
                    contact.statusTv.setText(context.getString(R.string.uc_group_has_quit));
                    contact.statusTv.setVisibility(View.VISIBLE);
                    contact.statusTv.setTextColor(context.getResources().getColor(R.color.common_search_text_color));
                    contact.statusTv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    contact.statusTv.setVisibility(View.GONE);
                }
            } else {
                contact.statusTv.setVisibility(View.GONE);
                view.setBackgroundColor(whiteColor);
            }
        } else {
            // 自己不可删除自己
            if (memberInfo.userId != currentUserId) {
                contact.deleteIv.setVisibility(View.VISIBLE);
                // Position and deleteListener are captured at bind time, so rows bound before
                // setDeleteListener keep a null callback until they are bound again.
                contact.deleteClickIv.setOnClickListener(new PositionClickListener(position, deleteListener));
                view.setEnabled(true);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the user's own row lines
                // up with deletable rows.
                contact.deleteIv.setVisibility(View.INVISIBLE);
                contact.deleteClickIv.setOnClickListener(null);
                view.setEnabled(false);
            }

            contact.statusTv.setVisibility(View.GONE);
            view.setBackgroundColor(whiteColor);
        }
        // A missing realName is filled from the local contact store and written back into the
        // MemberInfo, so later binds of the same object skip the lookup.
        if (TextUtils.isEmpty(memberInfo.realName)) {
            // 从本地取
            Contacter contacter = ContacterManager.getInstance().getContacterFromLocal(memberInfo.userId);
            if (contacter != null) {
                memberInfo.realName = contacter.realName;
                memberInfo.nickname = contacter.title;
                memberInfo.phone = contacter.mobile;       // 借用phone这个字段得到deptName
                // The email field is reused to hold the avatar URL, which the avatar call below
                // reads.
                memberInfo.email = contacter.avatarUrl;
            }
        }
        // 把头像,真实姓名和昵称 放到相应的区域以便使用.
        contact.nameTv.setText(memberInfo.realName);
        contact.positionTv.setText(memberInfo.nickname);
        contact.deptNameTv.setText(memberInfo.phone);
        AvatarUtil.showAvatar(contact.avatarIv, null, memberInfo.email);
    }

    /**
     * Only affects rows bound after this call; see the capture in bindMember.
     */
    public void setDeleteListener(PositionCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Does not refresh; the new count shows on the tag row's next bind.
     */
    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setItemListener(OnFinishListener itemListener) {
        this.itemListener = itemListener;
    }

    class TagViewHolder {
        TextView countTv;
        TextView seeTagTv;
        LinearLayout tagContainer;
        ImageView arrowIv;
    }
}
