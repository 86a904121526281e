package com.sellelor.uc.base.util;

import org.json.JSONObject;

/**
 * Reads from the server's JSON what may be missing.
 */
public class JsonUtils {

    /** The integer under the key, or null when the key is missing or null. */
    public static Integer getInteger(JSONObject json, String key) {
        if (json == null || json.isNull(key)) return null;
        Object value = json.opt(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.valueOf(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
