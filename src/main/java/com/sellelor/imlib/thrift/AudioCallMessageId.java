/*
 * Maps three call message kinds to the Thrift integers 1 to 3 and back.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AudioCallMessageId implements TEnum {
    AudioRecentCall(1),
    AudioRejectCall(2),
    AudioBlockCall(3);

    private final int value;

    private AudioCallMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any other value, such as 0 or 4, so callers must check the result.
     */
    public static AudioCallMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return AudioRecentCall;
            case 2:
                return AudioRejectCall;
            case 3:
                return AudioBlockCall;
            default:
                return null;
        }
    }
}
