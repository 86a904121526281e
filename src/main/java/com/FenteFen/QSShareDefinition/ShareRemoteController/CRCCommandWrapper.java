package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A command between the app and the box, as JSON: {"CmdID": id, "CmdData": data}.
 */
public class CRCCommandWrapper<T> {
    @SerializedName("CmdID")   protected int m_iCommandID;
    @SerializedName("CmdData") protected T   m_clCommandData;

    public CRCCommandWrapper(int iCommandID, T clCommandData) {
        m_iCommandID = iCommandID;
        m_clCommandData = clCommandData;
    }

    public int getCommandID() {
        return m_iCommandID;
    }

    public T getCommandData() {
        return m_clCommandData;
    }
}
