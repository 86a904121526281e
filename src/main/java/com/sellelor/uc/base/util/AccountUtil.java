package com.sellelor.uc.base.util;

import com.sellelor.uc.base.common.SessionManager2;

/**
 * Facts about the signed-in account.
 */
public class AccountUtil {

    /** The signed-in user's account type, as the session keeps it; 0 when nobody is signed in. */
    public static int getUserType() {
        return SessionManager2.getInstance().getUserType();
    }
}
