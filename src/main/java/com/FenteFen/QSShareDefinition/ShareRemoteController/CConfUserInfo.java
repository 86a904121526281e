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

    /** The role bits of getUserRole. */
    public static class Role {
        public static boolean isMaster(long lRole) {
            return 0 != (lRole & ROLE_MASTER);
        }

        public static boolean isCommon(long lRole) {
            return 0 == (lRole & (ROLE_MASTER | ROLE_MAIN_SPEAKER));
        }
    }

    /** The client a participant joins from (getUserClientType). */
    public static class ClientType {
        public static final long PC = 1;
        public static final long PHONE = 2;
        public static final long BOX = 3;
        public static final long HW_VIDEO = 4;

        public static boolean isPc(long lType) {
            return PC == lType;
        }

        public static boolean isPhone(long lType) {
            return PHONE == lType;
        }

        public static boolean isBox(long lType) {
            return BOX == lType;
        }

        public static boolean isHWVideo(long lType) {
            return HW_VIDEO == lType;
        }
    }

    /** Audio states (getAudioStatus): 0 none; 1 to 3 VoIP, 4 to 6 phone; open, muted, muted by the leader. */
    public static class AudioStatus {
        public static boolean isAudioOpen(long lStatus) {
            return lStatus >= 1 && lStatus <= 6;
        }

        public static boolean isAudioPstn(long lStatus) {
            return lStatus >= 4 && lStatus <= 6;
        }

        public static boolean isAudioMute(long lStatus) {
            return 2 == lStatus || 3 == lStatus || 5 == lStatus || 6 == lStatus;
        }

        public static boolean isAudioMuteByLeader(long lStatus) {
            return 3 == lStatus || 6 == lStatus;
        }
    }

    @SerializedName("UserID")       protected long    m_lUserID;
    @SerializedName("UMSUserID")    protected long    m_lUMSUserID;
    @SerializedName("UserName")     protected String  m_clUserName;
    @SerializedName("Role")         protected long    m_lRole;
    @SerializedName("AudioStatus")  protected long    m_lAudioStatus;
    @SerializedName("ClientType")   protected long    m_lUserClientType;
    @SerializedName("Index")        protected int     m_iIndex;
    @SerializedName("VideoShare")   protected boolean m_bVideoShare;
    @SerializedName("DesktopShare") protected boolean m_bDesktopShare;
    /** 0 no media shared; otherwise the state of the shared media file, named MediaName. */
    @SerializedName("MediaShare")   protected long    m_lMediaShareStatus;
    @SerializedName("MediaName")    protected String  m_clMediaName;
    /** 1: a phone-only participant. */
    @SerializedName("UserType")     protected long    m_lUserType;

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

    public long getUserRole() {
        return m_lRole;
    }

    public long getUserType() {
        return m_lUserType;
    }

    public boolean isVideoShare() {
        return m_bVideoShare;
    }

    public boolean isDesktopShare() {
        return m_bDesktopShare;
    }

    public boolean isMediaShare() {
        return 0 != m_lMediaShareStatus;
    }

    public long getMediaShareStatus() {
        return m_lMediaShareStatus;
    }

    public String getMediaName() {
        return m_clMediaName;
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
