package com.sellelor.uc.activity.select;

import java.io.Serializable;

/**
 * 选择范围: what the contact picker offers for one SelectFromWhere strategy, fixed when the
 * strategy is built and carried with it through the intent.
 */
public class SelectScope implements Serializable {

    private final boolean restricted;
    private final boolean includeDiscussion;
    private final boolean includeOrgTree;
    private final boolean includeMyDept;
    private final boolean includeExternal;
    private final boolean canSelectDept;

    public SelectScope(boolean restricted, boolean includeDiscussion, boolean includeOrgTree,
                       boolean includeMyDept, boolean includeExternal, boolean canSelectDept) {
        this.restricted = restricted;
        this.includeDiscussion = includeDiscussion;
        this.includeOrgTree = includeOrgTree;
        this.includeMyDept = includeMyDept;
        this.includeExternal = includeExternal;
        this.canSelectDept = canSelectDept;
    }

    /** Only a part of the organisation may be picked from. */
    public boolean isRestricted() {
        return restricted;
    }

    public boolean includeDiscussion() {
        return includeDiscussion;
    }

    public boolean includeOrgTree() {
        return includeOrgTree;
    }

    public boolean includeMyDept() {
        return includeMyDept;
    }

    /** Email and phone attendees outside the address book may be added. */
    public boolean includeExternal() {
        return includeExternal;
    }

    /** A whole department may be picked. */
    public boolean canSelectDept() {
        return canSelectDept;
    }
}
