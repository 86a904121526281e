/*
 * Lists nine constants, each tied to a fixed int from 1 to 9 that getValue returns and findByValue
 * maps back, with null for any other number.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum CloudFileMessageId implements TEnum {
    CloudFileCreate(1),
    CloudFileUpdate(2),
    CloudFileDel(3),
    CloudFileMove(4),
    CloudFileRename(5),
    MediaContent(6),
    EmojiContent(7),
    LinkShareContent(8),
    MessageForward(9);

    private final int value;

    private CloudFileMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverses getValue, so stored numbers must never be renumbered; for example 4 gives
     * CloudFileMove, while 0 or 10 gives null.
     */
    public static CloudFileMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return CloudFileCreate;
            case 2:
                return CloudFileUpdate;
            case 3:
                return CloudFileDel;
            case 4:
                return CloudFileMove;
            case 5:
                return CloudFileRename;
            case 6:
                return MediaContent;
            case 7:
                return EmojiContent;
            case 8:
                return LinkShareContent;
            case 9:
                return MessageForward;
            default:
                return null;
        }
    }
}
