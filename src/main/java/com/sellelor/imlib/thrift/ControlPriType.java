/*
 * Maps each of four integer codes to an enum constant and back, implementing Thrift's TEnum so
 * generated code can read and write these values as plain ints.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ControlPriType implements TEnum {
    unread_count_type(1),
    display_type(2),
    webpush_send_type(4),
    webpush_count_type(8);

    private final int value;

    private ControlPriType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Matches only the exact codes 1, 2, 4 or 8. Any other int, including a sum such as 3, yields
     * null, so callers must check the result.
     */
    public static ControlPriType findByValue(int value) {
        switch (value) {
            case 1:
                return unread_count_type;
            case 2:
                return display_type;
            case 4:
                return webpush_send_type;
            case 8:
                return webpush_count_type;
            default:
                return null;
        }
    }
}
