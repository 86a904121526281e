/*
 * Gives each of the seven conference sharing events a Thrift wire code from 1 to 7, with getValue
 * for encoding and findByValue for decoding.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfShareMessageId implements TEnum {
    ConfShareCreate(1),
    ConfShareCancel(2),
    ConfShareGrantorDisable(3),
    ConfShareGrantorLeave(4),
    ConfShareGranteeDisable(5),
    ConfShareGranteeLeave(6),
    ConfShareGranteeTransfer(7);

    private final int value;

    private ConfShareMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Decodes a received code; for example 7 returns ConfShareGranteeTransfer, while 8 or 0
     * returns null, so the caller must handle unrecognized codes.
     */
    public static ConfShareMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return ConfShareCreate;
            case 2:
                return ConfShareCancel;
            case 3:
                return ConfShareGrantorDisable;
            case 4:
                return ConfShareGrantorLeave;
            case 5:
                return ConfShareGranteeDisable;
            case 6:
                return ConfShareGranteeLeave;
            case 7:
                return ConfShareGranteeTransfer;
            default:
                return null;
        }
    }
}
