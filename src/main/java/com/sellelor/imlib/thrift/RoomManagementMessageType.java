/*
 * Enumerates two room-management message kinds, each tied to an int code; findByValue maps 1 or 2
 * back to a constant and returns null for any other value.
 */
package com.sellelor.imlib.thrift;

public enum RoomManagementMessageType {
    RoomType(1),

    AdminType(2);

    private final int value;

    private RoomManagementMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static RoomManagementMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return RoomType;

            case 2:
                return AdminType;
        }
        return null;
    }
}
