/*
 * Binds conference participants to rows and puts a heading at the start of each run of equal
 * joinState, with the count for each state taken from a map that the caller supplies through
 * setIndexCounts. Each row is drawn by partType: 2 as an external entry with a fixed icon, 3 as a
 * phone contact with a colored initials avatar and a phone or email line, and any other type as an
 * internal user whose details may be fetched asynchronously. Missing names and job titles are
 * filled from the local contact store and written back into the ConferencePart objects.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.ImageUtils;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.widget.ShaderAnimLayout;
import com.sellelor.uc.biz.conf.ConferencePart;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议与会人员Adapter
 */
public class ConferencePartAdapter extends BaseAdapter {
    private final String logTag = "ConferencePartAdapter";

    private Context context;
    /**
     * Must not be null, since getCount reads its size directly. Headings assume that parts sharing
     * a joinState sit next to each other.
     */
    private List<ConferencePart> parts;

    // 列表项布局文件
    private int layoutRes;

    /**
     * Receives delete clicks, wrapped together with the row position; it can be set after
     * construction through setPartListener.
     */
    private PositionCallback partListener;

    private boolean editable;

    // 用户ID
    private int selfId;

    // 各参会状态对应的人数
    private Map<Integer, Integer> indexCounts = new HashMap<Integer, Integer>();

    /**
     * When true, bindView uses the simpler avatar calls instead of the hybrid avatar.
     */
    private boolean compactMode;

    public ConferencePartAdapter(Context context, int selfId, boolean editable, List<ConferencePart> parts, int layoutRes, boolean compactMode) {
        this.context = context;
        this.parts = parts;
        this.editable = editable;
        this.layoutRes = layoutRes;
        this.selfId = selfId;
        this.compactMode = compactMode;
    }

    /**
     * Replaces the list reference, so the caller's list is used directly.
     */
    public void setParts(List<ConferencePart> parts) {
        this.parts = parts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int position) {
        return parts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the participant's userId as the row id, and 0 for a position outside the list.
        return position < parts.size() && position >= 0 ? parts.get(position).userId : 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View itemView = convertView == null ? inflateItemView() : convertView;
        MemberViewHolder holder = (MemberViewHolder) itemView.getTag();
        bindView(holder, position);
        return itemView;
    }

    // 填充列表项
    private View inflateItemView() {
        View itemView = LayoutInflater.from(context).inflate(layoutRes, null);
        MemberViewHolder holder = new MemberViewHolder();
        holder.avatarIv = (ImageView) itemView.findViewById(R.id.chat_member_avatar_iv);
        holder.titleTv = (TextView) itemView.findViewById(R.id.common_portrait_tv);
        holder.nameTv = (TextView) itemView.findViewById(R.id.chat_member_name_tv);
        holder.positionTv = (TextView) itemView.findViewById(R.id.chat_position_tv);
        holder.deptNameTv = (TextView) itemView.findViewById(R.id.chat_dept_name_tv);
        holder.deleteIv = (ImageView) itemView.findViewById(R.id.delete_iv);
        holder.ownerTagIv = (ImageView) itemView.findViewById(R.id.chat_member_owner_tag_iv);
        holder.deleteLayout = (ShaderAnimLayout) itemView.findViewById(R.id.delLayout);
        holder.memberInfoArea = (FrameLayout) itemView.findViewById(R.id.member_info_area);
        holder.avatarLayout = (FrameLayout) itemView.findViewById(R.id.avatar_ly);

        // Looked up by the same id as deleteIv, so both fields refer to the same view.
        holder.deleteClickIv = (ImageView) itemView.findViewById(R.id.delete_iv);

        holder.countTv = (TextView) itemView.findViewById(R.id.head_index_tv);

        holder.itemLayout = (RelativeLayout) itemView.findViewById(R.id.chat_dept_name_ly);
        holder.subtitleTv = (TextView) itemView.findViewById(R.id.phone_member_name_tv);
        holder.extraTv = (TextView) itemView.findViewById(R.id.chat_phone_info_tv);
        itemView.setTag(holder);
        return itemView;
    }

