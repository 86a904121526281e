/*
 * Maps three conference invite message ids to the integer codes 1 to 3 that Thrift writes on the
 * wire through the TEnum contract.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfInviteMessageId implements TEnum {
    IQInvite(1),
    IQReceive(2),
    IQReject(3);

    private final int value;

    private ConfInviteMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code outside 1 to 3 yields null rather than throwing, so callers must check the result.
     */
    public static ConfInviteMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return IQInvite;
            case 2:
                return IQReceive;
            case 3:
                return IQReject;
            default:
                return null;
        }
    }
}
