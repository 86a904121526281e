package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A conference participant as the box reports it. Audio status: 1 to 3 on one audio kind and 4 to
 * 6 on the other, the first of each open and the last muted. Role bits: 1 master, 2 main speaker.
 * Clients of one account share UMSUserID.
 */
public class CConfUserInfo {
    public static final long ROLE_MASTER       = 1;
    public static final long ROLE_MAIN_SPEAKER = 2;

    @SerializedName("UserID")       protected long    m_lUserID;
    @SerializedName("UMSUserID")    protected long    m_lUMSUserID;
    @SerializedName("UserName")     protected String  m_clUserName;
    @SerializedName("Role")         protected long    m_lRole;
    @SerializedName("AudioStatus")  protected long    m_lAudioStatus;
    @SerializedName("ClientType")   protected long    m_lUserClientType;
    @SerializedName("Index")        protected int     m_iIndex;
    @SerializedName("VideoShare")   protected boolean m_bVideoShare;
    @SerializedName("DesktopShare") protected boolean m_bDesktopShare;

    protected transient Character m_clUserNameInitial = '#';
    protected transient boolean   m_bMasterChanged;
    protected transient boolean   m_bSpeakerChanged;
    protected transient boolean   m_bAudioChangeOpen;

    public long getUserID() {
        return m_lUserID;
    }

    public String getUserName() {
        return m_clUserName;
    }

    public Character getUserNameInitial() {
        return m_clUserNameInitial;
    }

    public void setUserNameInitial(Character clInitial) {
        m_clUserNameInitial = clInitial;
    }

    public long getUserClientType() {
        return m_lUserClientType;
    }

    public int getIndex() {
        return m_iIndex;
    }

    public long getAudioStatus() {
        return m_lAudioStatus;
    }

    public void setAudioStatus(long lAudioStatus) {
        m_lAudioStatus = lAudioStatus;
    }

    public boolean isAudioOpen() {
        return 1 == m_lAudioStatus || 4 == m_lAudioStatus;
    }

    public boolean isRoleMaster() {
        return 0 != (m_lRole & ROLE_MASTER);
    }

    /** Muted (2, 3: VoIP; 5, 6: phone), by itself or by the leader. */
    public boolean isAudioMute() {
        return 2 == m_lAudioStatus || 3 == m_lAudioStatus || 5 == m_lAudioStatus || 6 == m_lAudioStatus;
    }

    /** True when the last audio update opened this user's audio. */
    public boolean isAudioChangeOpen() {
        return m_bAudioChangeOpen;
    }

    /** Neither master nor main speaker. */
    public boolean isRoleCommon() {
        return !isRoleMaster() && !isRoleMainSpeaker();
    }

    public boolean isRoleMainSpeaker() {
        return 0 != (m_lRole & ROLE_MAIN_SPEAKER);
    }

    /** Another client of the same account. */
    public boolean isMultiClient(CConfUserInfo clOther) {
        return null != clOther && m_lUserID != clOther.m_lUserID && 0 != m_lUMSUserID && m_lUMSUserID == clOther.m_lUMSUserID;
    }

    public boolean isMasterChange(CConfUserInfo clOld) {
        return null != clOld && clOld.isRoleMaster() != isRoleMaster();
    }

    public boolean isSpeakerChange(CConfUserInfo clOld) {
        return null != clOld && clOld.isRoleMainSpeaker() != isRoleMainSpeaker();
    }

    /** Marks what changed since the old entry; a new participant has no marks. */
    public void updateChangeMark(CConfUserInfo clOld) {
        m_bMasterChanged = isMasterChange(clOld);
        m_bSpeakerChanged = isSpeakerChange(clOld);
    }

    public void updateConfUserInfo(long lAudioStatus) {
        boolean bWasOpen = isAudioOpen();
        m_lAudioStatus = lAudioStatus;
        m_bAudioChangeOpen = !bWasOpen && isAudioOpen();
    }

    public void updateConfUserInfo(CConfUserAudioStatus clAudioStatus) {
        updateConfUserInfo(clAudioStatus.getAudioStatus());
    }

    public void updateConfUserInfo(CConfUserMediaStatus clMediaStatus) {
        m_bVideoShare = clMediaStatus.isVideoShare();
        m_bDesktopShare = clMediaStatus.isDesktopShare();
    }
}
