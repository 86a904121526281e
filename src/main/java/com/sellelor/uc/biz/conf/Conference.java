/*
 * Holds a conference's schedule, host, passwords, participants, recurrence data and flags as
 * public fields. Sorting goes through compareTo, which orders by start time and then by eventId.
 * equals separates single and recurring conferences: a single one is identified by eventId, and a
 * recurring one by eventId plus startTime. hashCode uses eventId alone, so it agrees with both
 * rules. clone returns a shallow copy, so lists and other reference fields stay shared with the
 * source; toString and toSummaryString produce text for logging.
 */
package com.sellelor.uc.biz.conf;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfExclude;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfProperty;
import com.sellelor.uc.biz.conf.recurrent.RecurrentConfTime;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * <p>会议对象模型</p>
 */
public class Conference implements Serializable, Cloneable, Comparable {

    /**
     * Log tag, used when clone falls back to a manual copy.
     */
    public static final String TAG = "Conference";

    private static final long serialVersionUID = 4693981652476538833L;

    /** 会议ID */
    public int confId;

    /** 父会议EventID */
    public long parentEventId;

    /** 端到端会议ID */
    public long eventId;

    /** 第三方会议ID */
    public String externalId;

    /** 外部同步时间 */
    public long lastSyncDate;

    /**
     * Decides which equals rule applies; a recurring and a non-recurring conference are never
     * equal.
     */
    public boolean isRecurrent;

    public boolean isWholeDayConf;

    /** 会议来源,(1: UC, 10: RTX, 20: Notes, 30 : Exchange --> imlib: ConfSourceType*/
    public int confSource = 0;

    /** 会议名称 */
    public String confName;

    /** 会议主题 */
    public String confDesc;

    public String confAddress;

    public boolean isInstantConf;

    public int cycleIndex;

    /**
     * Primary sort key in compareStartTime and, for recurring conferences, part of equality.
     */
    public long startTime;

    public long endTime;

    public long confDate;

    /** 会议密码 */
    public String confPwd;

    public String hosterPwd;

    public int recordState;

    /**
     * Defaults to 1 and is carried over by both clone paths.
     */
    public int confNodeType = 1;

    /**
     * Casts to Conference, so comparing with another type throws ClassCastException; the ordering
     * itself is in compareStartTime.
     */
    @Override
    public int compareTo(Object another) {
        return compareStartTime((Conference) another);
    }

    /**
     * One-line digest of eventId, eventSource, externalId and confName, ending in a newline so
     * several digests can be concatenated into a list.
     */
    public String toSummaryString() {

        StringBuilder buffer = new StringBuilder();
        buffer.append(" eventId=").append(eventId);
        buffer.append(" "); 
        buffer.append("eventSource=");
        buffer.append(eventSource);
        buffer.append(",externalId=");
        buffer.append(externalId);
        buffer.append(",confName=");
        buffer.append(confName);
        buffer.append("\n");

        return buffer.toString();
    }