    private void bindView(final MemberViewHolder holder, final int position) {
        if (holder.titleTv != null) {
            holder.titleTv.setVisibility(View.GONE);
        }

        // titleTv is hidden even for an invalid position, which only logs and leaves the other
        // views untouched.
        if (position < 0 || position >= parts.size()) {
            LogUtil.info(logTag, "invalid position " + position);
            return;
        }

        ConferencePart part = parts.get(position);

        String oldText = "";
        // A heading shows only where joinState differs from the previous row's, and position 0
        // always starts a group. With states [1, 1, 2], headings appear on rows 0 and 2.
        if (position > 0) {
            ConferencePart prevPart = (ConferencePart) getItem(position - 1);
            if (prevPart.joinState == part.joinState) {
                holder.countTv.setVisibility(View.GONE);
            } else {
                holder.countTv.setVisibility(View.VISIBLE);
                oldText = getHeadingText(position);
                holder.countTv.setText(oldText);
            }
        } else {
            holder.countTv.setVisibility(View.VISIBLE);
            oldText = getHeadingText(position);
            holder.countTv.setText(oldText);
        }

        // This runs after the heading step, so in read-only mode it hides any heading that was
        // just set.
        if (editable) {
            // 与会人列表项删除按钮
            holder.deleteIv.setVisibility(View.GONE);
            holder.deleteClickIv.setOnClickListener(new PositionClickListener(position, partListener));
        } else {
            holder.deleteIv.setVisibility(View.GONE);
            holder.countTv.setVisibility(View.GONE);
        }

        // A selfId of 0 means there is no current user, so no row gets the owner tag.
        if (0 != selfId && part.userId == selfId) {
            holder.ownerTagIv.setVisibility(View.VISIBLE);
        } else {
            holder.ownerTagIv.setVisibility(View.GONE);
        }

        String name = "";
        // Type 2 shows userName with the fixed external icon and hides all the phone-contact
        // lines.
        if (part.partType == 2) {
            LogUtil.info(logTag, "email part: " + part.userName);
            name = part.userName;
            holder.avatarIv.setTag(ImageUtils.tagDisplayTaskId, null);
            holder.avatarIv.setImageResource(R.drawable.external_cont_icon);
            holder.itemLayout.setVisibility(View.GONE);
            holder.subtitleTv.setVisibility(View.GONE);
            holder.extraTv.setVisibility(View.GONE);
        } else if (part.partType == 3) {
            if (part.phoneContact != null) {
                name = part.phoneContact.getDisplayName();
                String extraText = "";
                // The extra line prefers the primary phone and falls back to the email; when both
                // are empty, the line and its layout are hidden. A null phoneContact leaves the
                // name empty for the lookup further down.
                if (!TextUtils.isEmpty(part.phoneContact.getPrimaryPhone())) {
                    extraText = part.phoneContact.getPrimaryPhone();
                } else {
                    extraText = part.phoneContact.getEmail();
                }
                if (!StringUtil2.isEmpty(extraText)) {
                    holder.itemLayout.setVisibility(View.VISIBLE);
                    holder.extraTv.setVisibility(View.VISIBLE);
                    holder.extraTv.setText(extraText);
                } else {
                    holder.itemLayout.setVisibility(View.GONE);
                    holder.extraTv.setVisibility(View.GONE);
                }
                holder.subtitleTv.setVisibility(View.VISIBLE);
                holder.subtitleTv.setText(AvatarUtil.getAvatarText(name));
                // The avatar is a plain color chosen from the name's portrait key, with the
                // initials text shown in subtitleTv.
                String portrait = StringUtil2.toPortraitKey(name, false);
                ColorDrawable drawable = new ColorDrawable(AvatarUtil.getHeadPortraitColor(portrait));
                holder.avatarIv.setImageDrawable(drawable);
            }
        } else {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.subtitleTv.setVisibility(View.GONE);
            holder.extraTv.setVisibility(View.GONE);

            // 头像显示逻辑
            if (TextUtils.isEmpty(part.email)) {
                // Without an email, the default avatar is shown at once and the contact is fetched
                // on contacterPool. The callback saves the result into part and updates the views
                // only if holder.getTag() still equals this userId, so a holder rebound to another
                // participant is left alone.
                holder.avatarIv.setImageResource(R.drawable.uc_single_default_avatar);
                AvatarUtil.executeContacterTask(holder, part.userId, new ResultCallback2<Contacter>() {
                    @Override
                    public void onResult(Contacter contacter, Object object) {
                        MemberViewHolder holder = (MemberViewHolder) object;
                        part.email = contacter.title;
                        part.displayName = contacter.realName;
                        part.jobTitle = contacter.title;

                        if (Integer.valueOf(part.userId).equals(holder.getTag())) {
                            if (compactMode) {
                                AvatarUtil.showAvatarWithText(holder.avatarIv, null, holder.titleTv, contacter.realName);
                            } else {
                                AvatarUtil.setHybridAvatar(holder.avatarIv, null, holder.titleTv, part.displayName, true, false);
                            }
                            holder.nameTv.setText(part.displayName);
                            holder.deptNameTv.setText(part.jobTitle);
                        }
                    }
                }, ThreadPools.contacterPool);
            } else {
                if (compactMode) {
                    AvatarUtil.showAvatar(holder.avatarIv, (String) null, part.email);
                } else {
                    AvatarUtil.setHybridAvatar(holder.avatarIv, null, holder.titleTv, part.displayName, false, false);
                }
            }

            name = part.displayName;
        }

        // 名称展示逻辑
        LogUtil.debug(logTag, "[" + position + "], name = " + name + ", position: " + part.department + ", deptName = " + part.jobTitle);
        holder.nameTv.setVisibility(View.VISIBLE);
        // Runs for every part type. When the name or job title is empty and the local store has
        // the user, both are replaced and saved into part, so a found contact overrides the name
        // chosen above.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(part.jobTitle)) {
            Contacter contact = ContacterManager.getInstance().getContacterFromLocal(part.userId);
            if (contact != null) {
                part.displayName = contact.realName;
                name = part.displayName;
                part.jobTitle = contact.title;
            }
        }

