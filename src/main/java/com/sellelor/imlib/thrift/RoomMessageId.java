/*
 * Single-constant enum carrying the int code 1; findByValue maps 1 to that constant and returns
 * null for any other value.
 */
package com.sellelor.imlib.thrift;

public enum RoomMessageId {
    RoomApply(1);

    private final int value;

    private RoomMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public static RoomMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return RoomApply;
        }
        return null;
    }
}
