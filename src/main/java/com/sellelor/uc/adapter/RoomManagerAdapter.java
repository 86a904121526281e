/*
 * Shows a list of ConfRoomItem records as rows with the applicant's name and avatar, an unread
 * marker, a description chosen by type and action, an optional status label and a formatted time.
 * The caller passes a list through setItems and must call notifyDataSetChanged itself, because
 * setItems does not refresh the list. If an item has no userName, getView takes the name from the
 * contact cache and stores it back into the item. Later binds and the avatar label then use that
 * stored name.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.conf.ConfRoomItem;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.ContacterManager;

import java.util.List;

/**
 * 会议室申请列表适配器
 */
public class RoomManagerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so edits to that list show up on the next bind.
     */
    private List<ConfRoomItem> items;

    public RoomManagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setItems has supplied a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this method has no null check and assumes items has been set.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout parameters from XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.room_manager_item, null, false);
            viewHolder = new RoomViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.bbs_board_item_title_tv);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.bbs_board_item_content_tv);
            viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.common_portrait_iv);
            viewHolder.avatarText = (TextView) convertView.findViewById(R.id.common_portrait_tv);
            viewHolder.newMsgIcon = (ImageView) convertView.findViewById(R.id.new_msg);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.bbs_board_item_time_tv);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.status);
            // Caches the child lookups on the row so that recycled rows skip findViewById.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RoomViewHolder) convertView.getTag();
        }

        ConfRoomItem item = items.get(position);
        viewHolder.titleText.setText(item.userName);

        // The lookup may return null. The url then stays empty and the avatar falls back to the
        // text drawn from userName.
        Contacter applyer = ContacterManager.getInstance().getContacterOrFetch(item.userId, true);
        String url = "";
        if (applyer != null) {
            url = applyer.avatarUrl;
            if (TextUtils.isEmpty(item.userName)) {
                viewHolder.titleText.setText(applyer.realName);
                // Writes the resolved name into the shared item, so later binds find a name and
                // skip this fallback.
                item.userName = applyer.realName;
            }
        }
        AvatarUtil.showAvatarWithText(viewHolder.avatarImage, url, viewHolder.avatarText, item.userName);
        // Only a readState of 0 shows the new-message icon. Any other value hides it.
        viewHolder.newMsgIcon.setVisibility(item.readState == 0 ? View.VISIBLE : View.GONE);
        // setFlags replaces all paint flags, so anti-aliasing is turned back on in the next line.
        // This is redone on every bind because the status 3 branch clears the flags on a row that
        // may be recycled.
        viewHolder.statusText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.statusText.getPaint().setAntiAlias(true);
        // Cleared first so that a recycled row keeps no old text when type or action matches no
        // branch below.
        viewHolder.contentText.setText("");
        // Only type 1 with action 1 shows the status label. Each status from 0 to 3 picks its own
        // string and colour, and any other status hides the label.
        if (item.type == 1) { // 会议室申请
            if (item.action == 1) {
                viewHolder.contentText.setText(context.getString(R.string.uc_room_aply_content, item.roomName));
                viewHolder.statusText.setVisibility(View.VISIBLE);
                if (item.status == 0) {
                    viewHolder.statusText.setText(context.getString(R.string.uc_room_aply_status_approve));
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.base_text_color_blue));
                } else if (item.status == 1) {
                    viewHolder.statusText.setText(context.getString(R.string.uc_room_aply_status_reject));
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.grape_fruit));
                } else if (item.status == 2) {
                    viewHolder.statusText.setText(context.getString(R.string.uc_room_aply_status_accept));
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.base_text_color_blue));
                } else if (item.status == 3) {
                    viewHolder.statusText.setText(context.getString(R.string.uc_room_aply_status_cancle));
                    viewHolder.statusText.setTextColor(context.getResources().getColor(R.color.base_text_color_grey));
                    // The cancel state removes the underline. Flags 0 also drops anti-aliasing
                    // until the next bind resets it.
                    viewHolder.statusText.getPaint().setFlags(0);
                } else {
                    viewHolder.statusText.setVisibility(View.GONE);
                }
            } else {
                viewHolder.statusText.setVisibility(View.GONE);
            }
        } else if (item.type == 2) { // 管理员任免
            if (item.action == 1) {
                // Both admin strings are formatted with an empty argument, so the text does not
                // depend on the item.
                viewHolder.contentText.setText(context.getString(R.string.uc_room_admin_point, ""));
                viewHolder.statusText.setVisibility(View.GONE);
            } else if (item.action == 2) {
                viewHolder.contentText.setText(context.getString(R.string.uc_room_admin_cancle, ""));
                viewHolder.statusText.setVisibility(View.GONE);
            } else {
                viewHolder.statusText.setVisibility(View.GONE);
            }
        }
        // time is in seconds and is multiplied by 1000L so that the product is a long. Any seconds
        // value above about 2,147,483 would overflow int milliseconds.
        viewHolder.timeText.setText(DateUtil2.formatTimeOrDate(context, item.time * 1000L));
        return convertView;
    }

    /**
     * Holds the row's child views. It is stored as the row's tag and read back when the row is
     * recycled.
     */
    private class RoomViewHolder {
        public ImageView avatarImage;
        public TextView avatarText;
        public TextView titleText;
        public TextView contentText;
        public TextView timeText;
        public ImageView newMsgIcon;
        public TextView statusText;
    }

    public List<ConfRoomItem> getItems() {
        return items;
    }

    public void setItems(List<ConfRoomItem> items) {
        this.items = items;
    }

}
