package com.sellelor.sdk.control.util;

/**
 * String helpers of the SDK.
 */
public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
