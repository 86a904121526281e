/*
 * Maps each chat message kind to a fixed integer code from 1 to 12 so it can travel as a Thrift
 * enum value. getValue gives the code, and findByValue turns a received code back into its
 * constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfChatMessageId implements TEnum {
    TextType(1),
    MediaType(2),
    RevocationMsg(3),
    EmojiMsg(4),
    CloudFileCreate(5),
    LinkShareMsg(6),
    SystemNotify(7),
    MessageForward(8),
    RoomApproval(9),
    SharedMedia(10),
    WikiShare(11),
    WikiAlert(12);

    private final int value;

    private ConfChatMessageId(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Uses an explicit switch on the declared numbers rather than the ordinal. Any code outside
     * 1–12, such as 0 or 13, yields null, so callers must handle an unknown kind.
     */
    public static ConfChatMessageId findByValue(int value) {
        switch (value) {
            case 1:
                return TextType;
            case 2:
                return MediaType;
            case 3:
                return RevocationMsg;
            case 4:
                return EmojiMsg;
            case 5:
                return CloudFileCreate;
            case 6:
                return LinkShareMsg;
            case 7:
                return SystemNotify;
            case 8:
                return MessageForward;
            case 9:
                return RoomApproval;
            case 10:
                return SharedMedia;
            case 11:
                return WikiShare;
            case 12:
                return WikiAlert;
            default:
                return null;
        }
    }
}
