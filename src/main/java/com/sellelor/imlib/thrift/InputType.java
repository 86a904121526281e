/*
 * Thrift enum mapping three input kinds to the wire integers 1 to 3; findByValue turns a received
 * integer back into a constant and returns null for any other value.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum InputType implements TEnum {
    Text(1),
    Number(2),
    Date(3);

    private final int value;

    private InputType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static InputType findByValue(int value) {
        switch (value) {
            case 1:
                return Text;
            case 2:
                return Number;
            case 3:
                return Date;
            default:
                return null;
        }
    }
}
