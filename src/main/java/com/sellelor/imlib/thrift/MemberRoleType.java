/*
 * Maps the two role constants to the integers 0 and 1 that Thrift sends, and back again;
 * findByValue returns null for any other number.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum MemberRoleType implements TEnum {
    Member(0),
    Admin(1);

    private final int value;

    private MemberRoleType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static MemberRoleType findByValue(int value) {
        switch (value) {
            case 0:
                return Member;
            case 1:
                return Admin;
            default:
                return null;
        }
    }
}
