/*
 * Carries one participant's new video and desktop-share flags from the box;
 * CConfUserInfo.updateConfUserInfo copies both flags into the stored participant.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A participant's new video and desktop-share state.
 */
public class CConfUserMediaStatus {
    @SerializedName("UserID")       protected long    m_lUserID;
    @SerializedName("VideoShare")   protected boolean m_bVideoShare;
    @SerializedName("DesktopShare") protected boolean m_bDesktopShare;

    public long getUserID() {
        return m_lUserID;
    }

    public boolean isVideoShare() {
        return m_bVideoShare;
    }

    public boolean isDesktopShare() {
        return m_bDesktopShare;
    }

    /**
     * Checks only that the user id is positive; the flags are not looked at.
     */
    public boolean isValid() {
        return m_lUserID > 0;
    }
}
