/*
 * Maps three summary message kinds to fixed integer codes for Thrift enum encoding; findByValue
 * turns a decoded code back into its constant and gives null for any unknown code.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfSummaryMessageId implements TEnum {
    SummaryCreate(1),
    SummaryUpdate(2),
    SummaryForward(3);

    private final int value;

    private ConfSummaryMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ConfSummaryMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return SummaryCreate;
            case 2:
                return SummaryUpdate;
            case 3:
                return SummaryForward;
            default:
                return null;
        }
    }
}
