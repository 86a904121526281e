package com.sellelor.uc.biz.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Per-user feature switches. Each *Type field turns its feature on with any nonzero value. The
 * defaults differ, so some features start off (0) and others start on.
 */
public class UserConfig implements Serializable {
    private static final long serialVersionUID = 6762245245444534709L;
    public int cloudDiskType = 0;
    public int todoTaskType = 1;
    public int wikiType = 1;
    public int imType = 2;
    public int calendarType = 2;
    public int confType = 2;
    public int callType = 2;
    public int appCenterType = 2;
    public int appMomentsType  = 2;
    public int appScanType  = 2;
    public int pbxType = 0;
    public int mailType = 2;
    public int smsType = 0;
    public int meetingType = 2;
    public int pushType = 2;
    public int calendarAlarmSecond = -1;
    public int pollInterval = 60;
    public boolean loginNameUseSuffix;
    public String loginNameSuffix;
    public String accountPrefix;
    public String accountDomain;
    public int fileType = 2;
    public int docType = 2;
    public int contactsType = 0;
    public int chatType = 0;
    public int reportType = 0;
    public int formType = 0;
    public int voiceType = 2;
    public int noteType = 0;
    public int officeType = 0;
    public int translateType = 0;
    public int videoType = 0;
    public int liveType = 0;
    public List<String> pendingItems = new ArrayList<>();
    public int dialoutStatus = 1;
    public int syncMode = 0;
    public int syncFlag = 0;
    public int pendingState = 0;
    public boolean allowChangePwd = true;
    public int groupCountLimit = 500;
    public int groupMemberLimit = 1000;
    public int pageSize = 200;

    // 日历特性
    public boolean isCalendarEnabled() {
        return calendarType != 0;
    }

    // 会议特性
    public boolean isConfEnabled() {
        return confType != 0;
    }

    // 通话特性
    public boolean isCallEnabled() {
        return callType != 0;
    }

    // 应用中心特性
    public boolean isAppCenterEnabled() {
        return appCenterType != 0;
    }

    public boolean isDialoutEnabled() {
        return dialoutStatus != 0;
    }

    // 邮件特性
    public boolean isMailEnabled() {
        return mailType != 0;
    }

    // 短信特性
    public boolean isSmsEnabled() {
        return smsType != 0;
    }

    // swe会议特性
    public boolean isMeetingEnabled() {
        return meetingType != 0;
    }

    // 推送特性
    public boolean isPushEnabled() {
        return pushType != 0;
    }

    // 云盘特性
    public boolean isFileEnabled() {
        return fileType != 0;
    }

    // 视频特性
    public boolean isVideoEnabled() {
        return videoType != 0;
    }

    // 直播特性
    public boolean isLiveEnabled() {
        return liveType != 0;
    }

    // 记事本特性
    public boolean isNoteEnabled() {
        return noteType != 0;
    }

    // OFFICE特性
    public boolean isOfficeEnabled() {
        return officeType != 0;
    }

    // 翻译特性
    public boolean isTranslateEnabled() {
        return translateType != 0;
    }

    // 待办事项特性
    public boolean isTodoTaskEnabled() {
        return todoTaskType != 0;
    }

    // 微贴(Wiki)特性
    public boolean isWikiEnabled() {
        return wikiType != 0;
    }

    public boolean isPbxSupported() {
        return false;
    }

    public boolean isCloudDiskSupported() {
        return false;
    }

    public boolean isOfflineSupported() {
        return false;
    }

    public boolean isEncryptionSupported() {
        return false;
    }

    public boolean isLdapSupported() {
        return false;
    }

    public boolean isMultiAccountSupported() {
        return false;
    }

    /**
     * A page size of zero or below falls back to 200.
     */
    public int getPageSize() {
        return (pageSize > 0) ? pageSize : 200;
    }

    /**
     * Integer division means 90 seconds gives 1 minute and 59 gives 0. Any negative value,
     * including the default -1, gives 3 minutes.
     */
    public int getCalendarAlarmMinutes() {
        return (calendarAlarmSecond >= 0) ? (calendarAlarmSecond / 60) : 3;    // calendarAlarmSecond = -1，默认3分钟
    }

    /**
     * A zero interval is replaced with 60 and written back to the field, so this getter changes
     * state. Negative values are returned unchanged.
     */
    public int getPollInterval() {
        if (pollInterval == 0) {
            pollInterval = 60;
        }

        return pollInterval;
    }

    /**
     * Both conditions must hold: syncFlag is nonzero and syncMode is exactly 1.
     */
    public boolean isSyncEnabled() {
        return (syncFlag != 0) && (syncMode == 1);
    }

    /**
     * Lists only part of the fields.
     */
    @Override
    public String toString() {
        return "UserConfig{" +
                "cloudDiskType=" + cloudDiskType +
                ", todoTaskType=" + todoTaskType +
                ", wikiType=" + wikiType +
                ", imType=" + imType +
                ", calendarType=" + calendarType +
                ", confType=" + confType +
                ", callType=" + callType +
                ", appCenterType=" + appCenterType +
                ", appMomentsType=" + appMomentsType +
                ", appScanType=" + appScanType +
                ", pbxType=" + pbxType +
                ", isAllowChangePwd=" + allowChangePwd +
                ", loginNameUseSuffix=" + loginNameUseSuffix +
                ", loginNameSuffix='" + loginNameSuffix + '\'' +
                ", groupCountLimit=" + groupCountLimit +
                ", groupMemberLimit=" + groupMemberLimit +
                ", calendar_alarm_second = " + calendarAlarmSecond +
                ", dialout_status =" + dialoutStatus +
                '}';
    }
}
