/*
 * Carries one participant's new audio state from the box; CConfUserInfo.updateConfUserInfo applies
 * its status.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A participant's new audio state (see CConfUserInfo.getAudioStatus).
 */
public class CConfUserAudioStatus {
    @SerializedName("UserID")      protected long m_lUserID;
    @SerializedName("AudioStatus") protected long m_lAudioStatus;

    public long getUserID() {
        return m_lUserID;
    }

    public long getAudioStatus() {
        return m_lAudioStatus;
    }

    /**
     * Only the user id is checked; a status of 0 still passes.
     */
    public boolean isValid() {
        return m_lUserID > 0;
    }
}
