/*
 * Serializable set of per-user feature switches and limits. Each module has a type field and often
 * a visibility field. The query methods test these against 0, some features combine a type with a
 * visibility, and many methods are plain aliases of another. Numeric getters substitute defaults
 * for unset or non-positive values.
 */
package com.sellelor.uc.biz.settings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserConfig implements Serializable {
    private static final long serialVersionUID = 6762245245444534709L;
    /**
     * The isXxxEnabled methods read the *Type fields and treat any nonzero value as enabled.
     * cloudDiskType alone is tested with > 0.
     */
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
    /**
     * -1 is the default. getCalendarAlarmMinutes maps any negative value to 3 minutes.
     */
    public int calendarAlarmSecond = -1;
    /**
     * getPollInterval replaces a 0 here with 60 and stores that back.
     */
    public int pollInterval = 60;
    public boolean useLoginNameSuffix;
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
    /**
     * isSyncEnabled needs syncMode to be exactly 1 and syncFlag to be nonzero.
     */
    public int syncMode = 0;
    public int syncFlag = 0;
    public int pendingState = 0;
    public boolean allowChangePwd = true;
    /**
     * Of the two group limits, only maxGroupMemberCount is read by a getter here, with a fallback
     * of 1000.
     */
    public int maxGroupCount = 500;
    public int maxGroupMemberCount = 1000;
    public int maxSmallGroupMemberCount;
    public int wikiNotesLimit;
    // 会议类型与部署类型 (site_config conferenceType; 1 room only, 2 and 3 cloud meeting)
    public int conferenceType;
    public int deploymentType;
    // 会议提醒时间(秒)与默认会议时长(分钟)
    public int alertIntervalTime = 180;
    public int meetingDuration = 60;
    // Feature visibility from site_config "visable": nonzero shows the feature.
    public int imVisibility = 2;
    public int calendarVisibility = 2;
    public int confVisibility = 2;
    public int callVisibility = 2;
    public int appCenterVisibility = 2;
    public int appMomentsVisibility = 2;
    public int scanVisibility = 2;
    public int pbxVisibility = 2;
    public int cloudMeetingVisibility = 2;
    public int minorCompanyVisibility = 2;
    public int meetingRoomVisibility = 2;
    public int externalContactsInMeetingVisibility = 2;
    public int documentVisibility = 2;
    public int bbsTaskReceiveVisibility = 2;
    public int broadcastStationVisibility = 2;
    public int chatVisibility = 2;
    public int hardwareVideoVisibility = 2;
    public int hardwareBoxVisibility = 2;
    public int lyncVisibility = 2;
    public int todoTaskVisibility = 2;
    public int wikiVisibility = 1;
    public int enterpriseAddressBookVisibility = 2;
    public int conferenceRoomManagementVisibility = 2;
    public int forwardConfCall;
    public int forwardPbxCall;
    public int tripReminder;
    public List<String> hardwareVideoIpList = new ArrayList<>();
    public String pbxDeveloperKey;
    public String pbxToken;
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

    /**
     * Conference features need both confType and confVisibility to be nonzero. hasConfPermission
     * and isAddConfEnabled return the same value.
     */
    public boolean isConferenceEnabled() {
        return isConfEnabled() && confVisibility != 0;
    }

    public boolean hasConfPermission() {
        return isConferenceEnabled();
    }

    public boolean isAddConfEnabled() {
        return isConferenceEnabled();
    }

    /**
     * Tests visibility only, with no type field involved. isCloudConfEnabled is an alias.
     */
    public boolean isCloudMeetingEnabled() {
        return cloudMeetingVisibility != 0;
    }

    public boolean isCloudConfEnabled() {
        return isCloudMeetingEnabled();
    }

    // conferenceType 1: only meeting rooms can be booked
    public boolean isRoomOnlyMode() {
        return conferenceType == 1;
    }

    /**
     * True only for conferenceType 2 or 3; the default 0 and the room-only value 1 give false.
     */
    public boolean isSafeModeEnabled() {
        return conferenceType == 2 || conferenceType == 3;
    }

    public boolean canOtherInvite() {
        return !isRoomOnlyMode();
    }

    /**
     * A stored duration of zero or less falls back to 60.
     */
    public int getMeetingDuration() {
        return meetingDuration > 0 ? meetingDuration : 60;
    }

    /**
     * Integer division truncates: 180 gives 3, 90 gives 1, and anything under 60 gives 0.
     */
    public int getReminderMinutes() {
        return alertIntervalTime / 60;
    }

    public boolean isRoomEnabled() {
        return meetingRoomVisibility != 0;
    }

    public boolean isConfRoomEnabled() {
        return isRoomEnabled();
    }

    public boolean hasRoomPermission() {
        return isRoomEnabled();
    }

    public boolean isRoomBookingEnabled() {
        return isRoomEnabled();
    }

    /**
     * True only when conferenceType is 1 and meetingRoomVisibility is 0.
     */
    public boolean isRoomBookingLimited() {
        return isRoomOnlyMode() && !isRoomEnabled();
    }

    public boolean isRoomManagerEnabled() {
        return conferenceRoomManagementVisibility != 0;
    }

    public boolean isHardwareVideoEnabled() {
        return hardwareVideoVisibility != 0;
    }

    public boolean supportRemoteRoom() {
        return hardwareBoxVisibility != 0;
    }

    public boolean isRoomDeviceJoinEnabled() {
        return supportRemoteRoom();
    }

    public boolean isVideoRoomEnabled() {
        return supportRemoteRoom();
    }

    public boolean isLyncEnabled() {
        return lyncVisibility != 0;
    }

    /**
     * Needs both imVisibility and chatVisibility to be nonzero, and imType is not consulted. The
     * five methods below are aliases of this one. allowSendMsg, isImageEnabled and
     * isForwardEnabled check imVisibility alone.
     */
    public boolean isChatEnabled() {
        return imVisibility != 0 && chatVisibility != 0;
    }

    public boolean canStartChat() {
        return isChatEnabled();
    }

    public boolean isDirectChatEnabled() {
        return isChatEnabled();
    }

    public boolean isDiscussionEnabled() {
        return isChatEnabled();
    }

    public boolean isChatOptionsEnabled() {
        return isChatEnabled();
    }

    public boolean isLeftButtonEnabled() {
        return isChatEnabled();
    }

    public boolean allowSendMsg() {
        return imVisibility != 0;
    }

    public boolean isImageEnabled() {
        return imVisibility != 0;
    }

    public boolean isForwardEnabled() {
        return imVisibility != 0;
    }

    public boolean isForwardAllowed() {
        return isForwardEnabled();
    }

    /**
     * Depends on fileType, not on cloudDiskType. allowRecvFile instead requires canDoc, which also
     * needs documentVisibility.
     */
    public boolean allowSendFile() {
        return isFileEnabled();
    }

    public boolean canDoc() {
        return documentVisibility != 0 && isFileEnabled();
    }

    public boolean allowRecvFile() {
        return canDoc();
    }

    /**
     * Unlike the other type checks, a negative cloudDiskType counts as disabled, and the default 0
     * leaves it off.
     */
    public boolean isCloudDiskEnabled() {
        return cloudDiskType > 0;
    }

    public boolean isYunpanEnabled() {
        return isCloudDiskEnabled();
    }

    public boolean allowSendCloudFile() {
        return isCloudDiskEnabled();
    }

    /**
     * Needs wikiType and wikiVisibility to be nonzero. Both default to 1, so the wiki starts
     * enabled.
     */
    public boolean canUseWiki() {
        return isWikiEnabled() && wikiVisibility != 0;
    }

    public boolean allowWiki() {
        return canUseWiki();
    }

    public boolean isTudouEnabled() {
        return isTodoTaskEnabled() && todoTaskVisibility != 0;
    }

    /**
     * Needs callType and callVisibility to be nonzero.
     */
    public boolean canCall() {
        return isCallEnabled() && callVisibility != 0;
    }

    public boolean canDialOut() {
        return isDialoutEnabled();
    }

    public boolean isDialEnabled() {
        return canDialOut();
    }

    /**
     * Needs appScanType and scanVisibility to be nonzero.
     */
    public boolean isScanEnabled() {
        return appScanType != 0 && scanVisibility != 0;
    }

    public boolean isMicroCommunityEnabled() {
        return appMomentsVisibility != 0;
    }

    /**
     * isCycleEnabled reads appMomentsType, while isCycleVisible and isMicroCommunityEnabled read
     * appMomentsVisibility. isShareEnabled below needs both.
     */
    public boolean isCycleEnabled() {
        return appMomentsType != 0;
    }

    public boolean isCycleVisible() {
        return appMomentsVisibility != 0;
    }

    // 分享到微信/QQ (朋友圈特性)
    public boolean isShareEnabled() {
        return appMomentsType != 0 && appMomentsVisibility != 0;
    }

    public boolean isGroupSendEnabled() {
        return broadcastStationVisibility != 0;
    }

    public boolean canBroadcast() {
        return isGroupSendEnabled();
    }

    public boolean canViewOrgTree() {
        return enterpriseAddressBookVisibility != 0;
    }

    public boolean isOrganizationVisible() {
        return canViewOrgTree();
    }

    public boolean hasContactsPermission() {
        return canViewOrgTree();
    }

    public boolean hasLocalContacts() {
        return contactsType != 0;
    }

    public boolean isPhoneContacterEnabled() {
        return hasLocalContacts();
    }

    public boolean isExternalContacterEnabled() {
        return externalContactsInMeetingVisibility != 0;
    }

    public boolean hasCustomUserId() {
        return minorCompanyVisibility != 0;
    }

    /**
     * A limit of zero or below (absent from group_config) falls back to 1000.
     */
    public int getMaxMemberCount() {
        return (maxGroupMemberCount > 0) ? maxGroupMemberCount : 1000;
    }

    public int getMemberCountLimit() {
        return getMaxMemberCount();
    }

    public int getMemberLimit() {
        return getMaxMemberCount();
    }

    public int getMaxTaskMemberCount() {
        return getMaxMemberCount();
    }

    /**
     * Fixed at false whatever fields such as pbxType hold. The five methods that follow are also
     * constant false.
     */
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
     * A page size of zero or less falls back to 200.
     */
    public int getPageSize() {
        return (pageSize > 0) ? pageSize : 200;
    }

    /**
     * Worked values: 300 seconds give 5, 59 give 0, and -1 or any other negative value gives the
     * default 3.
     */
    public int getCalendarAlarmMinutes() {
        return (calendarAlarmSecond >= 0) ? (calendarAlarmSecond / 60) : 3;    // calendarAlarmSecond = -1，默认3分钟
    }

    /**
     * A stored 0 is replaced with 60 and written back into the field, so this getter has a side
     * effect. Negative values are returned unchanged.
     */
    public int getPollInterval() {
        if (pollInterval == 0) {
            pollInterval = 60;
        }

        return pollInterval;
    }

    public boolean isSyncEnabled() {
        return (syncFlag != 0) && (syncMode == 1);
    }

    @Override
    public String toString() {
        // Covers only some fields. Visibility settings, most limits and the lists are left out.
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
                ", useLoginNameSuffix=" + useLoginNameSuffix +
                ", loginNameSuffix='" + loginNameSuffix + '\'' +
                ", maxGroupCount=" + maxGroupCount +
                ", maxGroupMemberCount=" + maxGroupMemberCount +
                ", calendar_alarm_second = " + calendarAlarmSecond +
                ", dialout_status =" + dialoutStatus +
                '}';
    }
}
