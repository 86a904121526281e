/*
 * Static helpers that parse numbers from text, join lists and arrays into delimited strings,
 * URL-encode and decode, and grow arrays by one element. The parsing methods never throw on bad
 * text: they log through LogUtil and return 0 or the caller's default.
 */
package com.sellelor.common.baselib.util;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class: StringUtil
 * description: 字符串工具类
 */
public class StringUtil {

    private final static String TAG = "StringUtil";

    /**
     * Null, blank after trimming, and the exact text "null" count as empty; " null " with spaces
     * does not, because that last check is untrimmed.
     */
    public static boolean isEmpty(String strInfo) {
        if ((strInfo == null) || (strInfo.trim().equals("")) || strInfo.equals("null")) {
            return true;
        }

        return false;
    }

    /**
     * Keeps only digit characters and parses them, so "+86 138-0013" becomes 861380013. Input with
     * no digits leaves "", and more than 19 digits overflow; both throw in parseLong, are logged
     * and return 0.
     */
    public static long parsePhoneToLong(String phoneStr) {
        if (TextUtils.isEmpty(phoneStr)) {
            return 0L;
        }
        int len = phoneStr.length();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            char ch = phoneStr.charAt(i);
            if (Character.isDigit(ch)) {
                sb.append(ch);
            }
        }

