/*
 * Gives each session kind a fixed integer code for Thrift encoding and turns a decoded code back
 * into a constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum SessionType implements TEnum {
    SingleChat(1),
    GroupChat(2),
    DiscussionChat(3),
    ConferenceType(4),
    OrganizationType(5),
    SystemType(6),
    APIType(7),
    CloudFileChat(8),
    ThirdpartyType(9),
    RoomManagementType(10),
    TodoTaskType(11);

    /**
     * Wire code of this constant; findByValue must list the same pairs.
     */
    private final int value;

    private SessionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null instead of throwing for a code outside 1 to 11, such as 0 or 12, so decoders
     * must handle a null result.
     */
    public static SessionType findByValue(int value) {
        switch (value) {
            case 1:
                return SingleChat;
            case 2:
                return GroupChat;
            case 3:
                return DiscussionChat;
            case 4:
                return ConferenceType;
            case 5:
                return OrganizationType;
            case 6:
                return SystemType;
            case 7:
                return APIType;
            case 8:
                return CloudFileChat;
            case 9:
                return ThirdpartyType;
            case 10:
                return RoomManagementType;
            case 11:
                return TodoTaskType;
            default:
                return null;
        }
    }
}
