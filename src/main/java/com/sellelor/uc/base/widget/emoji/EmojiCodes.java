package com.sellelor.uc.base.widget.emoji;

/**
 * The built-in emojis of the smiley panel: Unicode code points in hex, in panel order.
 * EmojiIcons holds the icon of each, at the same index.
 */
public class EmojiCodes {
    public static final String[] codePoints = {"1f604", "1f60a", "1f622", "1f44d"};
}
