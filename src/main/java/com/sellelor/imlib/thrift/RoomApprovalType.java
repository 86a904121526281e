/*
 * Maps three room approval outcomes to the fixed Thrift integer values 1 to 3 and back.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum RoomApprovalType implements TEnum {
    Approve(1),
    Reject(2),
    Cancel(3);

    private final int value;

    private RoomApprovalType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse of getValue; any value outside 1 to 3, such as 0 or 4, yields null rather than
     * throwing.
     */
    public static RoomApprovalType findByValue(int value) {
        switch (value) {
            case 1:
                return Approve;
            case 2:
                return Reject;
            case 3:
                return Cancel;
            default:
                return null;
        }
    }
}