    /**
     * Dumps most fields for logging; labels such as confID, eventID and hosterID differ in case
     * from the field names, so search logs by the label.
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("Conference [");
        buffer.append("confID=");
        buffer.append(confId);
        buffer.append(", ");
        buffer.append("parentEventID=");
        buffer.append(parentEventId);
        buffer.append(", ");
        buffer.append("eventID=");
        buffer.append(eventId);
        buffer.append(", ");
        buffer.append("externalId=");
        buffer.append(externalId);
        buffer.append(", ");
        buffer.append("eventSource=");
        buffer.append(eventSource);
        buffer.append(", ");
        buffer.append("lastSyncDate=");
        buffer.append(lastSyncDate);
        buffer.append(", ");
        buffer.append("confName=");
        buffer.append(confName);
        buffer.append(", ");
        buffer.append("confDate=");
        buffer.append(confDate);
        buffer.append(", ");
        buffer.append("startTime=");
        buffer.append(startTime);
        buffer.append(", ");
        buffer.append("endTime=");
        buffer.append(endTime);
        buffer.append(", ");
        buffer.append("hosterID=");
        buffer.append(hosterId);
        buffer.append(", ");
        buffer.append("hosterName=");
        buffer.append(hosterName);
        buffer.append(", ");
        buffer.append("hosterPwd=");
        buffer.append(hosterPwd);
        buffer.append(", ");
        buffer.append("confPwd=");
        buffer.append(confPwd);
        buffer.append(", ");
        buffer.append("confAddress=");
        buffer.append(confAddress);
        buffer.append(", ");
        buffer.append("confDesc=");
        buffer.append(confDesc);
        buffer.append(", ");
        buffer.append("timezone=");
        buffer.append(timezone);
        buffer.append(", ");
        buffer.append("confState=");
        buffer.append(confState);
        buffer.append(", ");
        buffer.append("relateDiscussionID=");
        buffer.append(relateDiscussionId);
        buffer.append(", ");
        buffer.append("isGnetConf=");
        buffer.append(isGnetConf);
        buffer.append(", ");
        buffer.append("isAllowHardware=");
        buffer.append(isAllowHardware);
        buffer.append(", ");
        buffer.append("isAllowBox=");
        buffer.append(isAllowBox);
        buffer.append(", ");
        buffer.append("isAllowLync=");
        buffer.append(isAllowLync);
        buffer.append(", ");
        buffer.append("isWholeDayConf=");
        buffer.append(isWholeDayConf);
        buffer.append(", ");
        buffer.append("isRecurrent=");
        buffer.append(isRecurrent);
        buffer.append(", ");
        buffer.append("isInstantConf=");
        buffer.append(isInstantConf);
        buffer.append(", ");
        buffer.append("isLocked=");
        buffer.append(isLocked);
        buffer.append(", ");
        buffer.append("speakerUserID=");
        buffer.append(speakerUserId);
        buffer.append(", ");
        buffer.append("recurrentprop=");
        buffer.append(recurrentProp);
        buffer.append(", ");
        buffer.append("billingCode=");
        buffer.append(billingCode);
        buffer.append(", ");
        buffer.append("localUpdateTime=");
        buffer.append(localUpdateTime);
        buffer.append(", ");
        buffer.append("partList=");
        // A null list prints as null; otherwise Arrays.toString joins each element's own toString,
        // e.g. [a, b].
        buffer.append(partList != null ? Arrays.toString(partList.toArray()) : null);
        buffer.append(", ");
        buffer.append("reConfExcludeList=");
        buffer.append(reConfExcludeList != null ? Arrays.toString(reConfExcludeList.toArray()) : null);
        buffer.append(", ");
        buffer.append("rooms=");
        buffer.append(rooms);
        buffer.append(", ");
        buffer.append("streamUrl=");
        buffer.append(streamUrl);
        buffer.append(", ");
        buffer.append("streamPwd=");
        buffer.append(streamPwd);
        buffer.append(", ");
        buffer.append("isVideoMode=");
        buffer.append(isVideoMode);
        buffer.append(", ");
        buffer.append("isLargeGroup=");
        buffer.append(isLargeGroup);
        buffer.append(", ");
        buffer.append("confNodeType=");
        buffer.append(confNodeType);
        buffer.append("]\n");

        return buffer.toString();
    }

    /**
     * Ascending by startTime, then by eventId when the starts tie; e.g. starts 1000 and 2000 give
     * -1, and equal starts with eventIds 9 and 4 give 1.
     */
    public int compareStartTime(Conference comparedConf) {
        // A null argument returns -1, so this conference sorts before null.
        if (comparedConf == null) {
            return -1;
        }

        if (this.startTime < comparedConf.startTime) {
            return -1;
        } else if (this.startTime > comparedConf.startTime) {
            return 1;
        } else {
            if (eventId < comparedConf.eventId) {
                return -1;
            } else if (eventId > comparedConf.eventId) {
                return 1;
            } else {
                return 0;
            }
        }

    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Mixes the low and high 32 bits of eventId; e.g. eventId 5 gives (5+31)*31+0 = 1116, and
        // eventId 2^32+5 gives 1117. startTime is left out, so recurring entries with one eventId
        // hash alike while equals still tells them apart.
        final int prime = 31;
        return ((int) eventId + prime) * prime + (int) (eventId >> 32);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // null and any other class, subclasses included, are rejected before the identity
        // shortcut.
        if (null == obj) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        Conference conf = (Conference) obj;
        // Both conferences must agree on isRecurrent before ids are compared.
        if ((!conf.isRecurrent && this.isRecurrent) || (conf.isRecurrent && !this.isRecurrent)) {
            return false;
        }
        // Single conference: eventId alone identifies it.
        if (!conf.isRecurrent) {
            if (conf.eventId == this.eventId) {
                return true;
            } else {
                return false;
            }
        } else {
            // Recurring conference: eventId and startTime must both match, so two entries with
            // eventId 10 starting at 1000 and at 2000 are different.
            if ((conf.eventId == this.eventId) && (conf.startTime == this.startTime)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public Object clone() {
        Conference cloned = null;
        try {
            // Shallow field copy: partList, reConfExcludeList, recurrentTimes, recurrentProp and
            // confAddressInfo are shared with the original, not duplicated.
            cloned = (Conference) super.clone();
        } catch (CloneNotSupportedException cnse) {
            // Manual copy: fields not assigned below, such as parentEventId, externalId,
            // billingCode and every field from extraInfo onward, keep their defaults.
            LogUtil.info(TAG, "clone failed", cnse);
            cloned = new Conference();

            cloned.confSource = this.confSource;
            cloned.confAddress = this.confAddress;
            cloned.confDate = this.confDate;
            cloned.confDesc = this.confDesc;
            cloned.confId = this.confId;
            cloned.confName = this.confName;
            cloned.confPwd = this.confPwd;
            cloned.confState = this.confState;
            cloned.endTime = this.endTime;
            cloned.eventId = this.eventId;
            cloned.hosterId = this.hosterId;
            cloned.hosterName = this.hosterName;
            cloned.hosterPwd = this.hosterPwd;
            cloned.isGnetConf = this.isGnetConf;
            cloned.isInstantConf = this.isInstantConf;
            cloned.isLocked = this.isLocked;
            cloned.isRecurrent = this.isRecurrent;
            cloned.isWholeDayConf = this.isWholeDayConf;
            cloned.attendeeCount = this.attendeeCount;
            cloned.createTime = this.createTime;
            // Lists are assigned by reference here too, so edits to the clone's lists show in the
            // original.
            cloned.partList = this.partList;
            cloned.reConfExcludeList = this.reConfExcludeList;
            cloned.recurrentProp = this.recurrentProp;
            cloned.relateDiscussionId = this.relateDiscussionId;
            cloned.speakerUserId = this.speakerUserId;
            cloned.startTime = this.startTime;
            cloned.timezone = this.timezone;
            cloned.recordState = this.recordState;
            cloned.localUpdateTime = this.localUpdateTime;
            cloned.roomId = this.roomId;
            cloned.isHostRoom = this.isHostRoom;
            cloned.isNotifyEnabled = this.isNotifyEnabled;
            cloned.rooms = this.rooms;
            cloned.isAllowHardware = this.isAllowHardware;
            cloned.isAllowBox = this.isAllowBox;
            cloned.isAllowLync = this.isAllowLync;

            cloned.streamUrl = this.streamUrl;
            cloned.streamPwd = this.streamPwd;
            cloned.isVideoMode = this.isVideoMode;
            cloned.isLargeGroup = this.isLargeGroup;
            cloned.confNodeType = this.confNodeType;
        }
        return cloned;
    }

    /** 会议创建者UserID */
    public int hosterId;

    /** 创建者名称 */
    public String hosterName;

    /**  会议时区 */
    public String timezone;

    /** 会议参与者列表 */
    public List<ConferencePart> partList;

    /** for recurrent conf */
    public int attendeeCount;

    public List<RecurrentConfExclude> reConfExcludeList;

    /** 关联讨论组ID */
    public int relateDiscussionId;

    public int speakerUserId;

    /** for recurrent conf */
    public RecurrentConfProperty recurrentProp;

    /**
     * Not printed by toString and not copied in the manual clone path, though super.clone shares
     * it.
     */
    public List<RecurrentConfTime> recurrentTimes;

    public boolean isAllowBox;

    public boolean isAllowHardware;

    public boolean isAllowLync;

    public boolean isGnetConf;

    public boolean isLocked;

    public int billingCode;

    /** GNET */
    public String hostUrl;

    /**
     * Defaults to false and is left out of toString and the manual clone path.
     */
    public boolean isDeleted = false;

    /** 会议创建时间 */
    public long createTime;

    /** 会议修改时间 */
    public long modifiedTime;

    public long deletedTime;

    public long createdTime;

    public long updateTime;

    /** 会议状态 */
    public int confState;

    /** 本地更新时间 */
    public long localUpdateTime;

    public int reminderMinutes;

    /**
     * Printed and copied as a plain String.
     */
    public String rooms;
    /** 流地址 */
    public String streamUrl = "";
    /** 流密码 */
    public String streamPwd = "";
    /** conference is video mode */
    public boolean isVideoMode = false;
    /**
     * Starts false, like isVideoMode; both are printed by toString and copied by either clone
     * path.
     */
    public boolean isLargeGroup = false;

    /**
     * roomId and isHostRoom are copied by clone but not printed by toString.
     */
    public String roomId;

    public boolean isHostRoom;

    /** 0 unset, 1 set on */
    public boolean isNotifyEnabled = true;

    /** user info added for room reservation date and user name info: yyyyMMdd_username */
    public String extraInfo;

    /** 事件来源 */
    public int eventSource = 0;
    /** 事件状态*/
    public int joinState;//取值范围：1:已接受,2:已拒绝,3:待确定,4:临时
    /**  会议天域ID */
    public int siteId;
    /** 会议地址 */
    public ConfAddress confAddressInfo;
    /** 会议主持人ID（服务器的confHostId） */
    public int confHostId;
    /** 会议变更标志（X-WR-UPD-FLAG） */
    public int confLevel;
    /** 周期会议中某次会议的原始开始时间，秒 */
    public long recurrentEndTime;
    /** 是否重要会议 */
    public boolean isImportant;
    public int language;
    public int categories;
    public long thirdAppId;
    public long thirdSubType;
    public long thirdSubId;
    /** 预约的会议室设备（JSON数组） */
    public String roomDevices;
    /** 是否修改周期会议的全部会议 */
    public boolean isCycle;
    /** 只编辑周期会议中的一次时，该次会议的eventId */
    public long singleEventId;
    /** 周期会议的首次开始时间，秒 */
    public long firstStartTime;
    /** 周期会议已无下次会议 */
    public boolean noNextTime;

}