        holder.nameTv.setText(name);
        holder.deptNameTv.setText(part.jobTitle);
        holder.positionTv.setText(part.department);

    }

    // 得到顶部标签内容
    private String getHeadingText(int position) {
        // Returns "" when indexCounts has no entry for the state. With counts {1: 3, 2: 1}, a row
        // in state 2 gets the reject text with 1, and a row in state 0 gets "".
        ConferencePart part = (ConferencePart) getItem(position);
        if (!indexCounts.containsKey(part.joinState)) {
            return "";
        }
        int state = part.joinState;
        int count = indexCounts.get(state);

        // The current user's row is forced to state 1 and shown as accepted, with a count of at
        // least 1. This writes into part, so the next row compares against state 1.
        if (part.userId == selfId) {
            part.joinState = 1;
            if (count <= 0) {
                count = 1;
            }
            return context.getString(R.string.cond_detail_part_accept, count);
        }
        // 2：拒绝，1：接受，其余：未处理
        int formatid = R.string.cond_detail_part_undo;
        if (state == 2) {
            formatid = R.string.cond_detail_part_reject;
        } else if (state == 1) {
            formatid = R.string.cond_detail_part_accept;
        }

        return context.getString(formatid, count);
    }

    // 会议与会人删除按钮监听器
    public void setPartListener(PositionCallback partListener) {
        this.partListener = partListener;
    }

    // 设置各参会状态的人数
    public void setIndexCounts(Map<Integer, Integer> indexCounts) {
        // Stored by reference and read only when a heading is built during getView, so it takes
        // effect on the next bind.
        this.indexCounts = indexCounts;

    }


}
