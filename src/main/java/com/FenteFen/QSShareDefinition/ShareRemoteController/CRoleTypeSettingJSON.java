package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A role change sent to the box: the user and the role bits it gets (see CConfUserInfo.Role).
 */
public class CRoleTypeSettingJSON {
    @SerializedName("UserID") protected long m_lUserID;
    @SerializedName("Role")   protected long m_lRole;

    public CRoleTypeSettingJSON(long lUserID, long lRole) {
        m_lUserID = lUserID;
        m_lRole = lRole;
    }
}
