package com.sellelor.imlib.thrift;

/**
 * The numbers returned by getValue are fixed per constant. Reordering the constants does not
 * change them.
 */
public enum TextContentType {
    /**
     * 普通文本(plain text)
     */
    PlainText(1),
    /**
     * MIME 文本(mime text)
     */
    MimeText(2),
    /**
     * 图文混排文本(hybrid text)
     */
    HybridText(3),
    /**
     * oa消息(oa text)
     */
    OAText(4);

    private final int value;

    TextContentType(int value) {
        this.value = value;
    }

    /**
     * Get the integer value of this enum value.
     */
    public int getValue() {
        return value;
    }

    /**
     * Find the enum value by its integer value.
     *
     * @return null if the value is not found.
     */
    public static TextContentType findByValue(int value) {
        switch (value) {
            case 1: return PlainText;
            case 2: return MimeText;
            case 3: return HybridText;
            case 4: return OAText;
            default: return null;
        }
    }
}
