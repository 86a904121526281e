/*
 * Single-constant Thrift enum that pairs DefaultId with wire code 1. findByValue returns DefaultId
 * for 1 and null for every other code.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum SystemMessageId implements TEnum {
    DefaultId(1);

    private final int value;

    private SystemMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SystemMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return DefaultId;
            default:
                return null;
        }
    }
}
