package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The box's settings and device state.
 */
public class CBoxConfigInfo {
    @SerializedName("CameraAbnormal") protected boolean m_bCameraAbnormal;

    public boolean isCameraAbnormal() {
        return m_bCameraAbnormal;
    }
}
