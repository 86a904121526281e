/*
 * Lists numeric message kinds, each tied to a fixed int code, and converts between constants and
 * codes in both directions. Codes are stored explicitly instead of coming from declaration order,
 * so the numbering has gaps.
 */
package com.sellelor.imlib.thrift;

public enum GroupMessageId {
    TextContent(1),
    MediaContent(2),
    DisMemberAdd(3),
    DisMemberDel(4),
    DisNameUpdate(5),
    DiscussionCreate(6),
    DiscussionTop(7),
    SummaryCreate(8),
    DocumentForward(9),
    AlertRuleUpdate(10),
    DiscussionClose(11),
    MsgNotifyUpdate(12),
    DisMemberKick(13),
    DocumentDel(14),
    CodeCreate(15),
    CodeForward(16),
    CodeDel(17),
    CommentCreate(18),
    CommentDel(19),
    DisAvatarUpdate(20),
    DisStateUpdate(21),
    CloudFileCreate(22),
    /**
     * Codes jump from 22 to 27 here, leaving 23 to 26 without a constant.
     */
    MemberRoleUpdate(27),
    ReportContent(28),
    RevocationMsg(29),
    DiscussionScope(30),
    EmojiContent(31),
    LinkShareContent(32),
    MessageForward(33),
    MessageDelete(34),
    /**
     * Code 35 has no constant, so Composing takes 36.
     */
    Composing(36);

    private final int value;

    private GroupMessageId(int value) {
        this.value = value;
    }

    /**
     * Returns the stored code, not the ordinal. MemberRoleUpdate has ordinal 22 but value 27.
     */
    public int getValue() {
        return this.value;
    }

    /**
     * Maps a code back to its constant. Codes without a constant, such as 23 to 26, 35, 0,
     * negatives and anything above 36, return null, so callers must handle null. For example,
     * findByValue(27) gives MemberRoleUpdate and findByValue(35) gives null.
     */
    public static GroupMessageId findByValue(int value) {
        switch(value) {
            case 1:
                return TextContent;
            case 2:
                return MediaContent;
            case 3:
                return DisMemberAdd;
            case 4:
                return DisMemberDel;
            case 5:
                return DisNameUpdate;
            case 6:
                return DiscussionCreate;
            case 7:
                return DiscussionTop;
            case 8:
                return SummaryCreate;
            case 9:
                return DocumentForward;
            case 10:
                return AlertRuleUpdate;
            case 11:
                return DiscussionClose;
            case 12:
                return MsgNotifyUpdate;
            case 13:
                return DisMemberKick;
            case 14:
                return DocumentDel;
            case 15:
                return CodeCreate;
            case 16:
                return CodeForward;
            case 17:
                return CodeDel;
            case 18:
                return CommentCreate;
            case 19:
                return CommentDel;
            case 20:
                return DisAvatarUpdate;
            case 21:
                return DisStateUpdate;
            case 22:
                return CloudFileCreate;
            case 23:
            case 24:
            case 25:
            case 26:
            default:
                return null;
            case 27:
                return MemberRoleUpdate;
            case 28:
                return ReportContent;
            case 29:
                return RevocationMsg;
            case 30:
                return DiscussionScope;
            case 31:
                return EmojiContent;
            case 32:
                return LinkShareContent;
            case 33:
                return MessageForward;
            case 34:
                return MessageDelete;
            case 36:
                return Composing;
        }
    }
}
