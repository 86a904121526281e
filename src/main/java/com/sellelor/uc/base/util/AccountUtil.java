package com.sellelor.uc.base.util;

import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.UserInfo;

/**
 * Facts about the signed-in account.
 */
public class AccountUtil {

    /** The signed-in user's account type, 0 when nobody is signed in. */
    public static int getUserType() {
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        return user == null ? 0 : user.userType;
    }
}
