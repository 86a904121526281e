/*
 * Maps the four acknowledgement kinds to the integer codes 1 to 4 that the Thrift TEnum interface
 * carries on the wire, and maps them back through findByValue.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum AckMessageID implements TEnum {
    AckSent(1),
    AckRead(2),
    AckReceived(3),
    AckPlay(4);

    private final int value;

    private AckMessageID(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any code outside 1 to 4 returns null rather than throwing, so callers must check the result
     * before using it.
     */
    public static AckMessageID findByValue(int value) {
        switch (value) {
            case 1:
                return AckSent;
            case 2:
                return AckRead;
            case 3:
                return AckReceived;
            case 4:
                return AckPlay;
            default:
                return null;
        }
    }
}
