/*
 * Thrift enum for app change events, with wire values 1, 2 and 3. getValue gives the number that
 * is sent, and findByValue maps a received number back to a constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum APIAppChangeEventType implements TEnum {
    AppChangeEventAdd(1),
    AppChangeEventModify(2),
    AppChangeEventDisable(3);

    private final int value;

    private APIAppChangeEventType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static APIAppChangeEventType findByValue(int value) {
        switch (value) {
            case 1:
                return AppChangeEventAdd;
            case 2:
                return AppChangeEventModify;
            case 3:
                return AppChangeEventDisable;
            // Any other number yields null, so callers must check the result before using it.
            default:
                return null;
        }
    }
}
