/*
 * Maps two named constants to the wire integers 1 and 2 for Thrift enum encoding. getValue gives
 * the number to write, and findByValue turns a read number back into a constant, returning null
 * for any other integer.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfCancelMessageId implements TEnum {
    DefaultId(1),
    RecurrentConfCancel(2);

    private final int value;

    private ConfCancelMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ConfCancelMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return DefaultId;
            case 2:
                return RecurrentConfCancel;
            default:
                return null;
        }
    }
}
