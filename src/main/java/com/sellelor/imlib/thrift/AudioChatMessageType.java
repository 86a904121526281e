/*
 * Maps five audio chat message kinds to the integers 1 to 5 that Thrift writes, and turns a
 * received integer back into its constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AudioChatMessageType implements TEnum {
    DefaultType(1),
    GroupType(2),
    DiscussionType(3),
    AudioCallRecord(4),
    AudioUnfamiliarCallRecord(5);

    private final int value;

    private AudioChatMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any number outside 1 to 5 yields null, so a caller decoding a value it does not know must
     * check for null before using the result.
     */
    public static AudioChatMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return DefaultType;
            case 2:
                return GroupType;
            case 3:
                return DiscussionType;
            case 4:
                return AudioCallRecord;
            case 5:
                return AudioUnfamiliarCallRecord;
            default:
                return null;
        }
    }
}
