/*
 * Lists conference rooms so the user can pick one, pairing each room in rooms with a 0/1 flag at
 * the same index in selections. setRooms copies the rooms and preselects the one whose roomId
 * equals currentRoomId, and selectSingle moves that single selection. getView draws a normal room
 * row, or a row with an expand button for rooms whose level is 1. Clicks go out through three
 * listeners, which must be set before rows are clicked: CheckListener for the check box,
 * GuideClickListener for the row body and SpreadListener for the expand row.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.StringUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfRoomListAdapter extends BaseAdapter
{

    /**
     * Read only by isCurrentRoom while setRooms runs, so a later setCurrentRoomId does not move
     * the selection until setRooms is called again.
     */
    private long currentRoomId;

    private List<ConferenceRoomInfo> rooms = new ArrayList<>();

    /**
     * Same length and order as rooms; 1 marks a selected room and 0 an unselected one.
     */
    private List<Integer> selections = new ArrayList<>();

    private GuideClickListener guideClickListener;

    private boolean allSelected = false;

    private CheckListener checkListener;

    private ConfRoomViewHolder holder = null;

    private static String TAG = ConfRoomListAdapter.class.getSimpleName();
    private Context       context;
    private SpreadListener spreadListener;

    public ConfRoomListAdapter(Context context, long currentRoomId)
    {
        this.context = context;
        this.currentRoomId = currentRoomId;
    }

    /**
     * A null list is ignored and the old rooms stay. Copying stops at the first null entry, so [A,
     * null, B] keeps only A. Both lists are rebuilt together so their indexes stay aligned.
     */
    public void setRooms(List<ConferenceRoomInfo> rooms, boolean selectAll)
    {
        if (rooms == null)
        {
            return;
        }

        this.rooms.clear();
        selections.clear();

        for (int i = 0; i < rooms.size(); i++)
        {
            ConferenceRoomInfo room = rooms.get(i);
            if (room == null)
            {
                break;
            }

            this.rooms.add(room);
        }
        // Each index starts at 0 and only the current room is switched to 1. With rooms [A, B, C]
        // and currentRoomId equal to B's roomId, this gives [0, 1, 0].
        for (int i = 0; i < this.rooms.size(); i++)
        {
            //默认不选中
            selections.add(i, 0);
            if (isCurrentRoom(this.rooms.get(i).roomId))
            {
                selections.set(i, 1);
            }
        }

        notifyDataSetChanged();
    }

    public void setCurrentRoomId(long currentRoomId)
    {
        this.currentRoomId = currentRoomId;
    }

    private boolean isCurrentRoom(long roomId)
    {
        if (currentRoomId == roomId)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by the caller show up on
     * the next getView.
     */
    public List<Integer> getSelections()
    {
        return selections;
    }

    /**
     * Clears every flag except the one at position. With three rooms, selectSingle(1) gives [0, 1,
     * 0], and a position outside the list clears them all.
     */
    public void selectSingle(int position)
    {
        for (int i = 0; i < selections.size(); i++)
        {
            if (i == position)
            {
                selections.set(i, 1);
            }
            else
            {
                selections.set(i, 0);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position)
    {
        ConferenceRoomInfo room = (ConferenceRoomInfo) getItem(position);
        return getRoomViewType(room);
    }

    // 0：普通会议室，1：展开按钮
    private int getRoomViewType(ConferenceRoomInfo room)
    {
        if (room.level != 1)
        {
            return 0;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount()
    {
        // Must match the number of values getRoomViewType returns, because the list recycles views
        // per type and getView casts the recycled tag to ConfRoomViewHolder.
        return 2;    //两种类型，一种普通会议室一行，一种扩展按钮一行
    }

    @Override
    public int getCount()
    {
        return rooms.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (position < 0 || position >= getCount())
        {
            return null;
        }

        return rooms.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        final ConferenceRoomInfo room = (ConferenceRoomInfo) getItem(position);

        int viewType = getRoomViewType(room);

        //之前已有viewholder
        if (view != null)
        {
            // A recycled view comes from the same view type, so its tag holds a holder with the
            // fields that type filled in.
            holder = (ConfRoomViewHolder) view.getTag();
        }
        else
        {
            holder = new ConfRoomViewHolder();

            //添加一行普通会议室
            if (viewType == 0)
            {
                view = LayoutInflater.from(context).inflate(R.layout.conf_room_status_list_item, null);
                holder.layout = (RelativeLayout) view.findViewById(R.id.room_guide_item_layout);
                holder.checkBox = (CheckBox) view.findViewById(R.id.select_status_cb);
                holder.nameText = (TextView) view.findViewById(R.id.conf_room_name_tv);
                holder.approveText = (TextView) view.findViewById(R.id.need_approve_tv);
                holder.capacityText = (TextView) view.findViewById(R.id.capacity_tv);
                holder.deviceText = (TextView) view.findViewById(R.id.conf_room_device_detail_tv);
                holder.detailIcon = (ImageView) view.findViewById(R.id.conf_room_detail_iv);

                view.setTag(holder);
            }
            else if (viewType == 1)
            {
                //添加一行展开按钮
                view = LayoutInflater.from(context).inflate(R.layout.conf_room_spread_item_layout, null);
                holder.spreadButton = (ImageButton) view.findViewById(R.id.show_all_ib);

                view.setTag(holder);
            }
        }

        if (viewType == 0)
        {
            if (room == null)
            {
                return null;
            }

            //如果被占用，就不再显示未选中状态
            if (room.busyState == 1)
            {
                holder.checkBox.setBackgroundResource(R.drawable.uc_circle_selected_icon);
            }
            else if (!CollectionUtil.isEmpty(selections) && position < selections.size())
            {
                // A value other than 0 or 1 matches no case and leaves the check box as the
                // recycled view had it.
                switch (selections.get(position))
                {
                    case 0:
                        holder.checkBox.setBackgroundResource(R.drawable.uc_circle_unselect_icon);
                        holder.checkBox.setChecked(false);
                        break;
                    case 1:
                        holder.checkBox.setBackgroundResource(R.drawable.uc_circle_select_icon);
                        holder.checkBox.setChecked(true);
                        break;

                }
            }

            // A real room with an owner gets the owner and room name joined by an em dash, so
            // owner A and room B give "A—B". Any other room shows the room name alone.
            String roomNameLable = "";
            if (room.isReal())        //是否是真实有效的会议室
            {
                if (!StringUtil2.isEmpty(room.ownerName))
                {
                    roomNameLable = room.ownerName + "\u2014" + room.roomName;
                }
                else
                {
                    roomNameLable = room.roomName;
                }
            }
            else
            {
                roomNameLable = room.roomName;
            }
            holder.nameText.setText(roomNameLable);

            if (room.isReal())
            {
                // A maxParticipants value of 1 or 2 shows the approval label on a real room. Any
                // other value, and any room that is not real, hides it.
                if (room.maxParticipants == 1
                    || room.maxParticipants == 2)
                {
                    //需要审核
                    holder.approveText.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.approveText.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.approveText.setVisibility(View.GONE);
            }

            // sortIndex is shown as the capacity. A value of 12 fills the capacity string with 12,
            // while 1000 or more replaces it with the maximum capacity text. Remote-free rooms and
            // negative values hide the field.
            if (room.isRemoteFree() || room.sortIndex < 0)
            {
                holder.capacityText.setVisibility(View.GONE);
            }
            else
            {

                String cpText = String.format(this.context.getString(R.string.uc_meeting_res_people_capacity_num), room.sortIndex);
                holder.capacityText.setText(cpText);

                if (room.sortIndex >= 1000)
                {
                    holder.capacityText.setText(context.getString(R.string.conf_room_max_capacity_text));
                }
            }

            String deviceLabel = "";
            List<String> list = new ArrayList<>();    // 组列表文字的ip地址列表
            // Sorts the room's own devices list in place. Devices with an empty ip, or that
            // isUnavailableDevice rejects, are left out and the rest are joined with "、", so ips a
            // and b give "a、b".
            Collections.sort(room.devices);
            for (int i = 0; i < room.devices.size(); i++)
            {
                ConferenceRoomInfo.DeviceInfoBean dinfo = room.devices.get(i);
                if (!StringUtil2.isEmpty(dinfo.ip))
                {
                    if (!ConferenceRoomInfo.isUnavailableDevice(dinfo))
                    {
                        list.add(dinfo.ip);
                    }
                }
            }
            String ip_list = StringUtil2.join(list, "、");
            // Rooms that are not real hide the device line. Real rooms show the no-device text
            // when no ip passed the filter.
            if (!room.isReal())
            {

                holder.deviceText.setVisibility(View.GONE);
            }
            else
            {
                holder.deviceText.setVisibility(View.VISIBLE);

                if (StringUtil2.isEmpty(ip_list))
                {
                    holder.deviceText.setText(R.string.conf_room_no_device_label);
                }
                else
                {
                    deviceLabel = String.format(this.context.getString(R.string.conf_room_device_list_label), ip_list);
                    holder.deviceText.setText(deviceLabel);
                }
            }

            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            if (room.isRemoteFree())
            {
                holder.detailIcon.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.detailIcon.setVisibility(View.VISIBLE);
            }

            // 监听selected的选定是哪个会议室？
            holder.checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The listeners are set again on every bind so that a click reports this row's
                    // room and position, not those of the row the view was first made for.
                    checkListener.onCheck(room, position);
                }
            });

            holder.layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Rows for remote-free rooms ignore clicks on the row body.
                    if (!room.isRemoteFree())
                    {
                        guideClickListener.onGuideClick(position);
                    }
                }
            });
        }
        else if (viewType == 1)
        {
            // The expand row only notifies spreadListener; the adapter itself adds no rooms here.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    ImageButton button = holder.spreadButton;

                    spreadListener.onSpreadClick();
                }
            });
        }
        return view;
    }

    //手动触发一下选定事件
    public void notifyChecked(int position)
    {
        // Fires the same onCheck call a check-box click would, without touching selections. A
        // position outside the list does nothing.
        ConferenceRoomInfo room = (ConferenceRoomInfo) getItem(position);

        if (room == null)
        {
            return;
        }
        checkListener.onCheck(room, position);
    }

    public void setCheckListener(CheckListener checkListener)
    {
        this.checkListener = checkListener;
    }

    public void setGuideClickListener(GuideClickListener guideClickListener)
    {
        this.guideClickListener = guideClickListener;
    }

    public void setSpreadListener(SpreadListener spreadListener)
    {
        this.spreadListener = spreadListener;
    }

    public interface CheckListener
    {
        void onCheck(ConferenceRoomInfo room, int position);
    }

    public interface GuideClickListener
    {
        void onGuideClick(int position);
    }

    public interface SpreadListener
    {
        void onSpreadClick();
    }

    /**
     * Caches a row's child views. Normal rows fill every field except spreadButton, and expand
     * rows fill only spreadButton.
     */
    private static class ConfRoomViewHolder
    {
        private RelativeLayout layout;

        private CheckBox checkBox;

        private TextView nameText;

        private TextView approveText;

        private TextView capacityText;

        private TextView deviceText;

        private ImageView detailIcon;

        private ImageButton spreadButton;    //展开图标
    }
}
