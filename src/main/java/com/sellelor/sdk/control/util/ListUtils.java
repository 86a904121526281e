/*
 * Treats a null list as empty.
 */
package com.sellelor.sdk.control.util;

import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
