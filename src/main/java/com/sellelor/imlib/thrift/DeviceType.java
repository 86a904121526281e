/*
 * Gives each of three device kinds a fixed integer code for Thrift and maps codes back.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum DeviceType implements TEnum {
    PC(1),
    Android(2),
    iOS(3);

    private final int value;

    private DeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Codes other than 1, 2 or 3 return null instead of throwing.
     */
    public static DeviceType findByValue(int value) {
        switch (value) {
            case 1:
                return PC;
            case 2:
                return Android;
            case 3:
                return iOS;
            default:
                return null;
        }
    }
}
