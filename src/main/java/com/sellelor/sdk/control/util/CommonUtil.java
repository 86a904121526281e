/*
 * Offers null checks that return their argument, and builds the participant list's identity text
 * and default picture.
 */
package com.sellelor.sdk.control.util;

import android.content.Context;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.sellelor.sdk.control.R;

public class CommonUtil {
    /**
     * Returns the reference so the check can be used inline, for example in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** The participant's marks in the list: me, master, main speaker, then the extra text if any. */
    public static StringBuilder getUserIdentity(Context context, CConfUserInfo user, long localUserId, String extra) {
        // The marks are joined with no separator. For example, the local user who is also master
        // gets the me text followed by the master text.
        StringBuilder identity = new StringBuilder();
        if (user.getUserID() == localUserId) {
            identity.append(context.getString(R.string.gsdk_control_identity_me));
        }
        if (user.isRoleMaster()) {
            identity.append(context.getString(R.string.gsdk_control_identity_master));
        }
        if (user.isRoleMainSpeaker()) {
            identity.append(context.getString(R.string.gsdk_control_identity_speaker));
        }
        if (extra != null) {
            identity.append(extra);
        }
        return identity;
    }

    /** The picture of a participant without one of their own. */
    public static int getDefaultHeadPortraitResource(String name) {
        // Every name gets the same drawable.
        return R.drawable.gsdk_control_head_portrait;
    }
}
