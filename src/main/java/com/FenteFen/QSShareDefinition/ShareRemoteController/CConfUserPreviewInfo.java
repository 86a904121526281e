package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * One window of the box's screen: whose picture, and which (0 none, 1 video, 2 desktop, 5 media).
 * Two entries are equal when they show the same user's same picture.
 */
public class CConfUserPreviewInfo implements Cloneable {
    @SerializedName("UserID")      protected long m_lUserID;
    @SerializedName("PreviewType") protected long m_lPreviewType;

    public CConfUserPreviewInfo(long lUserID, long lPreviewType) {
        m_lUserID = lUserID;
        m_lPreviewType = lPreviewType;
    }

    public long getUserID() {
        return m_lUserID;
    }

    public long getPreviewType() {
        return m_lPreviewType;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CConfUserPreviewInfo && ((CConfUserPreviewInfo) o).m_lUserID == m_lUserID
                && ((CConfUserPreviewInfo) o).m_lPreviewType == m_lPreviewType;
    }

    @Override
    public int hashCode() {
        return (int) (m_lUserID * 31 + m_lPreviewType);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
