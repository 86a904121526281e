/*
 * Maps the Thrift wire integer 1 to the single constant SysUnread and back; findByValue returns
 * null for any other integer.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum UnreadType implements TEnum {
    SysUnread(1);

    private final int value;

    private UnreadType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static UnreadType findByValue(int value) {
        switch (value) {
            case 1:
                return SysUnread;
            default:
                return null;
        }
    }
}
