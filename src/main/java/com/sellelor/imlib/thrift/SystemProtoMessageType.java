/*
 * Maps the system message kinds to Thrift wire codes 1 through 7 and back. getValue supplies the
 * code to write, and findByValue decodes a received one.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum SystemProtoMessageType implements TEnum {
    SystemWelcome(1),
    ClientUpdate(2),
    clientInstallGuide(3),
    PasswordModify(4),
    PwdRuleUpdate(5),
    GroupRemind(6),
    CompleteInfoType(7);

    private final int value;

    private SystemProtoMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Decodes through explicit cases, not by ordinal position. A code outside 1 to 7, such as 0 or
     * 8, returns null, which callers have to handle.
     */
    public static SystemProtoMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return SystemWelcome;
            case 2:
                return ClientUpdate;
            case 3:
                return clientInstallGuide;
            case 4:
                return PasswordModify;
            case 5:
                return PwdRuleUpdate;
            case 6:
                return GroupRemind;
            case 7:
                return CompleteInfoType;
            default:
                return null;
        }
    }
}
