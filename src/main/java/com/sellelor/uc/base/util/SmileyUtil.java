/*
 * Turns text emoticon codes into inline image spans. parseSmileys scans text against the code
 * table built in the static block and records each match's character range and drawable;
 * applySmileySpans then decodes each drawable into a bitmap and covers the matched range with an
 * ImageSpan, and buildSmileyText chains the two. buildIconText goes the other way, looking up a
 * code for a drawable so the image has text to sit on, and two helpers escape and unescape HTML
 * characters.
 */
package com.sellelor.uc.base.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sellelor.uc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情图标工具
 */
public class SmileyUtil {

    /**
     * Maps each emoticon code to its drawable; several codes share one drawable, such as ":)" and
     * ":-)".
     */
    private static Map<String, Integer> emojiMap = new HashMap<String, Integer>(17);

    /**
     * Row is the position within a code and column the character value; a cell is true when any
     * code has that character at that position. It is a per-position filter, not a prefix tree, so
     * a buffer can pass every cell yet spell no code: ":L" passes because of ":-(" and "(L)".
     */
    private static boolean[][] emojiCharTable = new boolean[4][127];

    static {
        emojiMap.put(":-(", R.drawable.bkx);
        emojiMap.put(":)", R.drawable.wx);
        emojiMap.put(":P", R.drawable.tst);
        emojiMap.put(":-S", R.drawable.yh);
        emojiMap.put(";)", R.drawable.zy);
        emojiMap.put(":(", R.drawable.bkx);
        emojiMap.put(":-)", R.drawable.wx);
        emojiMap.put(":-@", R.drawable.fn);
        emojiMap.put(":^)", R.drawable.bzd);
        emojiMap.put(":-|", R.drawable.bekc);
        emojiMap.put(":-D", R.drawable.dx);
        emojiMap.put(":o)", R.drawable.hx);
        emojiMap.put(":-*", R.drawable.mm);
        emojiMap.put("(L)", R.drawable.mxhx);
        emojiMap.put(";-)", R.drawable.zy);
        emojiMap.put(":'(", R.drawable.sx);
        emojiMap.put("(Z)", R.drawable.bns);
        emojiMap.put(":-#", R.drawable.bz);
        emojiMap.put("+o(", R.drawable.byy);
        emojiMap.put(":-P", R.drawable.tst);
        emojiMap.put("*-)", R.drawable.cs);
        emojiMap.put("|-)", R.drawable.xs);
        emojiMap.put(":S", R.drawable.yh);
        emojiMap.put("(H)", R.drawable.hh);

        for(String smiley : emojiMap.keySet()) {
            for(int i=0;i<smiley.length();i++) {
                emojiCharTable[i][smiley.charAt(i)] = true;
            }
        }
    }

    /**
     * Start and end are inclusive character indices of one matched code in the scanned text.
     */
    private static class SmileyMatch {
        public int start;
        public int end;
        public int resId;
    }

