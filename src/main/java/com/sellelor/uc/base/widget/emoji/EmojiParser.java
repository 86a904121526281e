package com.sellelor.uc.base.widget.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;

import com.sellelor.uc.base.widget.ResizedImageSpan;

/**
 * Turns emoji code points into text, and built-in emojis in a text into their icons.
 */
public class EmojiParser {

    /** The text of one code point given in hex, as EmojiCodes holds it. */
    public static String toEmojiString(String codePoint) {
        return new String(Character.toChars(Integer.parseInt(codePoint, 16)));
    }

    /** Puts an icon span over each built-in emoji of the text, sized to the given font height. */
    public static void addEmojis(Context context, Spannable text, int fontHeight) {
        for (ResizedImageSpan span : text.getSpans(0, text.length(), ResizedImageSpan.class)) {
            text.removeSpan(span);
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = Character.codePointAt(text, i);
            int count = Character.charCount(codePoint);
            int resId = EmojiIcons.getResId(codePoint);
            if (resId != 0) {
                text.setSpan(new ResizedImageSpan(context, resId, fontHeight, DynamicDrawableSpan.ALIGN_BOTTOM, fontHeight),
                        i, i + count, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += count;
        }
    }
}
