package com.FenteFen.QSShareDefinition.ShareRemoteController;

import android.util.SparseArray;

import com.ZalneTia.LogCatAdapter.CLogCatAdapter;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * The remote-control command IDs and their dispatch.
 */
public class CRCCommandDefinition {
    private static final String TAG = "CRCCommandDefinition";

    /**
     * Maps an incoming command ID to the name of the handler method that takes its JSON text.
     */
    public static class CRCCmdIDToEvent {
        protected SparseArray<String> m_clCmdIDToEvent;

        public CRCCmdIDToEvent(int iCapacity) {
            m_clCmdIDToEvent = new SparseArray<String>(iCapacity);
        }

        public void addCommandID(int iCommandID, String strEventName) {
            m_clCmdIDToEvent.put(iCommandID, strEventName);
        }

        /**
         * Reads CmdID from the JSON and calls the handler named for it on the target with the
         * whole text. Returns false for unknown IDs and text that is not a command.
         */
        public boolean invokeEventFucByJSONStr(Object clTarget, String strJSON) {
            try {
                int iCommandID = new JSONObject(strJSON).getInt("CmdID");
                String strEventName = m_clCmdIDToEvent.get(iCommandID);
                if (null == strEventName) {
                    CLogCatAdapter.logWarn(TAG, "no handler for command " + iCommandID);
                    return false;
                }
                Method clMethod = clTarget.getClass().getMethod(strEventName, String.class);
                clMethod.invoke(clTarget, strJSON);
                return true;
            } catch (Exception e) {
                CLogCatAdapter.logError(TAG, "invokeEventFucByJSONStr: " + CLogCatAdapter.getStackTraceText(e) + strJSON);
                return false;
            }
        }
    }
}
