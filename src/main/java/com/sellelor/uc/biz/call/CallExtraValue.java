/*
 * Carries the two ends of a call, a caller and a callee. Each end is an id, a name and a type
 * code: 1 for an internal contact, 2 for a phone-local contact. The constructors fill these from
 * contact objects or from raw values.
 */
package com.sellelor.uc.biz.call;

import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.PhoneContacter;

public class CallExtraValue
{
    public int fid;

    public String fUName;

    /** 1:联系人 2:  手机本地联系人 */
    public int fUType;

    public int tid;

    public String tUName;

    public int tUType;

    public CallExtraValue() {
    }

    /** 内部联系人 */
    public CallExtraValue(Contacter from, Contacter to) {
        this.fid = from.userId;
        this.fUName = from.realName;
        // The caller is an internal contact in both contact-based constructors, so its type is 1.
        this.fUType = 1;
        this.tid = to.userId;
        this.tUName = to.realName;
        this.tUType = 1;
    }

    /** 手机本地联系人 */
    public CallExtraValue(Contacter from, PhoneContacter to) {
        // FROM 内部联系人
        this.fid = from.userId;
        this.fUName = from.realName;
        this.fUType = 1;
        // TO 手机本地联系人
        this.tid = to.getPhoneIdHash();
        // A phone-local contact has no user id, so tid holds its hashed phone id and type 2 marks
        // it.
        this.tUName = to.getDisplayName();
        this.tUType = 2;
    }

    public CallExtraValue(int fid, String fUName, int fUType, int tid, String tUName, int tUType) {
        this.fid = fid;
        this.fUName = fUName;
        this.fUType = fUType;
        this.tid = tid;
        this.tUName = tUName;
        this.tUType = tUType;
    }

    @Override
    public String toString() {
        // Only ids and names are printed; the type codes are left out.
        return "CallExtraValue{" + "fid=" + fid + ", fUName=" + fUName + ", tid=" + tid + ", tUName=" + tUName + "}";
    }
}
