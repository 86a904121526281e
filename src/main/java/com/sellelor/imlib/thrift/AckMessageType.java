/*
 * Thrift enum with the single constant DefaultType, coded as 1; findByValue returns it for 1 and
 * null for every other integer.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AckMessageType implements TEnum {
    DefaultType(1);

    private final int value;

    private AckMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AckMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return DefaultType;
            default:
                return null;
        }
    }
}
