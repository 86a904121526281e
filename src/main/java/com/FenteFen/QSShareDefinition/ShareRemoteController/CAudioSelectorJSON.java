/*
 * Carries an audio choice for one participant, serialized by Gson under the keys UserID,
 * AudioStatus and Phone.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The audio a participant joins with, chosen on the remote control.
 */
public class CAudioSelectorJSON {
    @SerializedName("UserID")      protected long m_lUserID;
    @SerializedName("AudioStatus") protected long m_lAudioStatus;
    @SerializedName("Phone")       protected String m_strPhone;

    public CAudioSelectorJSON(long lUserID, long lAudioStatus, String strPhone) {
        m_lUserID = lUserID;
        m_lAudioStatus = lAudioStatus;
        m_strPhone = strPhone;
    }

    public long getUserID() {
        return m_lUserID;
    }

    public long getAudioStatus() {
        return m_lAudioStatus;
    }

    /**
     * Needs a positive user id and a positive status, so status 0 (no audio) fails; the phone
     * number is not checked.
     */
    public boolean isValidEx() {
        return m_lUserID > 0 && m_lAudioStatus > 0;
    }
}
