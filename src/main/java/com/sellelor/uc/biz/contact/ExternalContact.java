package com.sellelor.uc.biz.contact;

import java.io.Serializable;

/**
 * 外部联系人: an attendee outside the address book, known only by an email address or a phone
 * number (type as in ConferencePart.partType). Two are equal when type and account match.
 */
public class ExternalContact implements Serializable {

    private byte type;
    private String userName;

    public ExternalContact(byte type, String userName) {
        this.type = type;
        this.userName = userName;
    }

    public byte getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return userName;
    }

    public String getDisplayName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return 31 * type + (userName == null ? 0 : userName.hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ExternalContact)) {
            return false;
        }
        ExternalContact other = (ExternalContact) obj;
        return type == other.type && (userName == null ? other.userName == null : userName.equals(other.userName));
    }

    @Override
    public String toString() {
        return userName;
    }
}
