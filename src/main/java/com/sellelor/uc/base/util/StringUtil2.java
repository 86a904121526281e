/*
 * Small static helpers sharing no mutable state except one pinyin format set up once in the static
 * block: null-safe text checks, lenient number parsing that falls back to a default, comma
 * joining, byte-size formatting, URL coding and pinyin index keys. Most one-line methods are
 * aliases. All the int parsers forward to parseInt(String, int), the long parsers to
 * parseLong(String, long), and the size formatters to formatFileSizeWithScale, so a change of
 * behaviour belongs there. The pinyin path runs getPinyin first, then toSortKey, or getSortKey for
 * the list letter.
 */
package com.sellelor.uc.base.util;

import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import org.json.JSONArray;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app: emptiness, number parsing, joining, file sizes and pinyin sort keys.
 */
public class StringUtil2 {
    /**
     * Needs a letter or slash right after '<', so "<b>" and "</p>" count as tags while "a < b > c"
     * does not.
     */
    private static final Pattern HTML_TAG = Pattern.compile("<[a-zA-Z/][^>]*>");
    /**
     * Shared by every getPinyin call and configured once by the static block below: lower case,
     * without tone marks.
     */
    private static final HanyuPinyinOutputFormat PINYIN_FORMAT = new HanyuPinyinOutputFormat();

