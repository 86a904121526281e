/*
 * Gives each of fifteen constants a fixed integer code from 1 to 15 so it can be carried as a
 * Thrift enum value; getValue yields the code to write and findByValue maps a code read back to
 * its constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum OrganizeProtoMessageId implements TEnum {
    DeptUpdate(1),
    DeptTransfer(2),
    PositionUpdate(3),
    EmployeeEntry(4),
    EmployeeLeave(5),
    EmployeeRightsUpdate(6),
    DeptParentChange(7),
    DeptDelete(8),
    CompanyJoin(9),
    EmployeeEntryConfirm(10),
    EmployeeLeaveConfirm(11),
    DeptTransferConfirm(12),
    EmployeeEntryReject(13),
    EmployeeLeaveReject(14),
    DeptTransferReject(15);

    private final int value;

    private OrganizeProtoMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Decodes through an explicit switch, not the ordinal, so each code stays tied to its
     * constructor argument even if constants are reordered; codes below 1 or above 15 yield null.
     */
    public static OrganizeProtoMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return DeptUpdate;
            case 2:
                return DeptTransfer;
            case 3:
                return PositionUpdate;
            case 4:
                return EmployeeEntry;
            case 5:
                return EmployeeLeave;
            case 6:
                return EmployeeRightsUpdate;
            case 7:
                return DeptParentChange;
            case 8:
                return DeptDelete;
            case 9:
                return CompanyJoin;
            case 10:
                return EmployeeEntryConfirm;
            case 11:
                return EmployeeLeaveConfirm;
            case 12:
                return DeptTransferConfirm;
            case 13:
                return EmployeeEntryReject;
            case 14:
                return EmployeeLeaveReject;
            case 15:
                return DeptTransferReject;
            default:
                return null;
        }
    }
}
