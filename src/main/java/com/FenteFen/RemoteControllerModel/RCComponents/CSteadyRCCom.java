/*
 * Drives a TV box from a remote-control app. Outgoing calls wrap a numeric command ID and a
 * payload in CRCCommandWrapper, serialize it to JSON and pass it to an ITVBoxRemoteCenter. Replies
 * and notifications come back through the inner CTVBoxRemoteListener, which routes each JSON
 * message by command ID to a handler. Handlers update the cached conference state and forward
 * results to the single registered IRemoteControllerModelListener. One numeric status in m_lStatus
 * orders the lifecycle: init sets 1, startModel 2, a found box 3, a connected box 4, an accepted
 * conference entry 5, and the full user list 6. The query and command methods compare against
 * these thresholds, so calls must follow the order init, startModel, bindToBox, enterConference.
 * The inner CConfUserGroupMgr indexes cached users by name initial and moves secondary clients of
 * the self, master and speaker users into per-user multi-client groups.
 */
package com.FenteFen.RemoteControllerModel.RCComponents;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CAudioSelectorJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxSMEvent;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserAudioStatus;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserMediaStatus;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CJSONIOStream;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPTZInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPtzPositionInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRCCommandDefinition;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRCCommandRespWrapper;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRCCommandWrapper;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRoleTypeSettingJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModelListener;
import com.FenteFen.RemoteControllerModel.RCCommonBase.CChineseUtil;
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.google.gson.reflect.TypeToken;
import com.qs.tvboxremote.ITVBoxRemoteCenter;
import com.qs.tvboxremote.ITVBoxRemoteCenterLitener;
import com.qs.tvboxremote.impl.TVBoxRemoteCenterImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All fields are shared by the public API methods and the listener callbacks. Public methods
 * mostly send commands and check thresholds on m_lStatus. The callbacks are what raise the status
 * to 3 through 6 and fill the conference caches.
 */
public class CSteadyRCCom extends CRCComBase {

    private final static String TAG = "CSteadyRCCom";

    /**
     * Lifecycle level from 0 to 6. 0 means not initialized. Predicates compare against it: for
     * example, a value of 4 makes isStarted, isRCServerConnected and isBindedToBox true, while
     * isConferenceEntered stays false.
     */
    protected long                          m_lStatus               = 0;
    /**
     * Filled from a successful enter-conference reply and reset to 0 by clearConfCache. It is the
     * key getSelfConfUserInfo looks up, and the group manager uses it to recognise the self user.
     */
    protected long                          m_lSelfUserID           = 0;
    protected long                          m_lCurConfID            = 0;
    protected long                          m_lAllowUserVideo       = 0;
    /**
     * Reset to 0 by a successful enterConference send and set by the quit notification.
     * clearConfCache does not touch it, so the reason stays readable after the conference cache
     * has been wiped.
     */
    protected long                          m_lLastLeaveConfReason  = 0;
    /**
     * Written optimistically when setLoudspeakerVolume succeeds in sending, and again when the box
     * sends a volume notification.
     */
    protected int                           m_iLoudSpeakerVolume    = 0;
    /**
     * Defaults to 1; clearConfCache restores that value.
     */
    protected int                           m_iIdentity             = 1;
    /**
     * Created eagerly; init starts it and unInit stops it. Most command methods still null-check
     * it before sending.
     */
    protected ITVBoxRemoteCenter            m_clTVBosRemote         = new TVBoxRemoteCenterImpl();
    /**
     * Capacity 20 is passed to the command-ID table built in the listener's constructor. init
     * attaches this listener to the remote center and unInit detaches it.
     */
    protected CTVBoxRemoteListener          m_clTVBoxRemoteListener = new CTVBoxRemoteListener(20);
    protected IRemoteControllerModelListener m_clListener           = null;
    /**
     * Copy of the serial passed to bindToBox, or null when no box is bound. tryToConnectToBox
     * reads it when onFindTVBox succeeds.
     */
    protected String                        m_clBoxSN               = null;
    /**
     * Cached conference users keyed by user ID. A later entry for the same ID replaces the earlier
     * one. The map is handed out directly by getConferenceUserInfos.
     */
    protected HashMap<Long, CConfUserInfo>  m_clConfUserInfosMap    = new HashMap<Long, CConfUserInfo>();
    /**
     * Reads m_clConfUserInfosMap and getSelfUserID of this outer instance, so it must be kept in
     * step with every change to the user map.
     */
    protected CConfUserGroupMgr             m_clConfUserGroupMgr    = new CConfUserGroupMgr();
    /**
     * Merged from PTZ notifications and toggled by state-machine events. clearConfCache does not
     * reset it.
     */
    protected CPTZInfo                      m_clPTZInfo             = new CPTZInfo();
    protected ConnectivityManager           m_clConnectivityMgr     = null;
    /**
     * Null until a preview query reply, a preview adjust reply or a preview sync notification
     * stores one. It is kept as a reference, not a copy.
     */
    protected CBoxPreviewInfo               m_clBoxPreviewInfo      = null;
    /**
     * Cleared through its own clear() by clearConfCache. The mute, mode and sync setters pre-set
     * values here before the box confirms them.
     */
    protected CConfRoomInfo                 m_clConfRoomInfo        = new CConfRoomInfo();
    /**
     * Only setReConnecting changes this flag, and only while the model is started. It decides how
     * onFindTVBox and onConnectedTVBox treat a connection result.
     */
    protected boolean                       m_bReConnecting         = false;

    /**
     * Starts the remote center and moves the status from 0 to 1. Any nonzero status counts as
     * initialized, so a second call returns false. If start fails, the status stays 0 and no
     * listener is attached. The box listener is added only after the cache has been reset.
     */
    @Override
    public boolean init(Context clContext, String clCustomData) {

        if (     null == m_clTVBosRemote
              || null == m_clTVBoxRemoteListener
              || isInited()
           ) return false;

        boolean bRes = m_clTVBosRemote.start(clContext, clCustomData);

        if (bRes) {
            // Kept so that isLocalConnectValid can later choose between status 1 and 2 when a
            // failure result is mapped.
            initConnectivityManager(clContext);
            updateStatus(1);
            setBoxSN(null);
            clearConfCache();
            m_clTVBosRemote.addListener(m_clTVBoxRemoteListener);
        }

        return bRes;
    }

    /**
     * Detaches and stops the remote center and drops the status to 0. No quit or disconnect
     * command is sent first. Does nothing if init never succeeded.
     */
    @Override
    public void unInit() {

        if (!isInited()) return ;

        // Clearing the app listener first means any callback delivered while the remote center
        // stops finds m_clListener null and is not forwarded.
        registerListener(null);

        if (null != m_clTVBosRemote) {

            if (null != m_clTVBoxRemoteListener) {
                m_clTVBosRemote.removeListener(m_clTVBoxRemoteListener);
            }
            m_clTVBosRemote.stop();
        }

        updateStatus(0);
        setBoxSN(null);
        clearConfCache();
        unInitConnectivityManager();
    }

    /**
     * There is a single listener slot, so registering a new listener replaces the previous one.
     */
    @Override
    public void registerListener(IRemoteControllerModelListener clListener) {
        m_clListener = clListener;
    }

    /**
     * Clears the slot only when the same instance is passed. An unregister from a listener that
     * was already replaced leaves the current listener in place.
     */
    @Override
    public void unRegisterListener(IRemoteControllerModelListener clListener) {
        if (m_clListener == clListener) m_clListener = null;
    }

    /**
     * Joins the server list into a semicolon-terminated string: ["a","b"] becomes "a;b;", and an
     * empty list becomes "". The string is handed to the remote center. Allowed only after init
     * and before a previous start. On success the status moves from 1 to 2 and the box and
     * conference caches are reset.
     */
    @Override
    public boolean startModel(ArrayList<String> clRCServerList) {

        if (!isInited() || isStarted() || null == m_clTVBosRemote) return false;

        String clIPStr  = new String();

        for (String it : clRCServerList) {
            clIPStr  += it + ";";
        }

        CLogCatAdapter.logWarn(TAG, "startModel(ArrayList<String> clRCServerList):  " + clIPStr);

        // A nonzero return counts as failure and leaves the status at 1.
        if (0 != m_clTVBosRemote.setServerAddress(clIPStr)) return false;

        updateStatus(2);
        setBoxSN(null);
        clearConfCache();

        return true;
    }

    /**
     * Same as the one-list overload, with a second list of URLs. If the joined URL string is
     * empty, the one-argument setServerAddress is used instead. The log line prints the URL list
     * itself, not the joined string.
     */
    @Override
    public boolean startModel(ArrayList<String> clRCServerList, ArrayList<String> clRCServerUrlList) {
        if (!isInited() || isStarted() || null == m_clTVBosRemote) return false;

        String clIPStr  = new String();

        for (String it : clRCServerList) {
            clIPStr  += it + ";";
        }

        String clUrlStr  = new String();

        for (String it : clRCServerUrlList) {
            clUrlStr  += it + ";";
        }

        CLogCatAdapter.logWarn(TAG, "ArrayList<String> clRCServerList:  " + clIPStr +
                "++++ArrayList<String> clRCServerUrlList:" +clRCServerUrlList);

        if (clUrlStr.length()>0){
            if (0 != m_clTVBosRemote.setServerAddress(clIPStr,clUrlStr)) return false;
        }else{
            if (0 != m_clTVBosRemote.setServerAddress(clIPStr)) return false;
        }

        updateStatus(2);
        setBoxSN(null);
        clearConfCache();

        return true;
    }

    /**
     * Clears the server address with an empty string and drops the status to 1 from any started
     * level. Unlike unBindFromBox, it sends no quit command and no box disconnect.
     */
    @Override
    public void stopModel() {
        if (!isStarted() || null == m_clTVBosRemote) return ;

        m_clTVBosRemote.setServerAddress("");
        updateStatus(1);
        setBoxSN(null);
        clearConfCache();
    }

    @Override
    public boolean isStarted() {
        // True from status 2 upward.
        return 2 <= m_lStatus;
    }

    @Override
    public boolean isRCServerConnected() {
        // True from status 3 upward, which onFindTVBox sets when the box is found.
        return 3 <= m_lStatus;
    }

    @Override
    public boolean isBindedToBox() {
        // True from status 4 upward, which onConnectedTVBox sets on a successful connect. Every
        // box command below requires this.
        return 4 <= m_lStatus;
    }

    @Override
    public boolean isReconnectingToBox() {
        return isReConnecting();
    }

    /**
     * Asks the remote center to find the box. The outcome arrives later in onFindTVBox, which
     * raises the status to 3 and then connects using the serial stored here. The status itself is
     * left unchanged. The method returns false when the model is not started, the serial is null
     * or empty, or findTVBox returns nonzero.
     */
    @Override
    public boolean bindToBox(String clBoxSN) {

        if (       !isStarted()
                || null == m_clTVBosRemote
                || null == clBoxSN
                || clBoxSN.isEmpty()
                ||   0 != m_clTVBosRemote.findTVBox(clBoxSN)
        ) return false;

        setReConnecting(false);
        setBoxSN(clBoxSN);
        clearConfCache();

        return true;
    }

