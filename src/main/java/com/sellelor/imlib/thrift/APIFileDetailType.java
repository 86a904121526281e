/*
 * Pairs each constant with a fixed integer code, 1 or 2, exposed through getValue as a Thrift
 * enum.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum APIFileDetailType implements TEnum {
    FSType(1),
    URLType(2);

    private final int value;

    private APIFileDetailType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup from code to constant; any code other than 1 or 2 yields null.
     */
    public static APIFileDetailType findByValue(int value) {
        switch (value) {
            case 1:
                return FSType;
            case 2:
                return URLType;
            default:
                return null;
        }
    }
}
