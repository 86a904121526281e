/*
 * Lists the devices of a conference room with a check box each; the check state is the device
 * bean's own online flag. setDevices keeps only the non-null devices that ConferenceRoomInfo does
 * not report as unavailable, then refreshes. Tapping a row or its check box flips online on that
 * bean and redraws. The exception is when canSelectAll is false and the device has priority 1 or
 * 2: a toast is shown and nothing changes. getView picks each row's look by the same lock rule
 * first, then deviceStatus, then online.
 */
package com.sellelor.uc.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sellelor.uc.R;
import com.sellelor.uc.activity.conf.ConferenceRoomInfo;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表适配器
 */
public class DeviceListAdapter extends BaseAdapter {
    private List<ConferenceRoomInfo.DeviceInfoBean> devices = new ArrayList<ConferenceRoomInfo.DeviceInfoBean>();
    private List<Integer> selectedIds = new ArrayList<Integer>();
    private Context context;
    /**
     * When false, devices with priority 1 or 2 are locked: drawn grey with the selected icon and
     * not toggleable.
     */
    private boolean canSelectAll;

    public DeviceListAdapter(Context context, boolean canSelectAll) {
        this.context = context;
        this.canSelectAll = canSelectAll;
    }

    /**
     * Returns the adapter's own list, so the toggled online flags are what a caller reads as the
     * selection.
     */
    public List<ConferenceRoomInfo.DeviceInfoBean> getDevices() {
        return devices;
    }

    public void setDevices(List<ConferenceRoomInfo.DeviceInfoBean> devices) {
        // A null argument leaves the current list and display untouched.
        if (devices == null) {
            return;
        }

        this.devices.clear();
        for (int i = 0; i < devices.size(); i++) {
            ConferenceRoomInfo.DeviceInfoBean device = devices.get(i);
            if (device != null && !ConferenceRoomInfo.isUnavailableDevice(device)) {
                this.devices.add(device);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ConferenceRoomInfo.DeviceInfoBean device = (ConferenceRoomInfo.DeviceInfoBean) getItem(position);
        DeviceHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_data_item, null);
            holder = new DeviceHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.select_status_cb);
            holder.nameText = (TextView) convertView.findViewById(R.id.conf_device_name_tv);
            // The layout's default name colors are captured once per inflated row, so a recycled
            // row can be reset before the grey lock color may be applied.
            holder.nameColors = holder.nameText.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }

        holder.nameText.setTextColor(holder.nameColors);
        // Branch order matters: the lock check wins over deviceStatus 2, which wins over online.
        // For example, a priority 1 device that is online still draws locked when canSelectAll is
        // false.
        if (!canSelectAll && (device.priority == 1 || device.priority == 2)) {
            holder.checkBox.setBackgroundResource(R.drawable.uc_circle_selected_icon);
            holder.nameText.setTextColor(context.getResources().getColor(R.color.warm_grey));
        } else if (device.deviceStatus == 2) {
            holder.checkBox.setBackgroundResource(R.drawable.uc_circle_selected_icon);
        } else if (device.online) {
            holder.checkBox.setChecked(true);
            holder.checkBox.setBackgroundResource(R.drawable.uc_circle_select_icon);
        } else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setBackgroundResource(R.drawable.uc_circle_unselect_icon);
        }

        holder.nameText.setText(device.ip);
        // Listeners are set again on every bind because a recycled view would otherwise act on the
        // device it was first bound to.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleSelection(device, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                toggleSelection(device, position);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    private void toggleSelection(ConferenceRoomInfo.DeviceInfoBean device, int position) {
        if (!canSelectAll && (device.priority == 1 || device.priority == 2)) {
            DialogUtil2.showToast(context.getString(R.string.conf_room_only_gnet_can_box_or_hardware), false);
            return;
        }

        // The selection is stored by changing the bean itself, so it survives the redraw and is
        // visible through getDevices.
        device.online = !device.online;
        notifyDataSetChanged();
    }

    private class DeviceHolder {
        private CheckBox checkBox; // 勾选控件
        private TextView nameText; // 设备名
        private ColorStateList nameColors;
    }
}
