package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The box's local preview (before a conference).
 */
public class CBoxPreviewInfo implements Cloneable {
    @SerializedName("LayoutType") protected long m_lPreviewLayoutType;

    public long getPreviewLayoutType() {
        return m_lPreviewLayoutType;
    }

    public void setPreviewLayoutType(long lPreviewLayoutType) {
        m_lPreviewLayoutType = lPreviewLayoutType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
