/*
 * Abstract contract for one remote-control session with a meeting-room box, covering setup, server
 * connection, box binding and conference control. Its methods fall into three groups: lifecycle
 * (init, startModel, bindToBox, enterConference and their opposites), queries on conference and
 * box state, and commands to the box that return a boolean. The abstract class fixes no call order
 * or threading, so each subclass defines them.
 */
package com.FenteFen.RemoteControllerModel.RCComponents;

import android.content.Context;
import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareRemoteController.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.FenteFen.RemoteControllerModel.IRemoteControllerModelListener;

/**
 * A connection to a meeting-room box, as the model uses it.
 */
public abstract class CRCComBase {
    public abstract boolean init(Context clContext, String clCustomData);
    public abstract void unInit();
    public abstract void registerListener(IRemoteControllerModelListener clListener);
    public abstract void unRegisterListener(IRemoteControllerModelListener clListener);
    public abstract boolean startModel(ArrayList<String> clRCServerList);
    public abstract boolean startModel(ArrayList<String> clRCServerList, ArrayList<String> clRCServerUrlList);
    public abstract void stopModel();
    public abstract boolean isStarted();
    public abstract boolean isRCServerConnected();
    public abstract boolean isBindedToBox();
    public abstract boolean isReconnectingToBox();
    public abstract boolean bindToBox(String clBoxSN);
    public abstract void unBindFromBox(long lReason);
    public abstract boolean enterConference(CUserLoginJSON clLoginInfo);
    public abstract boolean quitConference();
    public abstract boolean endConference();
    public abstract boolean isConferenceEntered();
    public abstract boolean isConferenceDataReady();
    public abstract long getLastLeaveConfReason();
    public abstract boolean selfIsConfMaster();
    public abstract boolean selfIsConfSpeaker();
    public abstract long getSelfUserID();
    public abstract long getMasterUserID();
    public abstract long getSpeakerUserID();
    public abstract long getCurConferenceID();
    public abstract long getUserCount();
    public abstract int getIdentity();
    public abstract long getAllowUserVideo();
    public abstract boolean isConferenceRoomMute();
    public abstract boolean isConfUserOverruned();
    public abstract boolean isMultiAudioOpen();
    public abstract long getConfMode();
    public abstract int getLoudSpeakerVolume();
    public abstract long getPTZZoomRatio();
    /**
     * Keyed by Long, so a long ID such as the one from getSelfUserID is boxed on lookup; an
     * Integer key would miss, because HashMap treats Long and Integer as unequal.
     */
    public abstract HashMap<Long, CConfUserInfo> getConferenceUserInfos();
    public abstract CConfRoomInfo getConfRoomInfo();
    public abstract CConfUserInfo getConferenceUserInfo(long lUserID);
    public abstract CConfUserInfo getSpecialUserInfos(long lUserID, long lRole);
    public abstract boolean isExistSelfMultiGroup();
    public abstract boolean isExistMasterMultiGroup();
    public abstract boolean isExistSpeakerMultiGroup();
    public abstract boolean isPTZEnable();
    public abstract HashMap<Long, Long> getSpecialMultiGroup(long lUserID);
    /**
     * Maps a Character to a SparseArray with int keys and Long values. getConferenceUserGroupIndex
     * returns Character keys as an array, and getConferenceUserSubGroup takes one Character and
     * returns a single SparseArray.
     */
    public abstract HashMap<Character, SparseArray<Long>> getConferenceUserGroup();
    public abstract Character[] getConferenceUserGroupIndex();
    public abstract SparseArray<Long> getConferenceUserSubGroup(Character clInitialIndex);
    /**
     * Both this and the Clone getter return CBoxPreviewInfo, and the declarations alone do not say
     * which result may be edited without touching the session's own copy. Check the subclass
     * before editing one and passing it to adjustBoxPreviewInfo.
     */
    public abstract CBoxPreviewInfo getBoxPreviewInfoRef();
    public abstract CBoxPreviewInfo getBoxPreviewInfoClone();
    public abstract boolean queryBoxPreviewInfo();
    public abstract boolean adjustBoxPreviewInfo(CBoxPreviewInfo clBoxPreviewInfo);
    /**
     * CAudioSelectorJSON is also the payload of onSelectAudioCommandRlt, and CBoxPreviewInfo is
     * the payload of the preview query and adjust results, so listeners get objects of the same
     * types these commands use.
     */
    public abstract boolean selectAudio(CAudioSelectorJSON clAudioSelectorJSON);
    public abstract boolean closeAudio(long lUserID);
    public abstract boolean muteAudio(long lUserID);
    public abstract boolean unMuteAudio(long lUserID);
    public abstract boolean muteAllAudio();
    public abstract boolean unMuteAllAudio();
    public abstract boolean switchConfMode(long lConfMode);
    /**
     * The volume is an int here, in getLoudSpeakerVolume and in onLoudSpeakerVolumeNotify; these
     * declarations set no range.
     */
    public abstract boolean setLoudspeakerVolume(int iVolume);
    public abstract boolean setRoleType(CRoleTypeSettingJSON clRoleTypeSettingJSON);
    public abstract boolean kickoutConfUser(long lUserID);
    public abstract boolean controlPTZ(String clCommand);
    public abstract boolean queryBoxConfigInfo();
    public abstract boolean switchResolution(int iResolution);
    public abstract boolean queryRecentUploadBoxLog();
    public abstract boolean uploadBoxLog();
    public abstract boolean playTestTone();
    public abstract boolean startPlayRecord();
    public abstract boolean stopPlayRecord();
    public abstract boolean syncLanguage(String clLanguage);
    /**
     * Takes a preview ID, while the listener's onTransformPreviewRlt reports a result code and a
     * conference room ID.
     */
    public abstract boolean transFromPreview(long lPreviewID);
    public abstract boolean startConfSync();
    public abstract boolean stopConfSync();
    public abstract boolean isConferenceRoomSync();
    public abstract boolean isConferenceRoomMonitor();
    public abstract boolean isAllowShareVideo();
    public abstract boolean isLargeMeeting();
    public abstract long getConfMonitor();
    public abstract List<CPtzPositionInfo> getPtzPositionList();
}
