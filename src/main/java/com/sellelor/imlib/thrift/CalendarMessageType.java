/*
 * Maps the single calendar message kind to wire integer 1; findByValue turns an incoming integer
 * back into the constant and yields null for any other number.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum CalendarMessageType implements TEnum {
    CalendarShareType(1);

    private final int value;

    private CalendarMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static CalendarMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return CalendarShareType;
            default:
                return null;
        }
    }
}
