/*
 * Mirrors the conference room state the box reports and tracks what each report changed.
 * updateConfRoomInfo copies a parsed report into the kept instance and sets three transient flags
 * for mode, sync and monitor changes, which the isXChanged getters expose until the next update.
 * The preSet methods write a value locally ahead of a report, and clear resets everything by
 * updating from a blank instance.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The conference room's state as the box reports it: mode, mute, sync and monitor.
 */
public class CConfRoomInfo {

    /** The conference modes: small (everyone may talk) and large. */
    public static class CConferenceMode {
        public static final long SMALL = 1;
        public static final long LARGE = 2;

        public static boolean isValideConfMode(long lConfMode) {
            return SMALL == lConfMode || LARGE == lConfMode;
        }
    }

    /** The monitor states: off, monitored automatically, or named by the master. */
    public static class CConferenceMonitorStatus {
        public static final long OFF = 0;
        public static final long AUTO = 1;
        public static final long BY_MASTER = 2;

        public static boolean isAutoMonitor(long lMonitor) {
            return AUTO == lMonitor;
        }
    }

    @SerializedName("ConfMode")        protected long    m_lConfMode;
    @SerializedName("ConfMute")        protected boolean m_bConfMute;
    @SerializedName("ConfSync")        protected long    m_lConfSync;
    @SerializedName("ConfMonitor")     protected long    m_lConfMonitor;
    @SerializedName("MaxMode")         protected boolean m_bMaxMode;
    @SerializedName("Overrun")         protected boolean m_bConfOverruned;
    @SerializedName("AllowShareVideo") protected boolean m_bAllowShareVideo;
    /** Whether the box receives the data broadcast of a large conference. */
    @SerializedName("RecvConfig")      protected boolean m_bRecvConfig;
    /** Whether participants may unmute themselves while the room is muted. */
    @SerializedName("EnableRelieveMute") protected boolean m_bEnableRelieveMute;
    /**
     * Transient, so Gson neither reads nor writes these; only updateConfRoomInfo sets them.
     */
    protected transient boolean m_bConfModeChanged;
    protected transient boolean m_bConfSyncChanged;
    protected transient boolean m_bConfMonitorChanged;

    public long getConfMode() {
        return m_lConfMode;
    }

    /** Until the box says otherwise a conference counts as small. */
    public boolean isSmallConfMode() {
        // Any value but LARGE counts, including the 0 of a fresh instance.
        return CConferenceMode.LARGE != m_lConfMode;
    }

    /**
     * Tests the argument, not this room's mode.
     */
    public boolean isLargeConfMode(long lConfMode) {
        return CConferenceMode.LARGE == lConfMode;
    }

    public boolean isRecvConfig() {
        return m_bRecvConfig;
    }

    /** What the last update changed. */
    public boolean isConfModeChanged() {
        return m_bConfModeChanged;
    }

    public boolean isConfSyncChanged() {
        return m_bConfSyncChanged;
    }

    public boolean isConfMonitorChanged() {
        return m_bConfMonitorChanged;
    }

    public boolean isM_bEnableRelieveMute() {
        return m_bEnableRelieveMute;
    }

    public boolean isConfMute() {
        return m_bConfMute;
    }

    public boolean isConfSync() {
        // Any nonzero sync value counts as synced.
        return 0 != m_lConfSync;
    }

    public long getConfMonitor() {
        return m_lConfMonitor;
    }

    public boolean isConfMonitor() {
        // Both AUTO and BY_MASTER count as monitored; only OFF does not.
        return 0 != m_lConfMonitor;
    }

    public boolean isMaxMode() {
        return m_bMaxMode;
    }

    public boolean isConfOverruned() {
        return m_bConfOverruned;
    }

    public boolean isAllowShareVideo() {
        return m_bAllowShareVideo;
    }

    /**
     * Writes the field without touching the change flags, so if the next report carries the same
     * value its flag stays false: preSetConfMode(2) followed by a report with mode 2 gives
     * isConfModeChanged false.
     */
    public void preSetConfMode(long lConfMode) {
        m_lConfMode = lConfMode;
    }

    public void preSetConfMute(boolean bMute) {
        m_bConfMute = bMute;
    }

    public void preSetConfSync(long lSync) {
        m_lConfSync = lSync;
    }

    public void updateConfRoomInfo(CConfRoomInfo clInfo) {
        // The flags are computed before the fields are overwritten; after the copy every
        // comparison would be equal and all three flags false. Mute, max mode and the other fields
        // are copied without a flag.
        m_bConfModeChanged = m_lConfMode != clInfo.m_lConfMode;
        m_bConfSyncChanged = m_lConfSync != clInfo.m_lConfSync;
        m_bConfMonitorChanged = m_lConfMonitor != clInfo.m_lConfMonitor;
        m_bRecvConfig = clInfo.m_bRecvConfig;
        m_lConfMode = clInfo.m_lConfMode;
        m_bConfMute = clInfo.m_bConfMute;
        m_lConfSync = clInfo.m_lConfSync;
        m_lConfMonitor = clInfo.m_lConfMonitor;
        m_bMaxMode = clInfo.m_bMaxMode;
        m_bConfOverruned = clInfo.m_bConfOverruned;
        m_bAllowShareVideo = clInfo.m_bAllowShareVideo;
        m_bEnableRelieveMute = clInfo.m_bEnableRelieveMute;
    }

    public void clear() {
        // A blank instance holds 0 and false, so clearing a large room (mode 2) gives mode 0,
        // isSmallConfMode true and isConfModeChanged true.
        updateConfRoomInfo(new CConfRoomInfo());
    }
}