    /**
     * lReason 1 sends a quit. lReason 2 first tries to end the conference and falls back to quit
     * when endConference returns false, for example because self is not master. Any other value,
     * such as the 0 used by the listener, sends nothing. The commands must go out before
     * updateStatus(2): they require status 4, which would fail afterwards.
     */
    @Override
    public void unBindFromBox(long lReason) {
        if (!isStarted()) return ;

        if (1 == lReason) {
            quitConference();
        } else if (2 == lReason
                && !endConference()) {
            quitConference();
        }

        if (null != m_clTVBosRemote) m_clTVBosRemote.disconnectTVBox();

        updateStatus(2);
        setReConnecting(false);
        setBoxSN(null);
        clearConfCache();
    }

    /**
     * Sends command 2 with the adjusted login info. The status does not change here; it reaches 5
     * only when onEnterConferenceCommandRlt reports result 0. A null clLoginInfo throws when
     * adjustLoginInfo is called.
     */
    @Override
    public boolean enterConference(CUserLoginJSON clLoginInfo) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(2, clLoginInfo.adjustLoginInfo());
        if (null == clWrapper) return false;

        boolean bRes = sendCommandToBox(clWrapper);
        if (bRes) {
            setLastLeaveConfReason(0);
            clearConfCache();
        }

