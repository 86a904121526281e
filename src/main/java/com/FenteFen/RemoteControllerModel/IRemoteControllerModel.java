/*
 * Declares the operations of the remote-controller model: starting and stopping it against the
 * remote-control servers, binding to a box, entering or leaving a conference, sending the box
 * commands and reading the conference state it keeps. Listeners are attached with registerListener
 * and detached with unRegisterListener. The command methods return boolean and take either plain
 * ids and values or the JSON data classes of ShareRemoteController.
 */
package com.FenteFen.RemoteControllerModel;

import android.content.Context;
import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareRemoteController.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The remote-controller model that the screens and presenters drive: connect to a box, enter and
 * run a conference, and read the conference state the box keeps in sync.
 */
public interface IRemoteControllerModel {
    void unRegisterListener(IRemoteControllerModelListener clListener);
    void registerListener(IRemoteControllerModelListener clListener);
    List<CPtzPositionInfo> getPtzPositionList();
    /**
     * One overload also takes relay server addresses; the other takes only the remote-control
     * server list.
     */
    boolean startModel(ArrayList<String> vecRCServerAddr, ArrayList<String> vecRelayServerAddr);
    boolean startModel(ArrayList<String> vecRCServerAddr);
    void stopModel();
    boolean isStarted();
    boolean isRCServerConnected();
    boolean isBindedToBox();
    boolean isReconnectingToBox();
    /**
     * The box is bound by a String id but unbound by a long one.
     */
    boolean bindToBox(String boxID);
    void unBindFromBox(long dwBoxID);
    boolean enterConference(CUserLoginJSON clUserLoginJSON);
    boolean quitConference();
    boolean endConference();
    boolean isConferenceEntered();
    boolean isConferenceDataReady();
    long getLastLeaveConfReason();
    boolean selfIsConfMaster();
    boolean selfIsConfSpeaker();
    long getSelfUserID();
    long getMasterUserID();
    long getSpeakerUserID();
    long getCurConferenceID();
    long getUserCount();
    int getIdentity();
    long getAllowUserVideo();
    boolean isConferenceRoomMute();
    boolean isConfUserOverruned();
    boolean isMultiAudioOpen();
    long getConfMode();
    int getLoudSpeakerVolume();
    long getPTZZoomRatio();
    /**
     * Keyed by user id, matching CConfUserInfo.getUserID.
     */
    HashMap<Long, CConfUserInfo> getConferenceUserInfos();
    CConfUserInfo getConferenceUserInfo(long dwUserID);
    CConfUserInfo getSpecialUserInfos(long characterIndex, long subIndex);
    boolean isExistSelfMultiGroup();
    boolean isExistMasterMultiGroup();
    boolean isExistSpeakerMultiGroup();
    boolean isPTZEnable();
    /**
     * Participants grouped by a Character key, the same type as CConfUserInfo.getUserNameInitial,
     * whose default is '#'.
     */
    HashMap<Character, SparseArray<Long>> getConferenceUserGroup();
    Character[] getConferenceUserGroupIndex();
    SparseArray<Long> getConferenceUserSubGroup(Character cIndex);
    CBoxPreviewInfo getBoxPreviewInfoRef();
    CBoxPreviewInfo getBoxPreviewInfoClone();
    boolean queryBoxPreviewInfo();
    /**
     * CBoxPreviewInfo compares layout type and windows in order, so reordering the windows makes a
     * different value.
     */
    boolean adjustBoxPreviewInfo(CBoxPreviewInfo clBoxPreviewInfo);
    /**
     * CAudioSelectorJSON.isValidEx requires a positive user id and a positive audio status.
     */
    boolean selectAudio(CAudioSelectorJSON clAudioSelectorJSON);
    boolean closeAudio(long dwTargetUserID);
    boolean muteAudio(long dwTargetUserID);
    boolean unMuteAudio(long dwTargetUserID);
    boolean muteAllAudio();
    boolean unMuteAllAudio();
    boolean switchConfMode(long dwConfModeTypeValue);
    boolean setLoudspeakerVolume(int iVolume);
    /**
     * The role is the bit set of CConfUserInfo.ROLE_MASTER and ROLE_MAIN_SPEAKER.
     */
    boolean setRoleType(CRoleTypeSettingJSON clRoleTypeSettingJSON);
    boolean kickoutConfUser(long dwTargetUserID);
    /**
     * Takes JSON text directly instead of a data class.
     */
    boolean controlPTZ(String strPTZCommonJSON);
    boolean queryBoxConfigInfo();
    boolean switchResolution(int iResolution);
    boolean queryRecentUploadBoxLog();
    boolean uploadBoxLog();
    boolean playTestTone();
    boolean startPlayRecord();
    boolean isLargeMeeting();
    /**
     * The change flags of the returned CConfRoomInfo describe its last update.
     */
    CConfRoomInfo getConfRoomInfo();
    boolean stopPlayRecord();
    boolean isConferenceRoomMonitor();
    long getConfMonitor();
    boolean isAllowShareVideo();
    HashMap<Long, Long> getSpecialMultiGroup(long dwIndex);
    boolean syncLanguage(String strLanguage);
    boolean transFromPreview(long localClientIdentify);
    boolean startConfSync();
    boolean stopConfSync();
    boolean isConferenceRoomSync();
}
