/*
 * Holds the box's settings and device state as Gson reads them from the box's JSON, one field per
 * key, with read-only getters and no logic of its own. A key missing from the JSON leaves its
 * field at the Java default: false, 0 or null.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The box's settings and device state.
 */
public class CBoxConfigInfo {
    @SerializedName("CameraAbnormal") protected boolean m_bCameraAbnormal;
    /** The devices in use, empty when none is connected. */
    @SerializedName("AudioInput") protected String m_strAudioInput;
    @SerializedName("AudioOutput") protected String m_strAudioOutput;
    @SerializedName("Camera") protected String m_strCamera;
    @SerializedName("QSCamera") protected boolean m_bQSCamera;
    @SerializedName("Resolution") protected int m_iResolution;
    /** When the bound account ends, in milliseconds since 1970 ("0": never). */
    @SerializedName("ExpireDay") protected String m_strExpireDay;
    /** Which devices a sync notice has changed. */
    @SerializedName("SyncAudioInput") protected boolean m_bSyncAudioInput;
    @SerializedName("SyncAudioOutput") protected boolean m_bSyncAudioOutput;
    @SerializedName("SyncCamera") protected boolean m_bSyncCamera;

    public boolean isCameraAbnormal() {
        return m_bCameraAbnormal;
    }

    public String getAudioInput() {
        return m_strAudioInput;
    }

    public String getAudioOutput() {
        return m_strAudioOutput;
    }

    public String getCamera() {
        return m_strCamera;
    }

    public boolean isQSCamera() {
        return m_bQSCamera;
    }

    public int getResolution() {
        return m_iResolution;
    }

    /**
     * Returned as the raw text the box sent; callers parse the milliseconds themselves.
     */
    public String getExpireDay() {
        return m_strExpireDay;
    }

    /**
     * These flags belong to the parsed notice itself; this class never merges or resets them.
     */
    public boolean isSyncAudioInput() {
        return m_bSyncAudioInput;
    }

    public boolean isSyncAudioOutput() {
        return m_bSyncAudioOutput;
    }

    public boolean isSyncCamera() {
        return m_bSyncCamera;
    }
}
