/*
 * Holds the box camera's pan-tilt-zoom state, parsed by Gson; updatePTZInfo overwrites a kept
 * instance with a newer report field by field.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The box camera's pan-tilt-zoom state; types 1 and 2 carry the preset positions.
 */
public class CPTZInfo {
    @SerializedName("Type")      protected long                   m_lType;
    @SerializedName("ZoomRatio") protected long                   m_lZoomRatio;
    @SerializedName("Enable")    protected boolean                m_bPTZEnable;
    /**
     * Null when the JSON has no Positions key, since nothing initializes it.
     */
    @SerializedName("Positions") protected List<CPtzPositionInfo> m_clPositionList;

    public long getType() {
        return m_lType;
    }

    public long getZoomRatio() {
        return m_lZoomRatio;
    }

    public boolean isPTZEnable() {
        return m_bPTZEnable;
    }

    /**
     * Changes only the local copy; the next updatePTZInfo overwrites it.
     */
    public void setPTZEnable(boolean bEnable) {
        m_bPTZEnable = bEnable;
    }

    public List<CPtzPositionInfo> getPositionList() {
        return m_clPositionList;
    }

    public void updatePTZInfo(CPTZInfo clInfo) {
        m_lType = clInfo.m_lType;
        m_lZoomRatio = clInfo.m_lZoomRatio;
        m_bPTZEnable = clInfo.m_bPTZEnable;
        // The list is shared with clInfo, not copied.
        m_clPositionList = clInfo.m_clPositionList;
    }
}
