package com.sellelor.uc.biz.contact;

import com.sellelor.imlib.thrift.InputType;

import java.io.Serializable;

/**
 * 自定义标签: a user's profile tag (global or personal) as the server, the local tag tables and
 * the complete-info message give it. Identity is tagId alone; lists sort by tagOrder. The tag's
 * name (label) is tagName, its value tagValue, its key tagKey, its scope scope.
 */
public class CustomTag implements Serializable, Comparable<CustomTag> {

    public int tagId;
    public String tagName;
    public String tagValue;
    public String tagKey;
    public String tagCode;
    public int tagType;
    public int tagFlag;
    public int tagOrder;
    public int userId;
    public int scope;
    public int isEdit;
    public int valueLength;
    public int tagValueLength;
    public int maxLength;
    public int type;
    public int state;
    public InputType inputType;

    /** state 1 marks a tag that the user must fill in. */
    public boolean isRequired() {
        return state == 1;
    }

    @Override
    public int compareTo(CustomTag another) {
        return tagOrder - another.tagOrder;
    }

    @Override
    public int hashCode() {
        return tagId;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CustomTag && ((CustomTag) obj).tagId == tagId;
    }

    @Override
    public String toString() {
        return "CustomTag{tagId=" + tagId + ", tagName=" + tagName + ", tagValue=" + tagValue + "}";
    }
}
