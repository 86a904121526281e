/*
 * Pairs the box's layout type with its ordered window list, read and written by Gson under
 * LayoutType and Previews. equals, hashCode and clone let it be compared and copied as a value.
 */
package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The box's screen layout: the layout type (0 one big window, 1 equal windows) and the windows in
 * order. A clone has its own list of windows.
 */
public class CBoxPreviewInfo implements Cloneable {
    @SerializedName("LayoutType") protected long m_lPreviewLayoutType;
    @SerializedName("Previews")   protected ArrayList<CConfUserPreviewInfo> m_clPreviewInfoList = new ArrayList<>();

    public long getPreviewLayoutType() {
        return m_lPreviewLayoutType;
    }

    public void setPreviewLayoutType(long lPreviewLayoutType) {
        m_lPreviewLayoutType = lPreviewLayoutType;
    }

    /**
     * Returns the live list, so changes made through it alter this object's equals and hashCode.
     */
    public ArrayList<CConfUserPreviewInfo> getPreviewInfoList() {
        return m_clPreviewInfoList;
    }

    public void addUserPreviewInfo(CConfUserPreviewInfo clInfo) {
        m_clPreviewInfoList.add(clInfo);
    }

    @Override
    public boolean equals(Object o) {
        // Order matters: the same windows in another order are not equal, because ArrayList.equals
        // compares element by element with CConfUserPreviewInfo.equals.
        return o instanceof CBoxPreviewInfo && ((CBoxPreviewInfo) o).m_lPreviewLayoutType == m_lPreviewLayoutType
                && ((CBoxPreviewInfo) o).m_clPreviewInfoList.equals(m_clPreviewInfoList);
    }

    @Override
    public int hashCode() {
        return m_clPreviewInfoList.hashCode() + (int) m_lPreviewLayoutType;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CBoxPreviewInfo clone = (CBoxPreviewInfo) super.clone();
        // Only the list is new; its CConfUserPreviewInfo entries are the same objects in both.
        clone.m_clPreviewInfoList = new ArrayList<>(m_clPreviewInfoList);
        return clone;
    }
}
