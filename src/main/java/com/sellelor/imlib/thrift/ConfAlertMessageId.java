/*
 * Lists four conference alert message kinds, each tied to the fixed integer used for it on the
 * Thrift wire. getValue gives a kind's code, and findByValue maps a code back to its kind.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfAlertMessageId implements TEnum {
    FifteenMinutesAlert(1),
    ZeroMinutesAlert(2),
    ConfStartAlert(3),
    ConfEndAlert(4);

    private final int value;

    private ConfAlertMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code other than 1 to 4, so callers have to handle codes this enum does
     * not know.
     */
    public static ConfAlertMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return FifteenMinutesAlert;
            case 2:
                return ZeroMinutesAlert;
            case 3:
                return ConfStartAlert;
            case 4:
                return ConfEndAlert;
            default:
                return null;
        }
    }
}
