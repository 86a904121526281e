/*
 * Holds one bookable room with its devices and managers, plus the checks that classify rooms by
 * roomType and by availability. A state of 1 means usable and a busyState of 0 means free for the
 * queried slot; hasReserve and countAvailable both require that pair. Rooms sort with compareTo
 * for display. A process-wide room list is swapped under the class lock by setRoomList and
 * clearRoomList.
 */
package com.sellelor.uc.activity.conf;

import android.content.Context;

import com.sellelor.uc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 会议室及其设备：实体会议室、远程录播室与免费远程录播室
 */
public class ConferenceRoomInfo implements Serializable, Comparable<ConferenceRoomInfo> {

    private static final long serialVersionUID = 1L;

    /** 实体会议室 */
    public static final int TYPE_REAL = 0;
    /** 远程录播室 */
    public static final int TYPE_REMOTE = 1;
    /** 免费远程录播室 */
    public static final int TYPE_REMOTE_FREE = 2;

    /** 最近一次获取的会议室列表 */
    private static List<ConferenceRoomInfo> roomList = Collections.emptyList();

    public long roomId;
    public String roomName;
    public int roomType = TYPE_REAL;
    /** 1：可用，0：已停用 */
    public int state = 1;
    /** 0：空闲，1：该时段已被占用 */
    public int busyState;
    /** 0：待审批，1：已审批 */
    public int auditStatus = 1;
    /** 所在城市 */
    public String ownerName;
    public String address;
    public String location;
    public String description;
    /** 楼层 */
    public int joinedCount;
    /** 容纳人数 */
    public int capacity;
    /** 排序用的容纳人数，负数不显示 */
    public int sortIndex;
    public int maxParticipants;
    /** 1：列表中的展开按钮行 */
    public int level;
    /** 置顶 */
    public boolean isTop;
    public List<DeviceInfoBean> devices = new ArrayList<DeviceInfoBean>();
    public List<ManagerInfoBean> managers = new ArrayList<ManagerInfoBean>();

    /** 置顶的在前，其次空闲的在前，再按名称 */
    @Override
    public int compareTo(ConferenceRoomInfo another) {
        // A pinned busy room sorts before an unpinned free one, because pinning is compared first.
        // Only between two unpinned or two pinned rooms does free (0) come before busy (1).
        if (isTop != another.isTop) {
            return isTop ? -1 : 1;
        }
        if (busyState != another.busyState) {
            return busyState < another.busyState ? -1 : 1;
        }
        // String.valueOf turns a null name into the text "null", so a room without a name sorts as
        // that word instead of throwing.
        return String.valueOf(roomName).compareTo(String.valueOf(another.roomName));
    }

    public boolean isReal() {
        return roomType == TYPE_REAL;
    }

    /**
     * True for every type other than TYPE_REAL, including values outside the three constants.
     */
    public boolean isRemote() {
        return roomType != TYPE_REAL;
    }

    public boolean isRemoteNormal() {
        return roomType == TYPE_REMOTE;
    }

    public boolean isRemoteFree() {
        return roomType == TYPE_REMOTE_FREE;
    }

    public boolean supportsRemoteVideo() {
        return isRemote();
    }

    /** 该时段还能预约 */
    public boolean hasReserve() {
        // Any state other than 1 counts as unavailable, through isUnavailable.
        return busyState == 0 && !isUnavailable(this);
    }

    public static boolean isUnavailable(ConferenceRoomInfo room) {
        return room.state != 1;
    }

    public static boolean isUnavailableDevice(DeviceInfoBean device) {
        return device.state != 1;
    }

    /** 可用且空闲的会议室数 */
    public static int countAvailable(List<ConferenceRoomInfo> rooms) {
        int count = 0;
        for (ConferenceRoomInfo room : rooms) {
            // Null entries are skipped, but the list itself must not be null.
            if (room != null && !isUnavailable(room) && room.busyState == 0) {
                count++;
            }
        }
        return count;
    }

    public static synchronized void setRoomList(List<ConferenceRoomInfo> rooms) {
        // The given list is kept as it is, not copied, so later changes to it show through.
        roomList = rooms == null ? Collections.<ConferenceRoomInfo>emptyList() : rooms;
    }

    public static synchronized void clearRoomList() {
        roomList = Collections.emptyList();
    }

    public static boolean needsTypeLabel(int roomType) {
        return roomType != TYPE_REAL;
    }

    public static String formatRoomName(Context context, String roomName, int roomType) {
        return roomName + "(" + context.getString(R.string.conf_room_resource_remote) + ")";
    }

    /** 会议室中的设备 */
    public class DeviceInfoBean implements Serializable, Comparable<DeviceInfoBean> {
        private static final long serialVersionUID = 1L;

        public int deviceId;
        /** 设备类型，1-5为固定类型，256为扫描到的设备 */
        public int priority;
        public String ip;
        public String serialNumber;
        /** 设备图片地址 */
        public String model;
        public String boxId;
        /** 1：可用，0：已停用 */
        public int state = 1;
        /** 0：空闲，2：该时段已被占用 */
        public int deviceStatus;
        /** 已选中 */
        public boolean online;

        @Override
        public int compareTo(DeviceInfoBean another) {
            // Lower priority values sort first, then devices sort by ip text, where a null ip
            // compares as "null".
            if (priority != another.priority) {
                return priority < another.priority ? -1 : 1;
            }
            return String.valueOf(ip).compareTo(String.valueOf(another.ip));
        }
    }

    /** 会议室管理员 */
    public static class ManagerInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /** 管理员的用户ID */
        public int role;
    }
}
