package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum TimeNewsMessageType implements TEnum {
    DefaultType(1);

    private final int value;

    private TimeNewsMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TimeNewsMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return DefaultType;
            default:
                return null;
        }
    }
}
