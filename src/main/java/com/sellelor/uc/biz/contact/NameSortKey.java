/*
 * A sort key for names: equals and hashCode depend only on name, while ordering depends only on
 * the first character of sortLetter. Two keys with different names can therefore compare as 0.
 */
package com.sellelor.uc.biz.contact;

import android.support.annotation.NonNull;

/**
 * 按姓名排序的key
 */
public class NameSortKey implements Comparable {
    public String name;

    public String sortLetter;

    public NameSortKey(String name) {
        this.name = name;
    }

    @Override
    public int compareTo(@NonNull Object otherObj) {
        // The argument must be a NameSortKey, or the cast throws ClassCastException.
        return compareBySortLetter((NameSortKey) otherObj);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NameSortKey) {
            NameSortKey key = (NameSortKey) obj;
            return name == null ? key.name == null : name.equals(key.name);
        }
        return false;
    }

    /**
     * 根据首字母比大小
     */
    public int compareBySortLetter(@NonNull NameSortKey oters) {
        // Keys are compared by the first character of sortLetter. A key without a sortLetter sorts
        // before any key that has one, and two such keys compare equal.
        if (sortLetter != null) {
            if (oters.sortLetter != null)
                return sortLetter.charAt(0) - oters.sortLetter.charAt(0);

            return 1;
        }

        return oters.sortLetter == null ? 0 : -1;
    }
}
