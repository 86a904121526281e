/*
 * Maps the single wire value 1 to OutOfDateType and back; findByValue returns null for any other
 * integer, so callers must handle unknown values.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum PwdRuleUpdateMessageId implements TEnum {
    OutOfDateType(1);

    private final int value;

    private PwdRuleUpdateMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static PwdRuleUpdateMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return OutOfDateType;
            default:
                return null;
        }
    }
}
