package com.sellelor.common.baselib.util;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;

/**
 * Null-or-empty checks shared by strings, collections, maps, arrays and JSON arrays.
 */
public class VerifyUtil {
    // Pattern which used to check letter
    public static final String LETTER_PATTERN = "[a-zA-Z]";
    // Pattern which used to check number
    public static final String NUMBER_PATTERN = "[0-9]";
    // Pattern which used to check special char
    public static final String SPECIAL_CHAR_PATTERN = "[~\\!@#\\$%\\^\\&\\*\\(\\)_\\+\\-=\\.,;:><?|]";
    // Pattern which used to check emoji char
    public static final String EMOJI_PATTERN = "\\[[a-zA-Z0-9]{3,6}\\]";

    /**
     * An empty string counts the same as null, so callers cannot tell "" from a missing value.
     */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0 ? true : false;
    }

    public static <E> boolean isNullOrEmpty(Collection<E> coll) {
        return coll == null || coll.size() == 0 ? true : false;
    }

    public static <K, V> boolean isNullOrEmpty(Map<K, V> map) {
        return map == null || map.size() == 0 ? true : false;
    }

    /**
     * A zero-length array counts as empty even when the reference is non-null.
     */
    public static <T> boolean isNullOrEmpty(T[] values) {
        return values == null || values.length == 0 ? true : false;
    }

    public static boolean isNullOrEmpty(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0 ? true : false;
    }
}