    /**
     * 添加表情span
     * @param context
     * @param text
     * @param smileyMatchList
     * @param needDrawable 为true时创建ImageSpan不传入context
     */
    public static void applySmileySpans(Context context, SpannableString text, List<SmileyMatch> smileyMatchList, boolean needDrawable) {
        Resources res = context.getResources();
        for (SmileyMatch smileyMatch : smileyMatchList) {
            Bitmap b = BitmapFactory.decodeResource(res, smileyMatch.resId);
            ImageSpan imageSpan;
            if(needDrawable) {
                imageSpan = new ImageSpan(b);
            } else {
                imageSpan = new ImageSpan(context, b);
            }
            // end is inclusive, so 1 is added to get the exclusive span end; a match at 3..4
            // covers [3, 5).
            text.setSpan(imageSpan,  smileyMatch.start, smileyMatch.end+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * useIdentify is passed through as needDrawable, choosing the ImageSpan constructor that takes
     * no context.
     */
    public static SpannableString buildSmileyText(Context context, String text, boolean useIdentify) {
        List<SmileyMatch> smileyMatchList = parseSmileys(text);
        SpannableString spannedText = new SpannableString(text);
        if (!TextUtils.isEmpty(spannedText)) {
            applySmileySpans(context, spannedText, smileyMatchList, useIdentify);
        }
        return spannedText;
    }

    /**
     * 解析表情
     * @param text
     * @return
     */
    public static List<SmileyMatch> parseSmileys(String text) {
        List<SmileyMatch> smileyMatchList = new ArrayList<SmileyMatch>(0);
        if (TextUtils.isEmpty(text)) {
            return smileyMatchList;
        } else {
            int end = text.length();
            char[] buffer = new char[4];
            int bufferLen = 0;

            int i;
            for(i=0; i < end; ++i) {
                char c = text.charAt(i);
                boolean isEmoji = false;
                // Only characters 1 to 126 at buffer positions 0 to 3 can continue a candidate.
                if(bufferLen < 4 && c > 0 && c < 127) {
                    isEmoji = emojiCharTable[bufferLen][c];
                }
                if(!isEmoji) {
                    // Backtracks to one past where the failed candidate began: with ":-" buffered
                    // at 3 and 4 and a non-matching character at 5, i becomes 3, the loop
                    // increments it to 4, and scanning restarts there with an empty buffer.
                    i -= bufferLen;
                    bufferLen = 0;
                } else {
                    buffer[bufferLen++] = c;
                    // A candidate is accepted as soon as it forms a code of two or more
                    // characters, so the shortest code wins; ":-)" passes ":" and ":-" unmatched
                    // and is accepted at ")". Clearing the buffer keeps matches from overlapping.
                    if(bufferLen >= 2 && emojiMap.containsKey(String.valueOf(buffer, 0, bufferLen))) {
                        SmileyMatch group = new SmileyMatch();
                        group.start = i - bufferLen + 1;
                        group.end = i;
                        group.resId = (emojiMap.get(String.valueOf(buffer, 0, bufferLen)));
                        smileyMatchList.add(group);
                        bufferLen = 0;
                    }
                }
            }
            return smileyMatchList;
        }
    }

    /**
     * 通过图标获取添加图标后的SpannableString
     * @param context
     * @param iconResId
     * @param tip
     * @return
     */
    public static SpannableString buildIconText(Context context, int iconResId, String tip) {
        //用图标对应的表情字符串承载图标span
        Bitmap bitmap = (Bitmap) BitmapFactory.decodeResource(context.getResources(), iconResId);
        ImageSpan imgSpan = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
        // The drawable's code becomes the span's text; when no code maps to the drawable, the
        // result is an empty SpannableString carrying no span.
        String icon = findSmileyCode(iconResId);
        SpannableString spannableString;
        if(!TextUtils.isEmpty(icon)) {
            spannableString = new SpannableString(icon);
            spannableString.setSpan(imgSpan, 0, icon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString("");
        }
        return spannableString;
    }

    /**
     * 根据图标资源ID，获取对应表情的字符串可是
     * @param smileyResId
     * @return
     */
    private static String findSmileyCode(int smileyResId) {
        if(!emojiMap.isEmpty()) {
            for(String code : emojiMap.keySet()) {
                // The map value is unboxed for an int comparison. Where several codes share the
                // drawable, which one is returned depends on HashMap iteration order.
                if(smileyResId == emojiMap.get(code)) {//找到
                    return code;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 转义html
     * @param text
     * @return
     */
    public static String escapeHtml(String text) {
        // null is returned unchanged.
        if (text == null) {
            return  text;
        }
        // "&" is replaced first so the "&lt;" produced next is not escaped a second time.
        String temp = text.replace("&", "&amp;");
        return temp.replace("<", "&lt;");
    }

    /**
     * 反转义html
     * @param text
     * @return
     */
    public static String unescapeHtml(String text) {
        if (text == null) {
            return text;
        }
        String temp = text.replace("&amp;", "&");
        temp = temp.replace("&lt;", "<");
        return temp.replace("&gt;", ">");
    }

}
