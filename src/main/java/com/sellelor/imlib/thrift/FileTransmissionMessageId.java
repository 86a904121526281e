/*
 * Maps the four file-transfer message kinds to fixed integer codes 1 to 4 for Thrift encoding.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum FileTransmissionMessageId implements TEnum {
    TransInvite(1),
    TransReceive(2),
    TransReject(3),
    TransStop(4);

    private final int value;

    private FileTransmissionMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Decodes a wire code back to its constant; codes outside 1 to 4 yield null, so callers must
     * check.
     */
    public static FileTransmissionMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return TransInvite;
            case 2:
                return TransReceive;
            case 3:
                return TransReject;
            case 4:
                return TransStop;
            default:
                return null;
        }
    }
}
