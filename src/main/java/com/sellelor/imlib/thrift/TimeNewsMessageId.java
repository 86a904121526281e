package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum TimeNewsMessageId implements TEnum {
    WB_ATTENTION(1);

    private final int value;

    private TimeNewsMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static TimeNewsMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return WB_ATTENTION;
            default:
                return null;
        }
    }
}