    static {
        PINYIN_FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        PINYIN_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Unlike isEmpty, text of only whitespace such as "  " counts here as blank.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Two nulls are equal; a null and any string are not.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toNonNullString(String text) {
        return nullToEmpty(text);
    }

    /**
     * Trims first, so " 42 " gives 42; blank text, "12.5" and values beyond the int range such as
     * "2147483648" all return the default instead of throwing.
     */
    public static int parseInt(String text, int defaultValue) {
        if (isBlank(text)) return defaultValue;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The 0 default can't be told apart from a parsed "0"; callers that need the difference pass
     * their own default.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toIntOrDefault(String text, int defaultValue) {
        return parseInt(text, defaultValue);
    }

    public static int toInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseNumber(String text) {
        return parseInt(text, 0);
    }

    /**
     * Same rules as parseInt(String, int), over the long range.
     */
    public static long parseLong(String text, long defaultValue) {
        if (isBlank(text)) return defaultValue;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    public static long toLong(String text) {
        return parseLong(text, 0L);
    }

    public static long toLong(String text, long defaultValue) {
        return parseLong(text, defaultValue);
    }

    /** "1.5 KB", "2.31 MB": a byte count as the user reads it, with two decimals at most. */
    public static String formatFileSize(long size) {
        return formatFileSizeWithScale(size, 2);
    }

    public static String formatFileSize(long size, int scale) {
        return formatFileSizeWithScale(size, scale);
    }

    public static String formatSize(long size) {
        return formatFileSizeWithScale(size, 2);
    }

    /**
     * Divides by 1024 until the value drops below 1024 or the unit reaches TB: 1536 gives 1.5 in
     * KB, and 1048576 gives 1 in MB. Sizes below 1024, negatives included, stay in bytes, and
     * anything past the TB range keeps growing in TB.
     */
    public static String formatFileSizeWithScale(long size, int scale) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Optional decimals ('#') drop trailing zeros, so 1024 prints "1 KB" rather than "1.00
        // KB". A scale of 0 or less leaves the pattern "0", which rounds to a whole number with
        // DecimalFormat's half-even mode. The default locale picks the decimal separator.
        StringBuilder pattern = new StringBuilder("0");
        if (scale > 0) {
            pattern.append('.');
            for (int i = 0; i < scale; i++) pattern.append('#');
        }
        return new DecimalFormat(pattern.toString()).format(value) + " " + units[unit];
    }

    public static String join(Collection<?> items) {
        // Each element goes in through its toString; a null collection gives "" rather than
        // failing.
        return items == null ? "" : TextUtils.join(",", items);
    }

    public static String join(Collection<?> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }

    public static String joinStrings(String[] items) {
        return items == null ? "" : TextUtils.join(",", items);
    }

    public static String join(int[] items) {
        return joinInts(items);
    }

    public static String joinInts(int[] items) {
        return intArrayToString(items);
    }

    /**
     * A comma goes before every item but the first, since each int adds at least one digit: {1, 2,
     * 3} gives "1,2,3", and null or empty gives "".
     */
    public static String intArrayToString(int[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int item : items) {
                if (sb.length() > 0) sb.append(',');
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String joinLongs(long[] items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (long item : items) {
                if (sb.length() > 0) sb.append(',');
                sb.append(item);
            }
        }
        return sb.toString();
    }

    public static String arrayToString(int[] items) {
        // Null gives "[]".
        return "[" + intArrayToString(items) + "]";
    }

    /**
     * Commas depend on the builder's length, so an empty string at the front adds no separator:
     * ["", "a"] gives "a".
     */
    public static String joinJsonArray(JSONArray array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (sb.length() > 0) sb.append(',');
            sb.append(array.optString(i));
        }
        return sb.toString();
    }

    public static JSONArray toJsonArray(String[] items) {
        JSONArray array = new JSONArray();
        if (items != null) {
            for (String item : items) array.put(item);
        }
        return array;
    }

    /**
     * Elements are unboxed, so each must be non-null; a null list gives an empty array.
     */
    public static int[] toIntArray(List<Integer> items) {
        int[] result = new int[items == null ? 0 : items.size()];
        for (int i = 0; i < result.length; i++) result[i] = items.get(i);
        return result;
    }

    /**
     * Keys come back in SparseArray's ascending order; the array itself must not be null.
     */
    public static int[] getKeys(SparseArray<?> array) {
        int[] keys = new int[array.size()];
        for (int i = 0; i < keys.length; i++) keys[i] = array.keyAt(i);
        return keys;
    }

    public static int hash(String text) {
        return text == null ? 0 : text.hashCode();
    }

    /**
     * Takes at most maxLength characters from start, cut off at the end: ("hello", 3, 10) gives
     * "lo". A start at or past the end gives "".
     */
    public static String substring(String text, int start, int maxLength) {
        if (text == null || start >= text.length()) return "";
        return text.substring(start, Math.min(text.length(), start + maxLength));
    }

    /**
     * Form encoding, so a space becomes '+'. Null stays null, and a failure returns the input
     * unchanged.
     */
    public static String encode(String text) {
        try {
            return text == null ? null : URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Turns '+' into a space. Malformed escapes such as a lone '%' throw inside URLDecoder, and
     * the input comes back as it is.
     */
    public static String decode(String text) {
        try {
            return text == null ? null : URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Escapes what would break a JSON string or an HTML text: quotes, backslashes and angle brackets. */
    public static String escapeParam(String text) {
        if (text == null) return "";
        // Backslashes are doubled first, so the ones added before quotes are not doubled again:
        // a"b becomes a\"b.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A file name taken from a URI path, with its %-escapes decoded. */
    public static String formatFileName(String name) {
        // Goes through decode, so a '+' in the name also becomes a space.
        return decode(name);
    }

    /** Text without its control characters, trimmed. */
    public static String filterText(String text) {
        if (text == null) return null;
        // Keeps newlines but removes every other control character, tabs and carriage returns
        // included: "a\tb\r\n" gives "ab" after the trim.
        return text.replaceAll("[\\p{Cntrl}&&[^\n]]", "").trim();
    }

    public static boolean containsHtml(String text) {
        return text != null && HTML_TAG.matcher(text).find();
    }

    public static boolean isUrl(String text) {
        return text != null && (text.startsWith("http://") || text.startsWith("https://"));
    }

    /** A message text that is one web address is shown underlined. */
    public static boolean isUnderlineText(CharSequence text) {
        // The whole trimmed text must match, so a sentence that contains a link is false.
        return text != null && Patterns.WEB_URL.matcher(text.toString().trim()).matches();
    }

    public static boolean isInvalidCharset(String charset) {
        try {
            // Charset.isSupported throws for names that are not legal; that case counts as
            // invalid, as do blank and unsupported names.
            return isBlank(charset) || !Charset.isSupported(charset);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isChinese(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); i++) {
            // True as soon as one UTF-16 unit is in the Han script, so mixed text like "a中"
            // counts.
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) return true;
        }
        return false;
    }

    /** "+86": a country code with its leading plus. */
    public static String formatCountryCode(String code) {
        // Blank input, null included, comes back unchanged; otherwise it is trimmed and given one
        // plus: " 86 " gives "+86", and "+86" stays as it is.
        if (isBlank(code)) return code;
        code = code.trim();
        return code.startsWith("+") ? code : "+" + code;
    }

    /** The pinyin of a name, Chinese characters spelled out, other characters kept; initials only if asked. */
    public static String getPinyin(String name, boolean initialsOnly) {
        if (name == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            String[] spellings = null;
            try {
                // Null comes back for characters without pinyin. A format error is swallowed and
                // has the same effect, so the character is kept as it is.
                spellings = PinyinHelper.toHanyuPinyinStringArray(ch, PINYIN_FORMAT);
            } catch (Exception ignored) {
            }
            if (spellings != null && spellings.length > 0) {
                // A character with several readings uses its first one. With initialsOnly, only
                // the first letter is kept, so a two-character name gives two letters.
                sb.append(initialsOnly ? spellings[0].substring(0, 1) : spellings[0]);
            } else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String toPinyin(String name, boolean initialsOnly) {
        return getPinyin(name, initialsOnly);
    }

    /** The key names are sorted by: their pinyin, lower case. */
    public static String toSortKey(String name, boolean initialsOnly) {
        // Lower-casing matters for the characters getPinyin keeps unchanged, such as Latin
        // letters, because the pinyin itself is already lower case.
        return getPinyin(name, initialsOnly).toLowerCase();
    }

    /** The letter a pinyin is listed under: its first letter in upper case, or "#" for anything else. */
    public static String getSortKey(String pinyin) {
        // Anything not starting with A to Z after upper-casing goes under "#", digits and symbols
        // for example: "zhang" gives "Z", and "123" gives "#".
        if (isEmpty(pinyin)) return "#";
        char first = Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    public static String toPortraitKey(String name, boolean initialsOnly) {
        // Chains the two steps: the name to its pinyin, then that pinyin to its list letter.
        return getSortKey(getPinyin(name, initialsOnly));
    }
}
