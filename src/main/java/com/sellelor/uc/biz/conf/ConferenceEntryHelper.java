/*
 * Picks the conference password by the user's role and passes the current user's id and name, with
 * the access code, to the conference library's join call.
 */
package com.sellelor.uc.biz.conf;

import android.content.Context;

import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.biz.settings.UserInfo;

/**
 * 取得接入码后，通过会议SDK进入会议：主持人用主持人密码，参会人用参会密码。
 */
public class ConferenceEntryHelper {
    private ConferenceEntryHelper() {
    }

    public static void enterConference(Context context, Conference conference, String from, String accessCode) {
        UserInfo user = SessionManager2.getInstance().getCurrentUser();
        int userId = user == null ? 0 : user.userId;
        // A missing user gets id 0, so that user counts as host only when hosterId is also 0;
        // anyone else gets the attendee password.
        String pcode = userId == conference.hosterId ? conference.hosterPwd : conference.confPwd;
        ConfHelper.joinConfFromInnerLib(context, conference.confId, userId, user == null ? "" : user.realName, pcode,
            accessCode, false, "", null, from, 0);
    }
}
