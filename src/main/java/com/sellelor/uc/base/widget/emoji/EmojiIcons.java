package com.sellelor.uc.base.widget.emoji;

import com.sellelor.uc.R;

/**
 * The icon of each built-in emoji, at its index in EmojiCodes.codePoints.
 */
public class EmojiIcons {
    private static final Integer[] resIds = {R.drawable.emoji_1f604, R.drawable.emoji_1f60a, R.drawable.emoji_1f622,
            R.drawable.emoji_1f44d};

    public static Integer[] getResIds() {
        return resIds;
    }

    /** The icon of one code point, or 0 when it is not a built-in emoji. */
    public static int getResId(int codePoint) {
        for (int i = 0; i < EmojiCodes.codePoints.length; i++) {
            if (Integer.parseInt(EmojiCodes.codePoints[i], 16) == codePoint) {
                return resIds[i];
            }
        }
        return 0;
    }
}