        return bRes;
    }

    /**
     * Sends command 4 and clears the conference cache as soon as the send succeeds. The status
     * drops back to 4 only when onQuitConferenceNotify arrives.
     */
    @Override
    public boolean quitConference() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(4, "");
        if (null == clWrapper) return false;

        boolean bRes = sendCommandToBox(clWrapper);
        if (bRes) {
            clearConfCache();
        }
        return bRes;
    }

    /**
     * Only a user for whom selfIsConfMaster holds may send command 31. Because that check needs
     * the user list, it fails before status 6.
     */
    @Override
    public boolean endConference() {

        if (!isBindedToBox() || !selfIsConfMaster() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(31, "");
        if (null == clWrapper) return false;

        boolean bRes = sendCommandToBox(clWrapper);
        if (bRes) {
            clearConfCache();
        }
        return bRes;
    }

    @Override
    public boolean isConferenceEntered() {
        return 5 <= m_lStatus;
    }

    @Override
    public boolean isConferenceDataReady() {
        return 6 <= m_lStatus;
    }

    @Override
    public long getLastLeaveConfReason() {
        return m_lLastLeaveConfReason;
    }

    /**
     * Self counts as master only if its own entry has the master role and neither of its secondary
     * clients with client type 2 or 6 holds the master role. For example, self 100 with group {101
     * → 2}, where 101 is master, yields false. Before status 6, getSelfConfUserInfo returns null
     * and so does this method.
     */
    @Override
    public boolean selfIsConfMaster() {

        CConfUserInfo clSelfInfo = getSelfConfUserInfo();
        if (null != clSelfInfo) {

            CConfUserInfo clSpecialInfo = getSpecialUserInfos(clSelfInfo.getUserID(), 2);
            if (null != clSpecialInfo && clSpecialInfo.isRoleMaster()) return false;

            clSpecialInfo = getSpecialUserInfos(clSelfInfo.getUserID(), 6);
            if (null != clSpecialInfo && clSpecialInfo.isRoleMaster()) return false;

            return clSelfInfo.isRoleMaster();
        }

        return false;
    }

    @Override
    public boolean selfIsConfSpeaker() {

        CConfUserInfo clSelfInfo = getSelfConfUserInfo();
        if (null != clSelfInfo) {
            return clSelfInfo.isRoleMainSpeaker();
        }
        return false;
    }

    @Override
    public long getSelfUserID() {
        return m_lSelfUserID;
    }

    /**
     * Taken from the group manager's master reference, which is set while users are registered.
     * Returns 0 when no master has been seen.
     */
    @Override
    public long getMasterUserID() {

        if (null != m_clConfUserGroupMgr) {
            CConfUserInfo clMasterInfo = m_clConfUserGroupMgr.getMasterInfo();
            if (null != clMasterInfo) return clMasterInfo.getUserID();
        }
        return 0;
    }

    @Override
    public long getSpeakerUserID() {

        if (null != m_clConfUserGroupMgr) {
            CConfUserInfo clSpeakerInfo = m_clConfUserGroupMgr.getSpeakerInfo();
            if (null != clSpeakerInfo) return clSpeakerInfo.getUserID();
        }
        return 0;
    }

    @Override
    public long getCurConferenceID() {
        return m_lCurConfID;
    }

    /**
     * Reports 0 until the full user list has arrived (status 6), even if incremental entries are
     * already cached.
     */
    @Override
    public long getUserCount() {
        if (!isConferenceDataReady() || null == m_clConfUserInfosMap) return 0;
        return m_clConfUserInfosMap.size();
    }

    @Override
    public int getIdentity() {
        return m_iIdentity;
    }

    @Override
    public long getAllowUserVideo() {
        return m_lAllowUserVideo;
    }

    @Override
    public boolean isConferenceRoomMute() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isConfMute();
        return false;
    }

    @Override
    public boolean isConfUserOverruned() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isConfOverruned();
        return false;
    }

    /**
     * True when any secondary client of self with client type 2, 6 or 13 has audio open. Always
     * false before status 6.
     */
    @Override
    public boolean isMultiAudioOpen() {

        if (!isConferenceDataReady()) return false;

        if (   isSpecialClientAudioOpen(getSelfUserID(), 2)
                || isSpecialClientAudioOpen(getSelfUserID(), 6)
                || isSpecialClientAudioOpen(getSelfUserID(), 13)
            ) return true;

        return false;
    }

    @Override
    public long getConfMode() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.getConfMode();
        return 0;
    }

    @Override
    public int getLoudSpeakerVolume() {
        return m_iLoudSpeakerVolume;
    }

    @Override
    public long getPTZZoomRatio() {
        if (null != m_clPTZInfo) return m_clPTZInfo.getZoomRatio();
        return 0;
    }

    /**
     * Returns the live cache without a status check. Callers see later updates, and any change
     * they make alters the model's own state.
     */
    @Override
    public HashMap<Long, CConfUserInfo> getConferenceUserInfos() {
        return m_clConfUserInfosMap;
    }

    @Override
    public CConfRoomInfo getConfRoomInfo() {
        if (!isConferenceDataReady()) return null;
        return m_clConfRoomInfo;
    }

    /**
     * Returns null for IDs of 0 or below and before status 6.
     */
    @Override
    public CConfUserInfo getConferenceUserInfo(long lUserID) {
        return  lUserID > 0 && isConferenceDataReady() && null != m_clConfUserInfosMap ?
                m_clConfUserInfosMap.get(new Long(lUserID)) : null;
    }

    /**
     * Finds the secondary client of lUserID whose client type equals lRole in the group manager,
     * then returns that client's cached info. Returns null when there is no such client or before
     * status 6.
     */
    @Override
    public CConfUserInfo getSpecialUserInfos(long lUserID, long lRole) {

        if (     lUserID <= 0
              || !isConferenceDataReady()
              || null == m_clConfUserInfosMap
              || null == m_clConfUserGroupMgr
           ) return null;

        long lTargetUserID = m_clConfUserGroupMgr.getSpecialUserID(lUserID, lRole);
        if (lTargetUserID <= 0) return null;

        return m_clConfUserInfosMap.get(new Long(lTargetUserID));
    }

    /**
     * Delegates to the group manager, which checks whether a multi-client group exists for the
     * current self user ID.
     */
    @Override
    public boolean isExistSelfMultiGroup() {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.isExistSelfMultiGroup();
        return false;
    }

    @Override
    public boolean isExistMasterMultiGroup() {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.isExistMasterMultiGroup();
        return false;
    }

    @Override
    public boolean isExistSpeakerMultiGroup() {
        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.isExistSpeakerMultiGroup();
        return false;
    }

    @Override
    public boolean isPTZEnable() {

        if (null != m_clPTZInfo) return m_clPTZInfo.isPTZEnable();
        return false;
    }

    @Override
    public HashMap<Long, Long> getSpecialMultiGroup(long lUserID) {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.getSpecialMultiGroup(lUserID);
        return null;
    }

    /**
     * Returns the live initial-to-bucket map. Each bucket maps a user index to a user ID.
     */
    @Override
    public HashMap<Character, SparseArray<Long>> getConferenceUserGroup() {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.getConfUserGroupMap();

        return null;
    }

    /**
     * Sorted initials, rebuilt after each group change. Null when no user is listed.
     */
    @Override
    public Character[] getConferenceUserGroupIndex() {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.getConfUserGroupIndex();

        return null;
    }

    /**
     * The lookup key is lowercased by the group manager before use.
     */
    @Override
    public SparseArray<Long> getConferenceUserSubGroup(Character clInitialIndex) {

        if (null != m_clConfUserGroupMgr) return m_clConfUserGroupMgr.getConferenceUserSubGroup(clInitialIndex);
        return null;
    }

    /**
     * Returns the cached object itself, so changes made by the caller change the cache.
     */
    @Override
    public CBoxPreviewInfo getBoxPreviewInfoRef() {
        return m_clBoxPreviewInfo;
    }

    /**
     * Returns a clone, or null when nothing is cached or cloning throws.
     */
    @Override
    public CBoxPreviewInfo getBoxPreviewInfoClone() {
        if (null != m_clBoxPreviewInfo) {
            try {
                return (CBoxPreviewInfo) m_clBoxPreviewInfo.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Sends command 5. The reply under ID 6 stores the preview info when its result is 0.
     */
    @Override
    public boolean queryBoxPreviewInfo() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(5, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 7 with the caller's preview info. The reply under ID 8 stores whatever preview
     * data it carries.
     */
    @Override
    public boolean adjustBoxPreviewInfo(CBoxPreviewInfo clBoxPreviewInfo) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(7, clBoxPreviewInfo);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 9. The reply under ID 10 writes the returned audio status into the matching
     * cached user.
     */
    @Override
    public boolean selectAudio(CAudioSelectorJSON clAudioSelectorJSON) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(9, clAudioSelectorJSON);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 11 with the user ID boxed as Long; no local state changes here.
     */
    @Override
    public boolean closeAudio(long lUserID) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(11, new Long(lUserID));
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 12 with the boxed user ID and changes nothing locally.
     */
    @Override
    public boolean muteAudio(long lUserID) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(12, new Long(lUserID));
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 13 with the boxed user ID and changes nothing locally.
     */
    @Override
    public boolean unMuteAudio(long lUserID) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(13, new Long(lUserID));
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 14. On success the room's mute flag is pre-set to true, so
     * isConferenceRoomMute reflects the request ahead of any room-info notification.
     */
    @Override
    public boolean muteAllAudio() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(14, "");
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            preUpdateConfRoomMute(true);
        }

        return bRes;
    }

    /**
     * Sends command 15 and pre-sets the room mute flag to false on success.
     */
    @Override
    public boolean unMuteAllAudio() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(15, "");
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            preUpdateConfRoomMute(false);
        }

        return bRes;
    }

    /**
     * Checks the mode value first, then requires a bound box and the master role. Sends command 30
     * and pre-sets the mode locally when the send succeeds.
     */
    @Override
    public boolean switchConfMode(long lConfMode) {
        if (   !com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo.CConferenceMode.isValideConfMode(lConfMode)
            || !isBindedToBox()
            || !selfIsConfMaster()
            || null == m_clTVBosRemote
           ) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(30, new Long(lConfMode));
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            preUpdateConfMode(lConfMode);
        }

        return bRes;
    }

    /**
     * Sends command 16. The volume field is updated only after a successful send.
     */
    @Override
    public boolean setLoudspeakerVolume(int iVolume) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(16, new Integer(iVolume));
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            setLoudSpeakerVolume(iVolume);
        }

        return bRes;
    }

    /**
     * Sends command 17 with the role setting as payload.
     */
    @Override
    public boolean setRoleType(CRoleTypeSettingJSON clRoleTypeSettingJSON) {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(17, clRoleTypeSettingJSON);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 18 with the target user ID boxed as Long.
     */
    @Override
    public boolean kickoutConfUser(long lUserID) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(18, new Long(lUserID));
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 19 with the raw command string as payload.
     */
    @Override
    public boolean controlPTZ(String clCommand) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(19, clCommand);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 20. Its reply, ID 21, is forwarded to the listener unchanged.
     */
    @Override
    public boolean queryBoxConfigInfo() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(20, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 22. The int payload is autoboxed when the wrapper is built.
     */
    @Override
    public boolean switchResolution(int iResolution) {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(22, iResolution);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 28. The reply under ID 29 forwards only its result code.
     */
    @Override
    public boolean queryRecentUploadBoxLog() {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(28, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 23. The reply under ID 24 forwards only its result code.
     */
    @Override
    public boolean uploadBoxLog() {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(23, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 25 with an empty payload.
     */
    @Override
    public boolean playTestTone() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(25, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 26 with an empty payload.
     */
    @Override
    public boolean startPlayRecord() {

        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(26, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 27 with an empty payload.
     */
    @Override
    public boolean stopPlayRecord() {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(27, "");
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 32. The reply under ID 33 forwards its result code.
     */
    @Override
    public boolean syncLanguage(String clLanguage) {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(32, clLanguage);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 34. The reply under ID 35 forwards the result and a Long payload.
     */
    @Override
    public boolean transFromPreview(long lPreviewID) {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(34, lPreviewID);
        if (null == clWrapper) return false;

        return sendCommandToBox(clWrapper);
    }

    /**
     * Sends command 36 with payload 1 and pre-sets the room sync state to 1 on success.
     */
    @Override
    public boolean startConfSync() {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(36, 1L);
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            preUpdateConfSync(1);
        }

        return bRes;
    }

    /**
     * Sends command 37 with payload 0 and pre-sets the room sync state to 0 on success.
     */
    @Override
    public boolean stopConfSync() {
        if (!isBindedToBox() || null == m_clTVBosRemote) return false;

        CRCCommandWrapper  clWrapper = new CRCCommandWrapper(37, 0L);
        if (null == clWrapper) return false;

        boolean bRes   = sendCommandToBox(clWrapper);
        if (bRes) {
            preUpdateConfSync(0);
        }

        return bRes;
    }

    @Override
    public boolean isConferenceRoomSync() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isConfSync();
        return false;
    }

    @Override
    public boolean isConferenceRoomMonitor() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isConfMonitor();
        return false;
    }

    @Override
    public boolean isAllowShareVideo() {
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isAllowShareVideo();
        return false;
    }

    @Override
    public boolean isLargeMeeting(){
        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isMaxMode();
        return false;
    }

    @Override
    public long getConfMonitor(){
        if(null != m_clConfRoomInfo) return m_clConfRoomInfo.getConfMonitor();
        return 0;
    }

    /**
     * Always returns null, so callers must handle null.
     */
    @Override
    public List<CPtzPositionInfo> getPtzPositionList() {
        return null;
    }

    /**
     * Stores any value without checks, so callers can move the status up or down, for example from
     * 6 straight to 2 on a disconnect.
     */
    protected void updateStatus(long lStatus) {
        m_lStatus = lStatus;
    }

    /**
     * Any nonzero status counts as initialized, including every started level.
     */
    protected boolean isInited() {
        return 0 != m_lStatus;
    }

    protected void setSelfUserID(long lSelfUserID) {
        m_lSelfUserID = lSelfUserID;
    }

    protected void setCurConfID(long lConfID) {
        m_lCurConfID = lConfID;
    }

    protected void setIdentity(int iIdentity) {
        m_iIdentity = iIdentity;
    }

    protected void setAUV(long lAuv) {
        m_lAllowUserVideo = lAuv;
    }

    protected void setLoudSpeakerVolume(int iVolume) {
        m_iLoudSpeakerVolume = iVolume;
    }

    protected void setLastLeaveConfReason(long lReason) {
        m_lLastLeaveConfReason = lReason;
    }

    protected String getBoxSN() {
        return m_clBoxSN;
    }

    /**
     * Stores a copy of the serial, or null to mark that no box is bound.
     */
    protected void setBoxSN(String clBoxSN) {
        if (null == clBoxSN) m_clBoxSN = null;
        else m_clBoxSN = new String(clBoxSN);
    }

    /**
     * Merges the full user list into the map: it sets each user's name initial, replaces entries
     * with the same ID and skips null entries. The group manager is not touched here;
     * onConfUserDataReady rebuilds it afterwards. onConferenceUserChanged runs after each put, so
     * a threshold event fires whenever the count reaches exactly one of its watched values while
     * the list is being loaded.
     */
    protected void syncConfUserInfos(ArrayList<CConfUserInfo> clUserList) {

        if (null == m_clConfUserInfosMap || null == clUserList) return ;

        for (CConfUserInfo it : clUserList) {
            if (null == it) continue;

            updateInitial(it);
            m_clConfUserInfosMap.put(it.getUserID(), it);
            onConferenceUserChanged();
        }
    }

    /**
     * Incremental form used for users who join. Each user passes through the group manager before
     * being put into the map. The sorted initial index is rebuilt once, after the loop.
     */
    protected void syncConfUserInfosEx(ArrayList<CConfUserInfo> clUserList) {

        if (null == m_clConfUserInfosMap || null == clUserList) return ;

        for (CConfUserInfo it : clUserList) {
            if (null == it) continue;

            updateInitial(it);
            if (null != m_clConfUserGroupMgr) m_clConfUserGroupMgr.insert(it);
            m_clConfUserInfosMap.put(it.getUserID(), it);
            onConferenceUserChanged();
        }

        if (null != m_clConfUserGroupMgr) m_clConfUserGroupMgr.resetConfUserGroupIndex();
    }

    protected boolean isExistConfUser(long lUserID){

        if (null != m_clConfUserInfosMap) return m_clConfUserInfosMap.containsKey(lUserID);

        return false;
    }

    /**
     * Must run before updateConfUserInfo replaces the entry, because it compares against the old
     * one. Returns true only when a cached user gains the main-speaker role; a user seen for the
     * first time yields false.
     */
    protected boolean isChangeToSpeaker(CConfUserInfo clUserInfo) {

        if (null == m_clConfUserInfosMap || null == clUserInfo) return false;

        CConfUserInfo clOldInfo  = m_clConfUserInfosMap.get(clUserInfo.getUserID());
        if (    null != clOldInfo
             && !clOldInfo.isRoleMainSpeaker()
             && clUserInfo.isRoleMainSpeaker()
           ) return true;

        return false;
    }

    /**
     * HashMap.put returns the previous entry, which decides the path. A new user is inserted into
     * the group manager and counted by onConferenceUserChanged. An existing user is updated in the
     * groups instead, and the count event is skipped. Change marks are computed against the old
     * entry, or against null for a new user.
     */
    protected void updateConfUserInfo(CConfUserInfo clUserInfo) {

        if (null == m_clConfUserInfosMap || null == clUserInfo) return ;

        updateInitial(clUserInfo);

        CConfUserInfo clOldInfo  = m_clConfUserInfosMap.put(clUserInfo.getUserID(), clUserInfo);
        if (null == clOldInfo) {

            if (null != m_clConfUserGroupMgr) {
                m_clConfUserGroupMgr.insert(clUserInfo);
                m_clConfUserGroupMgr.resetConfUserGroupIndex();
            }

            onConferenceUserChanged();

        } else {
            if (null != m_clConfUserGroupMgr) {
                m_clConfUserGroupMgr.update(clOldInfo, clUserInfo);
                m_clConfUserGroupMgr.resetConfUserGroupIndex();
            }
        }

        clUserInfo.updateChangeMark(clOldInfo);
    }

    /**
     * Applies only the audio status from a selector that passes isValidEx. Users that are not
     * cached are ignored.
     */
    protected void updateConfUserInfo(CAudioSelectorJSON clAudioSelectorJSON) {

        if (     null == m_clConfUserInfosMap
                || null == clAudioSelectorJSON
                || !clAudioSelectorJSON.isValidEx()
                ) return ;

        CConfUserInfo clUserInfo  = m_clConfUserInfosMap.get(clAudioSelectorJSON.getUserID());
        if (null != clUserInfo) {
            clUserInfo.setAudioStatus(clAudioSelectorJSON.getAudioStatus());
        }
    }

    /**
     * Returns the updated cached user, or null when the payload is invalid or the user is unknown.
     * Callers pass that null on to the listener.
     */
    protected CConfUserInfo updateConfUserInfo(CConfUserAudioStatus clAudioStatus) {

         if (null == m_clConfUserInfosMap || null == clAudioStatus || !clAudioStatus.isValid()) return null;

         CConfUserInfo clUserInfo  = m_clConfUserInfosMap.get(clAudioStatus.getUserID());
         if (null != clUserInfo) {
             clUserInfo.updateConfUserInfo(clAudioStatus);
             return clUserInfo;
         }

         return null;
    }

    /**
     * Applies a room-wide mute to every cached user. Audio statuses outside 1 to 6 stay unchanged.
     */
    protected void updateConfUserInfo(boolean bMute) {

        if (null == m_clConfUserInfosMap) return ;

        Iterator iter =  m_clConfUserInfosMap.entrySet().iterator();
        if (null != iter) {
            while (iter.hasNext()) {
                Map.Entry<Long,CConfUserInfo>   entry;
                entry   = (Map.Entry<Long, CConfUserInfo>) iter.next();
                if (null != entry) {
                    CConfUserInfo clConfUserInfo = entry.getValue();

                    // Master and main speaker are skipped only when muting, so an unmute resets
                    // them too. For example, a master at status 3 goes to 1 on unmute, while a
                    // master at status 2 stays at 2 on mute.
                    if (     null != clConfUserInfo
                          && !(bMute && clConfUserInfo.isRoleMaster())
                          && !(bMute && clConfUserInfo.isRoleMainSpeaker())
                       ){
                        // statuses 1..3 map to 3 when muted, else 1; statuses 4..6 map to 6 when muted, else 4
                        switch ((int)clConfUserInfo.getAudioStatus()) {
                            case 1:
                                clConfUserInfo.updateConfUserInfo(bMute ? 3L : 1L);
                                break;
                            case 2:
                                clConfUserInfo.updateConfUserInfo(bMute ? 3L : 1L);
                                break;
                            case 3:
                                clConfUserInfo.updateConfUserInfo(bMute ? 3L : 1L);
                                break;
                            case 4:
                                clConfUserInfo.updateConfUserInfo(bMute ? 6L : 4L);
                                break;
                            case 5:
                                clConfUserInfo.updateConfUserInfo(bMute ? 6L : 4L);
                                break;
                            case 6:
                                clConfUserInfo.updateConfUserInfo(bMute ? 6L : 4L);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the updated cached user, or null when the payload is invalid or the user is unknown.
     */
    protected CConfUserInfo updateConfUserInfo(CConfUserMediaStatus clMediaStatus){

        if (null == m_clConfUserInfosMap || null == clMediaStatus || !clMediaStatus.isValid()) return null;

        CConfUserInfo clUserInfo  = m_clConfUserInfosMap.get(clMediaStatus.getUserID());
        if (null != clUserInfo) {
            clUserInfo.updateConfUserInfo(clMediaStatus);
            return clUserInfo;
        }

        return null;
    }

    /**
     * If the ID is not cached, remove returns null; the group manager's delete ignores null.
     * Removal does not call onConferenceUserChanged, so the count events fire only while the count
     * grows.
     */
    protected void removeConfUserInfo(long lUserID) {

        if (null == m_clConfUserInfosMap || lUserID <= 0) return ;

        CConfUserInfo clUserInfo = m_clConfUserInfosMap.remove(lUserID);
        if (null != m_clConfUserGroupMgr) {
            m_clConfUserGroupMgr.delete(clUserInfo);
            m_clConfUserGroupMgr.resetConfUserGroupIndex();
        }
    }

    protected void clearConfUserInfos() {

        if (null != m_clConfUserInfosMap) m_clConfUserInfosMap.clear();
        if (null != m_clConfUserGroupMgr) m_clConfUserGroupMgr.clear();
    }

    /**
     * Resets the per-conference identifiers, the room info and the user caches. The status, box
     * serial, PTZ info, preview info, volume and last leave reason are left as they are.
     */
    protected void clearConfCache() {

        setSelfUserID(0);
        setCurConfID(0);
        setIdentity(1);
        setAUV(0);
        clearConfRoomInfo();
        clearConfUserInfos();
    }

    /**
     * Only valid between finding and connecting (status 3, below 4). A 0 from connectTVBox means
     * the request was accepted; the outcome arrives in onConnectedTVBox.
     */
    protected boolean tryToConnectToBox() {
        return   isRCServerConnected()
                && !isBindedToBox()
                && null != m_clTVBosRemote
                && 0 == m_clTVBosRemote.connectTVBox(getBoxSN());
    }

    protected void initConnectivityManager(Context clContext) {

        if (null != clContext)
            m_clConnectivityMgr = (ConnectivityManager) clContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void unInitConnectivityManager() {
        m_clConnectivityMgr = null;
    }

    /**
     * Returns false when init never ran or after unInit, because the manager is then null. The
     * failure-status mappings then report 1 rather than 2.
     */
    protected boolean isLocalConnectValid() {

        if (null != m_clConnectivityMgr) {
            NetworkInfo clNfo = m_clConnectivityMgr.getActiveNetworkInfo();
            if (null != clNfo && clNfo.isConnected()) return true;
        }

        return  false;
    }

    /**
     * Refuses and returns false when the status is below 2. onDisconnectTVBox treats that refusal
     * as an inconsistent state.
     */
    protected boolean setReConnecting(boolean bReConnecting) {

        if (isStarted()) {
            m_bReConnecting = bReConnecting;
            return true;
        }

        return false;
    }

    protected boolean isReConnecting() {
        return m_bReConnecting;
    }

    /**
     * Merges the incoming PTZ data into the existing object.
     */
    protected void updatePTZInfo(CPTZInfo clPTZInfo) {
        if (null != m_clPTZInfo) m_clPTZInfo.updatePTZInfo(clPTZInfo);
    }

    /**
     * Changes only the enable flag, leaving the other PTZ data in place.
     */
    protected void updatePTZInfo(boolean bRes){
        if (null != m_clPTZInfo) m_clPTZInfo.setPTZEnable(bRes);
    }

    /**
     * Keeps the received object itself, so later reads return that same instance.
     */
    protected void setBoxPreviewInfo(CBoxPreviewInfo clBoxPreviewInfo) {
        m_clBoxPreviewInfo = clBoxPreviewInfo;
    }

    protected void updateConfRoomInfo(CConfRoomInfo clConfRoomInfo) {
        if (null != m_clConfRoomInfo) m_clConfRoomInfo.updateConfRoomInfo(clConfRoomInfo);
    }

    protected void clearConfRoomInfo() {
        if (null != m_clConfRoomInfo) m_clConfRoomInfo.clear();
    }

    protected void preUpdateConfRoomMute(boolean bRes){
        if (null != m_clConfRoomInfo) m_clConfRoomInfo.preSetConfMute(bRes);
    }

    protected void preUpdateConfMode(long mode){
        if (null != m_clConfRoomInfo) m_clConfRoomInfo.preSetConfMode(mode);
    }

    protected void preUpdateConfSync(long lRes){
        if (null != m_clConfRoomInfo) m_clConfRoomInfo.preSetConfSync(lRes);
    }

    /**
     * Serializes the wrapper through CJSONIOStream. Success means only that the JSON was built and
     * the remote center returned 0; it does not mean the box carried out the command.
     * m_clTVBosRemote is dereferenced without a check, so each caller tests it first. On failure,
     * the log names the wrapper class rather than the payload.
     */
    protected <ObjectType> boolean sendCommandToBox(ObjectType clCommandWrapper) {

        String strJSON = CJSONIOStream.makeJSONStringGT(clCommandWrapper);

        if (     null != strJSON
              && 0   == m_clTVBosRemote.toTVBoxCommand(strJSON)
           ) {

            CLogCatAdapter.logWarn(TAG, "CSteadyRCCom.sendCommandToBox: Successed, " + strJSON);
            return true;

        } else if (null != clCommandWrapper) {
            CLogCatAdapter.logWarn(TAG, "CSteadyRCCom.sendCommandToBox: Failed, " + clCommandWrapper.getClass().getName());
        } else {
            CLogCatAdapter.logWarn(TAG, "CSteadyRCCom.sendCommandToBox: Failed!");
        }


        return false;
    }

    /**
     * Returns null before status 6, even if the self entry is already in the map.
     */
    protected CConfUserInfo getSelfConfUserInfo() {
        if (!isConferenceDataReady() || null == m_clConfUserInfosMap) return null;

        return m_clConfUserInfosMap.get(m_lSelfUserID);
    }

    /**
     * Defaults to true when no room info object exists, so the count events stay enabled in that
     * case.
     */
    protected boolean isSmallConfMode() {

        if (null != m_clConfRoomInfo) return m_clConfRoomInfo.isSmallConfMode();
        return  true;
    }

    /**
     * Rebuilds the multi-client groups and the sorted initial index from the full user map. Runs
     * after syncConfUserInfos, which fills the map without touching the groups.
     */
    protected void onConfUserDataReady() {

        if (    isConferenceDataReady()
             && null != m_clConfUserGroupMgr) {
            m_clConfUserGroupMgr.updateSpecial();
            m_clConfUserGroupMgr.resetConfUserGroupIndex();
        }

    }

    /**
     * Schedules a count event (type 9, carrying the user count) one second later when the count
     * falls in a range. For a master the two ranges cover 15 to 399 users; for others they cover
     * 10 to 399. For example, a non-master seeing 12 users gets an event with count 12 after 1000
     * ms. This happens only in small mode once data is ready.
     */
    protected void onEnterConference() {

        if (       isConferenceDataReady()
                && isSmallConfMode()
                && null != m_clConfUserInfosMap
                && null != m_clTVBoxRemoteListener
                ) {

            Integer   iCount = m_clConfUserInfosMap.size();

            if (selfIsConfMaster()) {

                if (    (  iCount >= 15
                        && iCount < 50)
                        || (iCount >= 50
                        && iCount < 400)
                    ) {
                    m_clTVBoxRemoteListener.postBoxSMEventDelayed(
                            new CBoxSMEvent(9L,                                             iCount),
                            1000L
                            );
                }

            } else {

                if (    (iCount >= 10
                        && iCount < 50)
                        || (iCount >= 50
                        && iCount < 400)
                    ) {

                    m_clTVBoxRemoteListener.postBoxSMEventDelayed(
                            new CBoxSMEvent(9L,                                             iCount),
                            1000L
                            );
                }
            }
        }
    }

    /**
     * Unlike onEnterConference, this fires only on exact counts: 15 or 50 for a master, 10 or 50
     * for others. Because it runs after each added user, the event appears when the growing list
     * reaches one of those values.
     */
    protected void onConferenceUserChanged() {

        if (       isConferenceDataReady()
                && isSmallConfMode()
                && null != m_clConfUserInfosMap
                && null != m_clTVBoxRemoteListener
           ) {

            Integer   iCount = m_clConfUserInfosMap.size();

            if (selfIsConfMaster()) {

                if (     15 == iCount
                      || 50 == iCount
                ) {

                    m_clTVBoxRemoteListener.postBoxSMEventDelayed(
                            new CBoxSMEvent(9L,                                             iCount),
                            1000L
                            );
                }

            } else {

                if (     10 == iCount
                      || 50 == iCount
                    ) {

                    m_clTVBoxRemoteListener.postBoxSMEventDelayed(
                                new CBoxSMEvent(9L,                                             iCount),
                                1000L
                            );

                }
            }
        }
    }

    /**
     * The initial becomes the user's key in the group map. If the name yields no initial, the user
     * keeps whatever initial it already had.
     */
    protected void updateInitial(CConfUserInfo clUserInfo) {

        if (null == clUserInfo) return ;

        Character clInitial = CChineseUtil.getChineseInitial(clUserInfo.getUserName());
        if (null != clInitial) clUserInfo.setUserNameInitial(clInitial);
    }

    /**
     * Looks up the secondary client of lUserID with client type lRole. It reports true only if
     * that client is cached and has audio open.
     */
    protected boolean isSpecialClientAudioOpen(long lUserID, long lRole) {

        if (null == m_clConfUserGroupMgr || null == m_clConfUserInfosMap) return false;

        long lTargetUserID = m_clConfUserGroupMgr.getSpecialUserID(lUserID, lRole);
        if (lTargetUserID > 0) {
            CConfUserInfo clTargetInfo = m_clConfUserInfosMap.get(lTargetUserID);
            if (null != clTargetInfo && clTargetInfo.isAudioOpen()) return true;
        }

        return false;
    }


    /**
     * Keeps two structures over the outer user map. m_clConfUserGroupMap is the listing: initial,
     * then user index, then user ID. m_clMultiClientGroupMap maps each principal user (self,
     * master or speaker) to its secondary clients and their client types. A user that is a
     * multi-client of one of these principals, or is a principal itself, is kept out of the
     * listing.
     */
    protected class CConfUserGroupMgr  {


        /**
         * These three references point at entries of the outer map. isExistMasterMultiGroup and
         * isExistSpeakerMultiGroup compare them by identity.
         */
        protected CConfUserInfo m_clSelfInfo = null;
        protected CConfUserInfo m_clMasterInfo 	= null;
        protected CConfUserInfo m_clSpeakerInfo	= null;
        /**
         * Principal user ID mapped to a map of secondary-client user ID to client type.
         */
        protected HashMap<Long, HashMap<Long, Long>>  			      	m_clMultiClientGroupMap	 	            =  new HashMap<Long, HashMap<Long, Long>>();
        /**
         * Name initial mapped to a SparseArray from user index to user ID. Empty buckets are
         * removed.
         */
        protected HashMap<Character, SparseArray<Long>>			      	m_clConfUserGroupMap 				    =  new HashMap<Character, SparseArray<Long>>();
        /**
         * Sorted copy of the listing's keys, or null when the listing is empty. It goes stale
         * until resetConfUserGroupIndex runs.
         */
        protected Character[] 										    m_clConfUserGroupIndex 				    = null;

        public 	HashMap<Long, HashMap<Long, Long>>  getMultiClientGroupMap(){
            return m_clMultiClientGroupMap;

        }
        public HashMap<Character, SparseArray<Long>> getConfUserGroupMap(){
            return m_clConfUserGroupMap;
        }
        public Character[] getConfUserGroupIndex(){
            return m_clConfUserGroupIndex;
        }
        /**
         * The requested initial is lowercased before the lookup, while keys are stored exactly as
         * updateInitial set them.
         */
        public SparseArray<Long> getConferenceUserSubGroup(Character clInitialIndex) {

            if (null == m_clConfUserGroupMap || null == clInitialIndex) return null;
            return m_clConfUserGroupMap.get(Character.toLowerCase(clInitialIndex));
        }

        /**
         * Scans the principal's group for an entry whose client type equals lRole and returns that
         * client's user ID, or 0. For example, group {201 → 2, 202 → 6} with lRole 6 gives 202. If
         * two clients share a type, HashMap order decides which one is returned.
         */
        public long getSpecialUserID(long lUserID, long lRole) {

            if (lUserID <= 0 || null == m_clMultiClientGroupMap) return 0;

            HashMap<Long, Long> clMultiClientGroup = m_clMultiClientGroupMap.get(lUserID);
            if (null == clMultiClientGroup) return 0;

            Iterator clIter = clMultiClientGroup.entrySet().iterator();
            if (null != clIter) {
                while (clIter.hasNext()) {
                    Map.Entry<Long,Long>   clEntry;
                    clEntry   = (Map.Entry<Long,Long>) clIter.next();

                    if (null != clEntry && lRole == clEntry.getValue()) return clEntry.getKey();
                }
            }
            return 0;
        }

        public HashMap<Long, Long> getSpecialMultiGroup(long lUserID) {

            if (lUserID <= 0 || null == m_clMultiClientGroupMap) return null;

            HashMap<Long, Long> clMultiClientGroup = m_clMultiClientGroupMap.get(lUserID);
            if (null != clMultiClientGroup) {
                return clMultiClientGroup;
            }
            return null;
        }



        public final CConfUserInfo getSelfInfo(){
            return m_clSelfInfo;
        }

        public final CConfUserInfo getMasterInfo(){
            return m_clMasterInfo;
        }

        public final CConfUserInfo getSpeakerInfo(){
            return m_clSpeakerInfo;
        }

        /**
         * Uses the outer self user ID rather than m_clSelfInfo, so it works as soon as the ID is
         * known.
         */
        public boolean isExistSelfMultiGroup(){
            return getSpecialMultiGroup(getSelfUserID()) != null;
        }

        /**
         * False when the master is the self object. A user who is both is then reported only by
         * isExistSelfMultiGroup.
         */
        public boolean isExistMasterMultiGroup(){
            return     m_clMasterInfo != null
                    && m_clSelfInfo !=  m_clMasterInfo
                    && getSpecialMultiGroup(m_clMasterInfo.getUserID()) != null;
        }

        /**
         * Excludes a speaker who is also self or master, so each group is reported by a single
         * predicate.
         */
        public boolean isExistSpeakerMultiGroup(){
            return     m_clSpeakerInfo != null
                    && m_clSelfInfo != m_clSpeakerInfo
                    && m_clMasterInfo != m_clSpeakerInfo
                    && getSpecialMultiGroup(m_clSpeakerInfo.getUserID()) != null;
        }

        /**
         * Registers the user as a principal first, which may pull other users into its new group,
         * and then places the user itself, either into a group or into the listing.
         */
        public void insert(CConfUserInfo clUserInfo) {
            initMultiClientMapEx(clUserInfo);
            insertConfUserToGroupMgr(clUserInfo);
        }

        /**
         * Dissolves the user's own group first, returning its clients to the listing. Then it
         * removes the user from any group and from the listing.
         */
        public void delete(CConfUserInfo clUserInfo) {

            resetMultiClientMap(clUserInfo);
            deleteConfUserFromGroupMgr(clUserInfo);
        }

        /**
         * A change of master or speaker role rebuilds the affected groups. Otherwise, only a plain
         * user (not self, master or speaker) whose index changed is moved within the listing;
         * other field changes leave the groups as they are.
         */
        public void update(CConfUserInfo clOldInfo, CConfUserInfo clNewInfo) {

            if (null == clOldInfo || null == clNewInfo) return ;

            if (   clNewInfo.isMasterChange(clOldInfo)
                    || clNewInfo.isSpeakerChange(clOldInfo)) {

                resetMultiClient(clOldInfo, clNewInfo);

            } else if (   clNewInfo.getUserID() != getSelfUserID()
                       && !clNewInfo.isRoleMainSpeaker()
                       && !clNewInfo.isRoleMaster()
                       &&  clOldInfo.getIndex() != clNewInfo.getIndex()
                    ) {

                updateConfUser(clOldInfo, clNewInfo);
            }
        }

        /**
         * Full rebuild in two passes. The first pass clears the groups and registers every
         * principal, taking principals out of the listing. The second pass classifies every user.
         * The second pass needs all principals known, because a user met before its principal
         * would otherwise be listed instead of grouped. Principals land in the else-branch of
         * insertConfUserToGroupMgr and are removed from the listing again.
         */
        public void updateSpecial() {

            if (null == m_clConfUserInfosMap) return ;

            clearMultiClientGroup();

            Iterator clIter     = m_clConfUserInfosMap.entrySet().iterator();

            if (null != clIter) {
                while (clIter.hasNext()) {
                    Map.Entry<Long,CConfUserInfo>   clEntry;
                    clEntry   = (Map.Entry<Long, CConfUserInfo>) clIter.next();

                    if (null != clEntry) {

                        CConfUserInfo  clUserInfo = clEntry.getValue();
                        if (initMultiClientMap(clUserInfo)) {
                            deleteConfUser(clUserInfo);
                        }
                    }
                }
            }

            clIter = m_clConfUserInfosMap.entrySet().iterator();

            if (null != clIter) {
                while (clIter.hasNext()) {
                    Map.Entry<Long,CConfUserInfo>   clEntry;
                    clEntry   = (Map.Entry<Long, CConfUserInfo>) clIter.next();

                    if (null != clEntry) {
                        insertConfUserToGroupMgr(clEntry.getValue());
                    }
                }
            }
        }

        /**
         * Copies the listing's keys into a new array and sorts it. The result is null when the
         * listing is empty.
         */
        public void resetConfUserGroupIndex() {

            if (null == m_clConfUserGroupMap) return ;

            m_clConfUserGroupIndex = null;

            Set<Character>  clIndex = m_clConfUserGroupMap.keySet();
            if (null != clIndex && clIndex.size() > 0) {
                m_clConfUserGroupIndex = new Character[clIndex.size()];
                if (null != m_clConfUserGroupIndex) {

                    m_clConfUserGroupMap.keySet().toArray(m_clConfUserGroupIndex);
                    if (null != (m_clConfUserGroupIndex) && m_clConfUserGroupIndex.length > 0) {
                        Arrays.sort(m_clConfUserGroupIndex);
                    } else {
                        m_clConfUserGroupIndex = null;
                    }
                }
            }
        }

        /**
         * Drops the principals, all groups, the listing and the index together.
         */
        public void clear() {
            clearMultiClientGroup();
            if (null != m_clConfUserGroupMap) m_clConfUserGroupMap.clear();
            m_clConfUserGroupIndex = null;
        }

        protected void clearMultiClientGroup() {

            m_clSelfInfo = null;
            m_clMasterInfo = null;
            m_clSpeakerInfo = null;
            if (null != m_clMultiClientGroupMap) m_clMultiClientGroupMap.clear();
        }

        /**
         * Registers the user as self, master and/or speaker (one user can hold several of these),
         * creating an empty group for each. A replaced master or speaker has its old clients
         * returned to the listing. The groups are filled later by the second pass of
         * updateSpecial. Returns true if the user holds any of the three positions.
         */
        protected boolean initMultiClientMap(CConfUserInfo clSelfInfo) {

            boolean bRes = false;
            if (null != clSelfInfo) {

                if (clSelfInfo.getUserID() == getSelfUserID()) {
                    m_clSelfInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                    }
                    bRes = true;
                }

                if (clSelfInfo.isRoleMaster()) {

                    if (null != m_clMasterInfo) {
                        resetMultiClientSubGroup(m_clMasterInfo.getUserID());
                    }

                    m_clMasterInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                    }
                    bRes = true;
                }

                if (clSelfInfo.isRoleMainSpeaker()) {

                    if (null != m_clSpeakerInfo) {
                        resetMultiClientSubGroup(m_clSpeakerInfo.getUserID());
                    }

                    m_clSpeakerInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                    }
                    bRes = true;
                }
            }

            return bRes;
        }

        /**
         * Incremental form of initMultiClientMap. A replaced master or speaker is itself re-listed
         * through insertConfUser. A newly created group is filled at once by rescanning every
         * cached user. The rescan runs only when the group did not exist before.
         */
        protected boolean initMultiClientMapEx(CConfUserInfo clSelfInfo) {

            boolean bRes = false;
            if (null != clSelfInfo) {

                if (clSelfInfo.getUserID() == getSelfUserID()) {
                    m_clSelfInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                        initMultiClientSubGroup(m_clSelfInfo);
                    }
                    bRes = true;
                }

                if (clSelfInfo.isRoleMaster()) {

                    if (null != m_clMasterInfo) {
                        resetMultiClientSubGroup(m_clMasterInfo.getUserID());
                        insertConfUser(m_clMasterInfo.getUserID());
                    }

                    m_clMasterInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                        initMultiClientSubGroup(m_clMasterInfo);
                    }
                    bRes = true;
                }

                if (clSelfInfo.isRoleMainSpeaker()) {

                    if (null != m_clSpeakerInfo) {
                        resetMultiClientSubGroup(m_clSpeakerInfo.getUserID());
                        insertConfUser(m_clSpeakerInfo.getUserID());
                    }

                    m_clSpeakerInfo = clSelfInfo;
                    if (null != m_clMultiClientGroupMap && !m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                        initMultiClientSubGroup(m_clSpeakerInfo);
                    }
                    bRes = true;
                }
            }

            return bRes;
        }

        /**
         * Rescans the whole user map through insertConfUserToGroupMgr, so each registered
         * principal collects its clients. The argument is only null-checked, and the cost grows
         * with the number of users.
         */
        protected void initMultiClientSubGroup(CConfUserInfo clSelfInfo) {

            if (     null == clSelfInfo
                  || null == m_clConfUserInfosMap
               ) return ;

            Iterator clIter     = m_clConfUserInfosMap.entrySet().iterator();

            if (null != clIter) {
                while (clIter.hasNext()) {
                    Map.Entry<Long,CConfUserInfo>   clEntry;
                    clEntry   = (Map.Entry<Long, CConfUserInfo>) clIter.next();

                    if (null != clEntry) {
                        insertConfUserToGroupMgr(clEntry.getValue());
                    }
                }
            }
        }

        /**
         * Inverse of initMultiClientMap. It drops each principal reference that points at this
         * user and dissolves that group. Returns true if the user was any principal.
         */
        protected boolean resetMultiClientMap(CConfUserInfo clSelfInfo) {

            boolean bRes = false;
            if (null != clSelfInfo) {

                if (clSelfInfo.getUserID() == getSelfUserID()) {
                    m_clSelfInfo = null;
                    resetMultiClientSubGroup(clSelfInfo.getUserID());
                    bRes = true;
                }

                if (    clSelfInfo.isRoleMaster()
                        && null != m_clMasterInfo
                        && m_clMasterInfo.getUserID() == clSelfInfo.getUserID()) {

                    m_clMasterInfo = null;
                    resetMultiClientSubGroup(clSelfInfo.getUserID());
                    bRes = true;
                }

                if (   clSelfInfo.isRoleMainSpeaker()
                        && null != m_clSpeakerInfo
                        && m_clSpeakerInfo.getUserID() == clSelfInfo.getUserID()) {

                    m_clSpeakerInfo = null;
                    resetMultiClientSubGroup(clSelfInfo.getUserID());
                    bRes = true;
                }
            }

            return bRes;
        }

        /**
         * Returns each secondary client to the listing, then deletes the group.
         * insertConfUser(long) looks users up through getConferenceUserInfo, which returns null
         * before status 6, so nothing is re-listed before the data is ready.
         */
        protected void resetMultiClientSubGroup(long lUserID) {

            if (lUserID <= 0 || null == m_clMultiClientGroupMap) return ;

            HashMap<Long, Long> clMultiClientGroup = m_clMultiClientGroupMap.get(lUserID);
            if (null == clMultiClientGroup) return  ;

            Iterator clIter = clMultiClientGroup.keySet().iterator();
            if (null != clIter) {
                while (clIter.hasNext()) {
                    insertConfUser((long)clIter.next());
                }
            }

            m_clMultiClientGroupMap.remove(lUserID);
        }

        /**
         * Returns true when the user is the principal itself, or is a multi-client of it; in the
         * second case the user is also recorded in the principal's group with its client type.
         * Returns false when there is no principal.
         */
        protected boolean insertMultiClientSucc(CConfUserInfo clSelfInfo, CConfUserInfo clUserInfo) {

            if (      null != m_clMultiClientGroupMap
                    && null != clSelfInfo
                    && null != clUserInfo) {

                if (clSelfInfo == clUserInfo) return true;

                if (clUserInfo.isMultiClient(clSelfInfo)) {
                    if (!m_clMultiClientGroupMap.containsKey(clSelfInfo.getUserID())) {
                        m_clMultiClientGroupMap.put(clSelfInfo.getUserID(), new HashMap<Long, Long>());
                    }

                    HashMap<Long, Long> clMultiClientGroup = m_clMultiClientGroupMap.get(clSelfInfo.getUserID());
                    if (null != clMultiClientGroup) {
                        clMultiClientGroup.put(clUserInfo.getUserID(), clUserInfo.getUserClientType());
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Removes the user from the principal's group only when it is a multi-client of that
         * principal. Returns true in that case.
         */
        protected boolean deleteMultiClientSucc(CConfUserInfo clSelfInfo, CConfUserInfo clUserInfo) {

            if (    null != m_clMultiClientGroupMap
                    && null != clSelfInfo
                    && null != clUserInfo
                    && clUserInfo.isMultiClient(clSelfInfo)) {

                HashMap<Long, Long> clMultiClientGroup = m_clMultiClientGroupMap.get(clSelfInfo.getUserID());
                if (null != clMultiClientGroup) {

                    clMultiClientGroup.remove(clUserInfo.getUserID());
                    return true;
                }
            }

            return false;
        }

        /**
         * Looks up the cached user and lists it. IDs of 0 or below, and users that are not found,
         * are ignored.
         */
        protected void insertConfUser(long lUserID) {
            if (lUserID > 0) insertConfUser(getConferenceUserInfo(lUserID));
        }

        /**
         * Creates the initial's bucket on demand. The bucket is keyed by user index, so two users
         * with the same initial and index overwrite each other.
         */
        protected void insertConfUser(CConfUserInfo clUserInfo) {

            if (   null == clUserInfo
                    || null == m_clConfUserGroupMap
                    ) return ;

            if (!m_clConfUserGroupMap.containsKey(clUserInfo.getUserNameInitial())) {
                m_clConfUserGroupMap.put(clUserInfo.getUserNameInitial(), new SparseArray<Long>());
            }

            SparseArray<Long> clInitialGroup = m_clConfUserGroupMap.get(clUserInfo.getUserNameInitial());
            if (null != clInitialGroup) {
                clInitialGroup.put(clUserInfo.getIndex(), clUserInfo.getUserID());
            }
        }

        /**
         * Removes the user's index from its bucket and drops the bucket once it is empty, so the
         * sorted index lists only initials that still have users.
         */
        protected void deleteConfUser(CConfUserInfo clUserInfo) {

            if (    null == clUserInfo
                    || null == m_clConfUserGroupMap
                    || null == clUserInfo
                    ) return ;

            SparseArray<Long> clInitialGroup = m_clConfUserGroupMap.get(clUserInfo.getUserNameInitial());
            if (     null != clInitialGroup
                    && null != clUserInfo
                    ) {

                clInitialGroup.remove(clUserInfo.getIndex());
                if (clInitialGroup.size() <= 0) {
                    m_clConfUserGroupMap.remove(clUserInfo.getUserNameInitial());
                }
            }
        }

        /**
         * Removes the entry under the old initial and index, then inserts under the new ones. This
         * handles a change of either value.
         */
        protected void updateConfUser(CConfUserInfo clOldInfo, CConfUserInfo clNewInfo) {

            deleteConfUser(clOldInfo);
            insertConfUser(clNewInfo);
        }

        /**
         * Tries self, then master, then speaker. The first match wins and short-circuits the rest,
         * so a client of self is never checked against master. A matched user is taken out of the
         * listing; an unmatched one is added to it.
         */
        protected  void insertConfUserToGroupMgr(CConfUserInfo clUserInfo) {

            if (null == clUserInfo) return ;

            if (    !insertMultiClientSucc(m_clSelfInfo,    clUserInfo)
                    && !insertMultiClientSucc(m_clMasterInfo,  clUserInfo)
                    && !insertMultiClientSucc(m_clSpeakerInfo, clUserInfo)
                    ) {

                insertConfUser(clUserInfo);

            } else {
                deleteConfUser(clUserInfo);
            }
        }

        /**
         * Removes the user from all three principals' groups and from the listing, whichever holds
         * it.
         */
        protected void deleteConfUserFromGroupMgr(CConfUserInfo clUserInfo) {

            if (null == clUserInfo) return ;

            deleteMultiClientSucc(m_clSelfInfo,    clUserInfo);
            deleteMultiClientSucc(m_clMasterInfo,  clUserInfo);
            deleteMultiClientSucc(m_clSpeakerInfo, clUserInfo);
            deleteConfUser(clUserInfo);
        }

        /**
         * On a role change, the old entry either dissolves its group or is unlisted. The new entry
         * is then registered as a principal, or is inserted as a plain user when it holds no such
         * role.
         */
        protected void resetMultiClient(CConfUserInfo clOldInfo, CConfUserInfo clNewInfo) {

            if (     null != clOldInfo
                    && null != clNewInfo
                    ) {

                if (!resetMultiClientMap(clOldInfo)) {
                    deleteConfUser(clOldInfo);
                }

                if (!initMultiClientMapEx(clNewInfo)) {
                    insert(clNewInfo);
                }
            }
        }
    }

    /**
     * Receives connection callbacks and box messages from the remote center. Connection callbacks
     * move the status and report a mapped connect status. Command JSON is routed through the
     * command-ID table to the public handler whose name is registered for that ID. Renaming a
     * handler therefore requires changing its string in the constructor.
     */
    protected class CTVBoxRemoteListener implements ITVBoxRemoteCenterLitener {

        /**
         * Bound to the main looper, so delayed events reach the app listener on the main thread.
         */
        protected Handler                                    m_clMainHandler         = new Handler(Looper.getMainLooper());
        protected CRCCommandDefinition.CRCCmdIDToEvent       m_clRCCmdIDToEvent      = null;

        /**
         * Builds the table that maps a command ID to a handler name. Every public handler below
         * appears here once.
         */
        public CTVBoxRemoteListener(int iCapacity) {

            m_clRCCmdIDToEvent	 = new CRCCommandDefinition.CRCCmdIDToEvent(iCapacity);
            if (null == m_clRCCmdIDToEvent) throw new NullPointerException("CSteadyRCCom.CTVBoxRemoteListener : m_clRCCmdIDToEvent is null.");

            m_clRCCmdIDToEvent.addCommandID(    1,
                    "onVersionDetectRlt");
            m_clRCCmdIDToEvent.addCommandID(    3,
                    "onEnterConferenceCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    6,
                    "onQueryBoxPreviewInfoCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    8,
                    "onAdjustBoxPreviewInfoCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    10,
                    "onSelectAudioCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    1000,
                    "onSyncConferenceUserInfos");
            m_clRCCmdIDToEvent.addCommandID(    1001,
                    "onSyncConferenceUserInfo");
            m_clRCCmdIDToEvent.addCommandID(    1002,
                    "onSyncConfUserQuit");
            m_clRCCmdIDToEvent.addCommandID(    21,
                    "onQueryBoxConfigInfoCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    29,
                    "onQueryRecentUploadBoxLogCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    24,
                    "onUploadBoxLogCommandRlt");
            m_clRCCmdIDToEvent.addCommandID(    1003,
                    "onQuitConferenceNotify");
            m_clRCCmdIDToEvent.addCommandID(    1004,
                    "onLoudSpeakerVolumeNotify");
            m_clRCCmdIDToEvent.addCommandID(    1006,
                    "onPTZInfoNotify");
            m_clRCCmdIDToEvent.addCommandID(    1005,
                    "onConferenceRoomInfoNotify");
            m_clRCCmdIDToEvent.addCommandID(    1007,
                    "onBoxSMEventNotify");
            m_clRCCmdIDToEvent.addCommandID(    1008,
                    "onBoxConfigInfoSyncNotify");
            m_clRCCmdIDToEvent.addCommandID(    1009,
                    "onBoxPreviewInfoSyncNotify");
            m_clRCCmdIDToEvent.addCommandID(    1010,
                    "onUserEnterConferenceNotify");
            m_clRCCmdIDToEvent.addCommandID(    1011,
                    "onUserAudioStatusSyncNotify");
            m_clRCCmdIDToEvent.addCommandID(    1012,
                    "onUserMediaStatusSyncNotify");
            m_clRCCmdIDToEvent.addCommandID(    33,
                    "onLanguageSyncRlt");
            m_clRCCmdIDToEvent.addCommandID(    35,
                    "onTranformPreviewRlt");
        }
        /**
         * A result of 0 maps to status 0. The model then moves to status 3, reports it, and,
         * unless reconnecting, starts the connect step; if that request is refused, the model
         * unbinds. During a reconnection no connect is started here. Any other result is reported
         * in mapped form and also unbinds: a result of -2, for example, is reported as 2.
         */
        @Override
        public void onFindTVBox(int iResult, String clServerIP) {

            long lStatus = convertToConnectStatusForFind(iResult);

            if (0 == lStatus) {
                updateStatus(3);

                if (null != m_clListener) m_clListener.onConnectStatusNotify(lStatus);

                if (    !isReConnecting()
                        && !tryToConnectToBox()
                ) unBindFromBox(0);

            } else {

                if (null != m_clListener) {
                    m_clListener.onConnectStatusNotify(lStatus);
                }

                unBindFromBox(0);
            }
        }

        /**
         * A result of 0 maps to 4, which becomes the status. After a reconnection the conference
         * cache is cleared, because the conference state from before the drop is discarded. Any
         * other result maps to 5, 6 or 7 and unbinds. While reconnecting, a 5 is reported as 2 or
         * 1 depending on the local network instead.
         */
        @Override
        public void onConnectedTVBox(int iResult) {

            long lStatus = convertToConnectStatusForConnect(iResult);

            if (4 == lStatus) {
                updateStatus(4);
                if (isReConnecting()) {
                    setReConnecting(false);
                    clearConfCache();
                }

                if (null != m_clListener) m_clListener.onConnectStatusNotify(lStatus);

            } else {

                if (null != m_clListener) {

                    if (5 == lStatus && isReConnecting()) {

                        lStatus = isLocalConnectValid() ? 2 : 1;
                    }
                    m_clListener.onConnectStatusNotify(lStatus);
                }

                unBindFromBox(0);
            }
        }

        /**
         * When the remote center is reconnecting, the status drops to 2 but the cache and box
         * serial are kept, and status 3 is reported. Otherwise the reason is mapped and the model
         * unbinds. Unbinding with reason 0 sends no quit and clears the cache.
         */
        @Override
        public void onDisconnectTVBox(int iReason, boolean bReConnecting) {

            if (bReConnecting) {

                if (setReConnecting(bReConnecting)) {
                    updateStatus(2);

                    if (null != m_clListener) m_clListener.onConnectStatusNotify(3);

                } else {
                    CLogCatAdapter.logFatal(TAG, "CTVBoxRemoteListener.onDisconnectTVBox: RCModel status error!");
                }

            } else {
                updateStatus(2);

                if (null != m_clListener) m_clListener.onConnectStatusNotify(convertToConnectStatusForDisc(iReason));

                unBindFromBox(0);
            }
        }

        /**
         * Every box message passes through this table; IDs that are not registered go to no
         * handler here.
         */
        @Override
        public void onFromTVBoxCommand(String clJSONStr) {
            m_clRCCmdIDToEvent.invokeEventFucByJSONStr(this, clJSONStr);
        }

        /**
         * Pan-tilt messages are ignored.
         */
        @Override
        public void onFromPanTiltCommand(String clJSONStr) {

        }

        public void onVersionDetectRlt(String clJSONStr){

        }

        /**
         * Only result 0 raises the status to 5 and records the self ID, conference ID, identity
         * and AUV. The listener is told the result in every case.
         */
        public void onEnterConferenceCommandRlt(String clJSONStr){

            CRCCommandRespWrapper<CUserLoginJSON> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<CUserLoginJSON>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (null != clCommandWrapper) {

                if (0 == clCommandWrapper.getResult()) {
                    updateStatus(5);
                    setSelfUserID(clCommandWrapper.getCommandData().getUserID());
                    setCurConfID(clCommandWrapper.getCommandData().getConfID());
                    setIdentity(clCommandWrapper.getCommandData().getIdentity());
                    setAUV(clCommandWrapper.getCommandData().getAUV());
                }

                if (null != m_clListener) {
                    m_clListener.onEnterConferenceCommandRlt(
                            clCommandWrapper.getResult(),
                            clCommandWrapper.getCommandData()
                    );
                }
            }
        }

        /**
         * Stores the preview info only when the result is 0 and data is present. The listener
         * receives the data even when the query failed.
         */
        public void onQueryBoxPreviewInfoCommandRlt(String clJSONStr){

            CRCCommandRespWrapper<CBoxPreviewInfo> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<CBoxPreviewInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);
            if (null != clCommandWrapper) {

                CBoxPreviewInfo clBoxPreviewInfo = clCommandWrapper.getCommandData();
                if (     null != clBoxPreviewInfo
                      && 0 == clCommandWrapper.getResult()
                    ) {
                    setBoxPreviewInfo(clBoxPreviewInfo);
                }

                if (null != m_clListener) {
                    m_clListener.onQueryBoxPreviewInfoCommandRlt(clCommandWrapper.getResult(), clBoxPreviewInfo);
                }
            }
        }

        /**
         * Unlike the query reply, this stores any preview data present, whatever the result code.
         */
        public void onAdjustBoxPreviewInfoCommandRlt(String clJSONStr){

            CRCCommandRespWrapper<CBoxPreviewInfo> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<CBoxPreviewInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (null != clCommandWrapper) {
                CBoxPreviewInfo clBoxPreviewInfo = clCommandWrapper.getCommandData();

                if (null != clBoxPreviewInfo) setBoxPreviewInfo(clBoxPreviewInfo);

                if (null != m_clListener) {
                    m_clListener.onAdjustBoxPreviewInfoCommandRlt(clCommandWrapper.getResult(), clBoxPreviewInfo);
                }
            }
        }

        public void onSelectAudioCommandRlt(String clJSONStr){

            CRCCommandRespWrapper<CAudioSelectorJSON> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<CAudioSelectorJSON>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);
            if (null != clCommandWrapper) {
                updateConfUserInfo(clCommandWrapper.getCommandData());
                if (null != m_clListener) {
                    m_clListener.onSelectAudioCommandRlt(
                            clCommandWrapper.getResult(),
                            clCommandWrapper.getCommandData()
                    );
                }
            }
        }

        /**
         * The status is set to 6 before the users are merged, so onConferenceUserChanged and
         * onConfUserDataReady pass their data-ready checks. Existing entries are merged, not
         * cleared first.
         */
        public void onSyncConferenceUserInfos(String clJSONStr){

            CRCCommandWrapper<ArrayList<CConfUserInfo>>	clCommandWrapper   = null;
            Type typeToken = new TypeToken<CRCCommandWrapper<ArrayList<CConfUserInfo>>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (null != clCommandWrapper) {
                updateStatus(6);
                syncConfUserInfos(clCommandWrapper.getCommandData());
                onConfUserDataReady();
                if (null != m_clListener) {
                    m_clListener.onConferenceDataReadyNotify();
                }
            }
        }

        /**
         * The speaker check must precede the update, since the update replaces the entry it
         * compares against.
         */
        public void onSyncConferenceUserInfo(String clJSONStr){

            CRCCommandWrapper<CConfUserInfo>	clCommandWrapper   = null;
            Type typeToken = new TypeToken<CRCCommandWrapper<CConfUserInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (null != clCommandWrapper) {

                CConfUserInfo  clUserInfo  =  clCommandWrapper.getCommandData();

                if (null != clUserInfo) {

                    boolean bChangeToSpeaker  = isChangeToSpeaker(clUserInfo);

                    updateConfUserInfo(clUserInfo);

                    if (null != m_clListener) {
                        m_clListener.onConfUserInfoUpdateNotify(clUserInfo);
                        if (bChangeToSpeaker) m_clListener.onChangeToSpeakerNotify(clUserInfo);
                    }
                } else {
                    CLogCatAdapter.logError(TAG, "CSteadyRCCom.onSyncConferenceUserInfo: ConfUserInfo is null!");
                }
            }
        }

        /**
         * The listener is notified before the removal, so it can still look the user up in the
         * cache.
         */
        public void onSyncConfUserQuit(String clJSONStr){

            CRCCommandWrapper<Long>		clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<Long>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (null != clCommandWrapper) {

                if (null != m_clListener) {
                    m_clListener.onConfUserQuitNotify(clCommandWrapper.getCommandData());
                }
                removeConfUserInfo(clCommandWrapper.getCommandData());
            }
        }

        /**
         * Forwarded to the listener as received; nothing is cached.
         */
        public void onQueryBoxConfigInfoCommandRlt(String clJSONStr){

            CRCCommandRespWrapper<CBoxConfigInfo>		clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<CBoxConfigInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (     null != clCommandWrapper
                  && null != m_clListener
               ) {
                m_clListener.onQueryBoxConfigInfoCommandRlt(clCommandWrapper.getResult(), clCommandWrapper.getCommandData());
            }
        }

        public void onQueryRecentUploadBoxLogCommandRlt(String clJSONStr) {
            CRCCommandRespWrapper<String>		clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<String>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (     null != clCommandWrapper
                    && null != m_clListener
                    ) {
                m_clListener.onQueryRecentUploadBoxLogCommandRlt(clCommandWrapper.getResult());
            }
        }

        public void onUploadBoxLogCommandRlt(String clJSONStr) {

            CRCCommandRespWrapper<String>		clCommandWrapper;
            Type                                typeToken = new TypeToken<CRCCommandRespWrapper<String>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (     null != clCommandWrapper
                    && null != m_clListener
                    ) {
                m_clListener.onUploadBoxLogCommandRlt(clCommandWrapper.getResult());
            }
        }

        /**
         * The leave reason is recorded only while a conference is entered, so a quit notice that
         * arrives after leaving does not overwrite it. The listener sees the conference state
         * before the status drops to 4 and the cache is cleared.
         */
        public void onQuitConferenceNotify(String clJSONStr){

            CRCCommandWrapper<CUserLoginJSON> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CUserLoginJSON>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);
            if (null != clCommandWrapper) {

                if (null != clCommandWrapper.getCommandData() && isConferenceEntered()) {
                    setLastLeaveConfReason(clCommandWrapper.getCommandData().getLeaveConfReason());
                }

                if (null != m_clListener) {
                    m_clListener.onQuitConferenceNotify(clCommandWrapper.getCommandData());
                }

                updateStatus(4);
                clearConfCache();
            }
        }

        /**
         * The Integer payload is unboxed into the volume field.
         */
        public void onLoudSpeakerVolumeNotify(String clJSONStr){

            CRCCommandWrapper<Integer>		clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<Integer>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);
            if (null != clCommandWrapper) {
                setLoudSpeakerVolume(clCommandWrapper.getCommandData());

                if (null != m_clListener) {
                    m_clListener.onLoudSpeakerVolumeNotify(clCommandWrapper.getCommandData());
                }
            }
        }

        /**
         * Merges the PTZ data into the cached object, then forwards it.
         */
        public void onPTZInfoNotify(String clJSONStr){

            CRCCommandWrapper<CPTZInfo>     clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CPTZInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(clJSONStr, typeToken);

            if (      null != clCommandWrapper
                   && null != clCommandWrapper.getCommandData()
                ) {
                    CPTZInfo clPTZInfo = clCommandWrapper.getCommandData();
                    if (null != clPTZInfo) {
                        updatePTZInfo(clPTZInfo);
                        if (null != m_clListener) {
                            m_clListener.onPTZInfoNotify(clPTZInfo);
                        }
                    }
            }
        }

        /**
         * Merges the room info and applies its mute flag to every cached user. The listener gets
         * getConfRoomInfo(), which is null before status 6.
         */
        public void onConferenceRoomInfoNotify(String strJSON){

            CRCCommandWrapper<CConfRoomInfo>		clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CConfRoomInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if (       null != clCommandWrapper
                    && null != clCommandWrapper.getCommandData()
                    ) {
                    CConfRoomInfo  clConfRoomInfo = clCommandWrapper.getCommandData();
                    if (null != clConfRoomInfo) {
                        updateConfRoomInfo(clConfRoomInfo);
                        updateConfUserInfo(clConfRoomInfo.isConfMute());
                        if (null != m_clListener) {
                            m_clListener.onConferenceRoomInfoNotify(getConfRoomInfo());
                        }
                    }
            }
        }

        /**
         * Event 1 enables PTZ, and events 2 and 18 disable it. Every event, changed or not, is
         * forwarded. The wrapper is raw, so its payload is cast to CBoxSMEvent.
         */
        public void onBoxSMEventNotify(String strJSON){

            CRCCommandWrapper  clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CBoxSMEvent>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);
            if (       null != clCommandWrapper
                    && null != clCommandWrapper.getCommandData()
               ) {

                CBoxSMEvent  clBoxSMEvent = (CBoxSMEvent) clCommandWrapper.getCommandData();
                if (null != clBoxSMEvent) {

                    if (1 == clBoxSMEvent.getSMEvent()) {
                        updatePTZInfo(true);
                    } else if (2 == clBoxSMEvent.getSMEvent()) {
                        updatePTZInfo(false);
                    }else if (18 == clBoxSMEvent.getSMEvent()){
                        updatePTZInfo(false);
                    }

                    if(null != m_clListener) {
                        m_clListener.onBoxSMEventNotify(clBoxSMEvent);
                    }
                }
            }
        }

        /**
         * A config reporting an abnormal camera disables PTZ before it is forwarded.
         */
        public void onBoxConfigInfoSyncNotify(String strJSON){

            CRCCommandWrapper<CBoxConfigInfo>  clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CBoxConfigInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if (       null != clCommandWrapper
                    && null != clCommandWrapper.getCommandData()
                    ) {

                    CBoxConfigInfo clBoxConfigInfo = clCommandWrapper.getCommandData();

                    if ( null != clBoxConfigInfo && clBoxConfigInfo.isCameraAbnormal())
                        updatePTZInfo(false);

                    if(null != m_clListener) {
                        m_clListener.onBoxConfigInfoSyncNotify(clBoxConfigInfo);
                    }

            }
        }

        /**
         * Replaces the cached preview info with the synced one.
         */
        public void onBoxPreviewInfoSyncNotify(String strJSON){
            CRCCommandWrapper<CBoxPreviewInfo>  clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CBoxPreviewInfo>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if (       null != clCommandWrapper
                    && null != clCommandWrapper.getCommandData()
               ) {

                CBoxPreviewInfo clBoxPreviewInfo = clCommandWrapper.getCommandData();
                if (null != clBoxPreviewInfo) {

                    setBoxPreviewInfo(clBoxPreviewInfo);

                    if(null != m_clListener) {
                        m_clListener.onBoxPreviewInfoSyncNotify(clBoxPreviewInfo);
                    }
                }
            }
        }

        /**
         * New users go through the incremental path, which also updates the groups. The listener
         * receives the raw list.
         */
        public void onUserEnterConferenceNotify(String strJSON){

            CRCCommandWrapper<ArrayList<CConfUserInfo>> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<ArrayList<CConfUserInfo>>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if ( null != clCommandWrapper ) {

                syncConfUserInfosEx(clCommandWrapper.getCommandData());
                if(null != m_clListener) {
                    m_clListener.onUserEnterConferenceNotify(clCommandWrapper.getCommandData());
                }
            }
        }

        /**
         * The listener may receive null when the user is not cached or the payload is invalid.
         */
        public void onUserAudioStatusSyncNotify(String strJSON){

            CRCCommandWrapper<CConfUserAudioStatus> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CConfUserAudioStatus>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if ( null != clCommandWrapper ) {

                CConfUserInfo clUserInfo = updateConfUserInfo(clCommandWrapper.getCommandData());
                if (null != m_clListener) {
                    m_clListener.onConfUserInfoUpdateNotify(clUserInfo);
                }
            }

        }

        /**
         * The listener may receive null when the user is not cached or the payload is invalid.
         */
        public void onUserMediaStatusSyncNotify(String strJSON){

            CRCCommandWrapper<CConfUserMediaStatus> clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandWrapper<CConfUserMediaStatus>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if ( null != clCommandWrapper ) {

                CConfUserInfo clUserInfo = updateConfUserInfo(clCommandWrapper.getCommandData());
                if (null != m_clListener) {
                    m_clListener.onConfUserInfoUpdateNotify(clUserInfo);
                }
            }
        }

        /**
         * Forwards only the result code.
         */
        public void onLanguageSyncRlt(String strJSON) {
            CRCCommandRespWrapper<String>  clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<String>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if ( null != clCommandWrapper
                    && m_clListener != null) {

                m_clListener.onLanguageSyncRlt(clCommandWrapper.getResult());
            }
        }

        /**
         * Forwards the result together with its Long payload.
         */
        public void onTranformPreviewRlt(String strJSON){
            CRCCommandRespWrapper<Long>  clCommandWrapper;
            Type typeToken = new TypeToken<CRCCommandRespWrapper<Long>>() {}.getType();
            clCommandWrapper   = CJSONIOStream.analyzeJSONStringGT(strJSON, typeToken);

            if ( null != clCommandWrapper
                    && m_clListener != null) {

                m_clListener.onTransformPreviewRlt(clCommandWrapper.getResult(), clCommandWrapper.getCommandData());
            }
        }

        /**
         * The listener is read when the task runs, not when it is posted. If the listener is
         * unregistered during the delay, nothing is delivered.
         */
        public void postBoxSMEventDelayed(final CBoxSMEvent clBoxSMEvent, long lDelayMillis) {

            if (null == clBoxSMEvent || null == m_clMainHandler) return ;

            m_clMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != m_clListener){
                        m_clListener.onBoxSMEventNotify(clBoxSMEvent);
                    }
                }
            }, lDelayMillis);
        }

        // maps the result of a box lookup to the connect status reported to the listener
        protected long convertToConnectStatusForFind(int iResult) {

            long lStatus;

            // -2 maps to 2 and -10 maps to 1. Any other failure is 2 with an active local network
            // and 1 without; for example, -7 with no network gives 1.
            switch (iResult) {
                case 0:
                    lStatus = 0;
                    break;
                case -2:
                    lStatus = 2;
                    break;
                case -10:
                    lStatus = 1;
                    break;
                default:
                    lStatus = isLocalConnectValid() ? 2 : 1;
                    break;
            }

            return lStatus;
        }

        // maps a disconnect reason to the connect status reported to the listener
        protected long convertToConnectStatusForDisc(int iResult) {

            long lStatus;

            // A reason of 0 maps to 3, the same value onDisconnectTVBox reports while
            // reconnecting. Reasons that are not listed fall back to 2 or 1 depending on the local
            // network.
            switch (iResult) {
                case 0:
                    lStatus = 3;
                    break;
                case -2:
                case -4:
                    lStatus = 2;
                    break;
                case -5:
                    lStatus = 6;
                    break;
                case -6:
                    lStatus = 7;
                    break;
                case -10:
                case -11:
                    lStatus = 1;
                    break;
                default:
                    lStatus = isLocalConnectValid() ? 2 : 1;
                    break;
            }

            return lStatus;
        }

        // maps the result of a box connect to the connect status reported to the listener
        protected long convertToConnectStatusForConnect(int iResult) {

            // Any result that is not listed stays 5. onConnectedTVBox may replace that 5 with 2 or
            // 1 during a reconnection.
            long lStatus =  5;

            switch (iResult) {
                case 0:
                    lStatus = 4;
                    break;
                case -5:
                    lStatus = 6;
                    break;
                case -6:
                    lStatus = 7;
                    break;
            }

            return lStatus;
        }
    }
}
