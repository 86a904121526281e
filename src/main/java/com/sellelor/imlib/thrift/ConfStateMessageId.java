/*
 * Thrift enum with a single constant whose code is 1; findByValue returns callState for 1 and null
 * for every other integer.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfStateMessageId implements TEnum {
    callState(1);

    private final int value;

    private ConfStateMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ConfStateMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return callState;
            default:
                return null;
        }
    }
}