        try {
            return Long.parseLong(sb.toString());
        } catch (NumberFormatException e) {
            LogUtil.w(TAG, "parsePhoneToLong->exception: %s", e.getMessage());
        }
        return 0L;
    }

    public static boolean equal(String a, String b) {
        if (a == null && b == null) {
            return true;
        } else if (a == null) {
            return false;
        } else {
            return a.equals(b);
        }
    }

    /**
     * The regex admits only an optional minus sign and digits, so "+5", "1.5" and "" return the
     * default without parsing. The catch is still reached for values outside long range, such as
     * twenty nines.
     */
    public static long parseStringToLong(String numStr, long defaultValue) {
        numStr = (numStr == null ? "" : numStr.trim());
        if (!numStr.matches("[-]?\\d+")) {
            return defaultValue;
        }

        try {
            return Long.parseLong(numStr);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "parseStringToLong Error with Sring value = " + numStr);
            return defaultValue;
        }
    }

    public static int parseStringToInt(final String numStr) {
        return parseStringToInt(numStr, 0);
    }

    /**
     * Same rules as parseStringToLong with int range: "3000000000" passes the regex but overflows
     * and returns defaultValue.
     */
    public static int parseStringToInt(String numStr, int defaultValue) {
        numStr = (numStr == null ? "" : numStr.trim());
        if (!numStr.matches("[-]?\\d+")) {
            return defaultValue;
        }

        int result = defaultValue;
        try {
            result = Integer.parseInt(numStr);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "parseStringToInt Error with Sring value = " + numStr);
            result = defaultValue;
        }

        return result;
    }

    /**
     * Each element is appended by its string form, with s between elements but not after the last;
     * ["a","b"] with "," gives "a,b", and an empty list gives "".
     */
    public static String parseListToStr(List list, String s) {
        if (list == null) {
            return "";
        }

        int size = list.size();
        StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            resultSb.append(list.get(i));
            if (i != (size - 1)) {
                resultSb.append(s);
            }
        }
        return resultSb.toString();
    }

    /**
     * Unboxes every element, so a null list or a null element throws NullPointerException.
     */
    public static int[] arrayList2IntArray(List<Integer> areaLst) {
        int[] areaCode = new int[areaLst.size()];
        for (int i = 0; i < areaLst.size(); i++) {
            areaCode[i] = areaLst.get(i);
        }

        return areaCode;
    }

    /**
     * URLDecoder reads '+' as a space, so each literal plus is first replaced with "%2B" to keep
     * it: "a+b%20c" becomes "a+b c". A malformed escape such as "%zz" is logged and the input is
     * returned unchanged.
     */
    public static String urlDecode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        String result = str;
        try {
            if (str.contains("+")) {
                result = URLDecoder.decode(str.replace("+", StringUtil.urlEncode("+")));
            } else {
                result = URLDecoder.decode(str);
            }
        } catch (IllegalArgumentException e) {
            LogUtil.e(TAG, e.toString());
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return result;
    }

    /**
     * URLEncoder writes spaces as '+'; replacing them gives "a b" → "a%20b", while a literal '+'
     * is already "%2B" and is not touched.
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return str;
        }

        String result = str;
        result = java.net.URLEncoder.encode(str);
        result = result.replace("+", "%20");
        return result;
    }

    /**
     * Appends the separator after each value and cuts off the last one: [1, 15] with ',' gives
     * "1,15".
     */
    public static String getMonthDayListString(List<Integer> monthList, char separator) {
        if (VerifyUtil.isNullOrEmpty(monthList)) {
            return "";
        }

        StringBuffer buff = new StringBuffer();
        for (Integer tmp : monthList) {
            buff.append(tmp);
            buff.append(separator);
        }

        if (buff.length() > 0) {
            return buff.substring(0, buff.length() - 1);
        } else {
            return buff.toString();
        }
    }

    public static String getWeekDayStringByList(List<String> weekDayList, char separator) {
        if (VerifyUtil.isNullOrEmpty(weekDayList)) {
            return "";
        }

        StringBuffer weekBuff = new StringBuffer();
        for (String tmp : weekDayList) {
            weekBuff.append(tmp);
            weekBuff.append(separator);
        }
        if (weekBuff.length() > 0) {
            return weekBuff.substring(0, weekBuff.length() - 1);
        } else {
            return weekBuff.toString();
        }
    }

    /**
     * Returns a new array one longer with element in the last slot; the input is not modified, and
     * a null input gives a one-element array.
     */
    public static int[] add(int[] original, int element) {
        int[] newArray = (int[]) copyArrayGrow1(original, int.class);
        newArray[newArray.length - 1] = element;
        return newArray;
    }

    /**
     * The new array takes the component type of original; newType is used only when original is
     * null.
     */
    private static Object copyArrayGrow1(Object original, Class newType) {
        if (original != null) {
            int length = Array.getLength(original);
            Object newArray = Array.newInstance(original.getClass().getComponentType(), length + 1);
            System.arraycopy(original, 0, newArray, 0, length);
            return newArray;
        } else {
            return Array.newInstance(newType, 1);
        }
    }

    /**
     * Comma-separated with no spaces, e.g. {1,2,3} gives "1,2,3"; null gives "".
     */
    public static String parseIntArrayToStr(int[] array) {
        if (array == null) {
            return "";
        }

        int size = array.length;
        StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            resultSb.append(array[i]);
            if (i != (size - 1)) {
                resultSb.append(',');
            }
        }
        return resultSb.toString();
    }


    public static String parseLongArrayToStr(long[] array) {
        if (array == null) {
            return "";
        }

        int size = array.length;
        StringBuilder resultSb = new StringBuilder();
        for (int i = 0; i < size; i++) {
            resultSb.append(array[i]);
            if (i != (size - 1)) {
                resultSb.append(',');
            }
        }
        return resultSb.toString();
    }

    /**
     * With a null array the result is typed by obj's class, e.g. String[1], and with both null it
     * is Object[1]. With a non-null array the element type follows that array, so an obj of
     * incompatible type throws ArrayStoreException.
     */
    public static Object[] add(Object[] array, Object obj) {
        final Class type;
        if (array != null) {
            type = array.getClass();
        } else if (obj != null) {
            type = obj.getClass();
        } else {
            type = Object.class;
        }

        Object[] newArray = (Object[]) copyArrayGrow1(array, type);
        newArray[newArray.length - 1] = obj;
        return newArray;
    }

    /**
     * Takes at most maxLen characters from start: ("abcdef", 1, 3) gives "bcd" and ("abc", 1, 5)
     * gives "bc". start must lie between 0 and the length.
     */
    public static String subString(String originStr, int start, int maxLen) {
        if (originStr == null) {
            return originStr;
        } else {
            int originLen = originStr.length();
            if (originLen - start > maxLen) {
                return originStr.substring(start, start + maxLen);
            } else {
                return originStr.substring(start, originLen);
            }
        }
    }

    /**
     * True if any character falls in U+4E00–U+9FA5, the CJK Unified Ideographs block; str must not
     * be null.
     */
    public static boolean isChinese(String str){
        Pattern p=Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher m=p.matcher(str);
        return m.find();
    }
}
