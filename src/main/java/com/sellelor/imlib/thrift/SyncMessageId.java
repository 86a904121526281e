/*
 * Maps each sync message kind to a fixed integer code for Thrift encoding, and back. getValue
 * gives the code that is written on the wire, and findByValue turns a received code into a
 * constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum SyncMessageId implements TEnum {
    AtMessageReaded(1),
    SessionTopSet(2),
    SessionTopUnset(3),
    GroupWatermarkNotify(4),
    GroupScopeNotify(5),
    GroupTagInfoUpdateNotify(6),
    GroupPropertiesNotify(7),
    MeetingAlertSettingNotify(8),
    PCStatusNotify(9),
    DnPushPCOnlineSettingNotify(10),
    TripRemindNotify(11),
    UserLoginNotify(12),
    ContactsRelationNotify(13),
    BroadcastInfoNotify(14);

    /**
     * Wire code for the constant. The codes run 1 to 14 with no gaps, and findByValue has a case
     * for each one.
     */
    private final int value;

    private SyncMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Decodes through explicit cases rather than ordinal position, so reordering the constants
     * leaves their codes unchanged. Any code outside 1 to 14, such as 0 or 15, yields null, and
     * callers must check for it.
     */
    public static SyncMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return AtMessageReaded;
            case 2:
                return SessionTopSet;
            case 3:
                return SessionTopUnset;
            case 4:
                return GroupWatermarkNotify;
            case 5:
                return GroupScopeNotify;
            case 6:
                return GroupTagInfoUpdateNotify;
            case 7:
                return GroupPropertiesNotify;
            case 8:
                return MeetingAlertSettingNotify;
            case 9:
                return PCStatusNotify;
            case 10:
                return DnPushPCOnlineSettingNotify;
            case 11:
                return TripRemindNotify;
            case 12:
                return UserLoginNotify;
            case 13:
                return ContactsRelationNotify;
            case 14:
                return BroadcastInfoNotify;
            default:
                return null;
        }
    }
}
