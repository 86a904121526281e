package com.sellelor.sdk.control.util;

import android.content.Context;

/**
 * String helpers of the SDK, and its preference values, kept as text.
 */
public class StringUtils {
    private static final String PREFERENCES = "gsdk_control";

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The number in the text, or the fallback when there is none. */
    public static long getLong(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    public static void setPreferencesValue(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The preference as a number, 0 when it is unset or not a number. */
    public static int getPreferencesIntValue(Context context, String key) {
        return (int) getLong(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null), 0);
    }
}
