package com.FenteFen.QSShareDefinition.ShareRemoteController;

import com.google.gson.annotations.SerializedName;

/**
 * A state event of the box (camera on or off, too many users, ...) with its value.
 */
public class CBoxSMEvent {
    @SerializedName("SMEvent") protected long    m_lSMEvent;
    @SerializedName("Value")   protected Integer m_iValue;

    public CBoxSMEvent(long lSMEvent, Integer iValue) {
        m_lSMEvent = lSMEvent;
        m_iValue = iValue;
    }

    public long getSMEvent() {
        return m_lSMEvent;
    }

    /** The event's value, 0 when it has none. */
    public long getParam() {
        return null == m_iValue ? 0 : m_iValue;
    }
}
