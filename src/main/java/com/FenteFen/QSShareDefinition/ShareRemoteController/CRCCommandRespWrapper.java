package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * The box's answer to a command: {"CmdID": id, "Result": 0 for success, "CmdData": data}.
 */
public class CRCCommandRespWrapper<T> extends CRCCommandWrapper<T> {
    @SerializedName("Result") protected long m_lResult;

    public CRCCommandRespWrapper(int iCommandID, long lResult, T clCommandData) {
        super(iCommandID, clCommandData);
        m_lResult = lResult;
    }

    public long getResult() {
        return m_lResult;
    }
}
