/*
 * Defines weekdays as distinct power-of-two values (Sunday 1, doubling each day up to Saturday 64)
 * plus NoDay 0. findByValue matches one exact value only, so a combined value such as 3 (Sunday
 * plus Monday) returns null, as does any unlisted number.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AlertRuleType implements TEnum {
    NoDay(0),
    Sunday(1),
    Monday(2),
    Tuesday(4),
    Wednesday(8),
    Thursday(16),
    Friday(32),
    Saturday(64);

    private final int value;

    private AlertRuleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AlertRuleType findByValue(int value) {
        switch (value) {
            case 0:
                return NoDay;
            case 1:
                return Sunday;
            case 2:
                return Monday;
            case 4:
                return Tuesday;
            case 8:
                return Wednesday;
            case 16:
                return Thursday;
            case 32:
                return Friday;
            case 64:
                return Saturday;
            default:
                return null;
        }
    }
}
