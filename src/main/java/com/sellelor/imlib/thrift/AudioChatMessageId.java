/*
 * Maps the two audio chat message ids to fixed integers for Thrift encoding and back, with
 * getValue giving the number written on the wire.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AudioChatMessageId implements TEnum {
    AudioInvite(1),
    AudioRecentCall(2);

    private final int value;

    private AudioChatMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown number, such as 0 or 3, returns null instead of throwing.
     */
    public static AudioChatMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return AudioInvite;
            case 2:
                return AudioRecentCall;
            default:
                return null;
        }
    }
}
