/*
 * Thrift enum with the single constant OrganizeType coded as 1; findByValue returns it for 1 and
 * null for every other code.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum OrganizeProtoMessageType implements TEnum {
    OrganizeType(1);

    private final int value;

    private OrganizeProtoMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static OrganizeProtoMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return OrganizeType;
            default:
                return null;
        }
    }
}
