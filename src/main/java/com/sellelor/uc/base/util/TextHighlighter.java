/*
 * Sets the text on the view, colouring every case-insensitive match of the keyword; a null or
 * empty keyword sets the plain text.
 */
package com.sellelor.uc.base.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Shows a search result's text with each match of the typed keyword picked out in colour.
 */
public class TextHighlighter {
    private static final int HIGHLIGHT_COLOR = Color.rgb(0x2D, 0x7B, 0xE5);

    public static void highlight(TextView view, String text, String keyword) {
        if (text == null) text = "";
        if (keyword == null || keyword.isEmpty()) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Lower-cases character by character so that indexes match the original text;
        // String.toLowerCase can change the length for some characters and shift the spans.
        String lowerText = lowerSameLength(text);
        String lowerKey = lowerSameLength(keyword);
        // The search resumes after each match, so matches never overlap: "aaa" with "aa" colours
        // only the first two.
        for (int at = lowerText.indexOf(lowerKey); at >= 0; at = lowerText.indexOf(lowerKey, at + lowerKey.length())) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), at, at + lowerKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    private static String lowerSameLength(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
