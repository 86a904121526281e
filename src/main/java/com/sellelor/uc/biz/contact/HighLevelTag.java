/*
 * Holds a tag made of an id, name and code, together with the values it can take. Each value keeps
 * a back-reference to its tag. Equality uses tagId for tags and valueId for values only, so values
 * of different tags that share a valueId count as equal.
 */
package com.sellelor.uc.biz.contact;

import java.io.Serializable;
import java.util.List;

public class HighLevelTag implements Serializable {

    public int tagId;
    public String name;
    public String code;
    public List<Value> values;

    /**
     * An inner, non-static class: each Value holds a hidden reference to its enclosing
     * HighLevelTag, so it is created as tag.new Value(), and serializing it also writes that
     * enclosing tag.
     */
    public class Value implements Serializable {

        public int valueId;
        public String name;
        public HighLevelTag tag;

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + valueId;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            // instanceof is false for null, so equals(null) returns false without a separate
            // check.
            if (obj instanceof Value) {
                Value lhs = (Value)obj;
                if (lhs.valueId == this.valueId) {
                    return true;
                }
            }
            return false;
        }

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + tagId;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof HighLevelTag) {
            HighLevelTag lhs = (HighLevelTag)obj;
            if (lhs.tagId == this.tagId) {
                return true;
            }
        }
        return false;
    }

}
