/*
 * Enumerates the fourteen conference message kinds with fixed integer codes 1 through 14, which
 * Thrift uses when it serializes the enum. getValue turns a constant into its code, and
 * findByValue turns a received code back into a constant.
 */
package com.sellelor.imlib.thrift;

import org.apache.thrift.TEnum;

public enum ConfMessageType implements TEnum {
    ConfInviteMsg(1),
    ConfForwardMsg(2),
    ConfCancelMsg(3),
    ConfUpdateMsg(4),
    ConfAlertMsg(5),
    ConfChatMsg(6),
    ConfSummaryMsg(7),
    ConfUploadMsg(8),
    ConfDelDocMsg(9),
    ConfShareMsg(10),
    ConfStateMsg(11),
    ConfReportMsg(12),
    NormalInstantConfInviteMsg(13),
    DiscussionInstantConfInviteMsg(14);

    private final int value;

    private ConfMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The switch mirrors the constructor arguments one to one, so a new constant needs both a
     * constructor value and a matching case here; unknown codes, including 0 and negatives, return
     * null.
     */
    public static ConfMessageType findByValue(int value) {
        switch (value) {
            case 1:
                return ConfInviteMsg;
            case 2:
                return ConfForwardMsg;
            case 3:
                return ConfCancelMsg;
            case 4:
                return ConfUpdateMsg;
            case 5:
                return ConfAlertMsg;
            case 6:
                return ConfChatMsg;
            case 7:
                return ConfSummaryMsg;
            case 8:
                return ConfUploadMsg;
            case 9:
                return ConfDelDocMsg;
            case 10:
                return ConfShareMsg;
            case 11:
                return ConfStateMsg;
            case 12:
                return ConfReportMsg;
            case 13:
                return NormalInstantConfInviteMsg;
            case 14:
                return DiscussionInstantConfInviteMsg;
            default:
                return null;
        }
    }
}
