/*
 * Callback interface that CRCComBase.registerListener accepts and unRegisterListener removes. The
 * methods ending in CommandRlt or Rlt carry a long result code, and several also carry a payload
 * whose type a CRCComBase command takes or returns, such as CBoxPreviewInfo for
 * adjustBoxPreviewInfo. The Notify methods push changes in connection, conference and box state.
 */
package com.FenteFen.RemoteControllerModel;

import android.content.Context;
import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareRemoteController.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What the box connection reports: connection states, command results and conference changes.
 */
public interface IRemoteControllerModelListener {
    /**
     * dwStatus takes the codes listed in CConnectStatusCode, where 4 is the bound state that
     * isBinded tests.
     */
    void onConnectStatusNotify(long dwStatus);
    void onEnterConferenceCommandRlt(long dwResult, CUserLoginJSON clUserLoginJSON);
    void onQuitConferenceNotify(CUserLoginJSON clUserLoginJSON);
    void onConferenceDataReadyNotify();
    void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo);
    void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo);
    void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo);
    /**
     * Delivers a batch of users in one list, unlike the single-user update and speaker
     * notifications.
     */
    void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo);
    void onConfUserQuitNotify(long dwUserID);
    void onQueryBoxPreviewInfoCommandRlt(long dwResult, CBoxPreviewInfo clBoxPreviewInfo);
    void onAdjustBoxPreviewInfoCommandRlt(long dwResult, CBoxPreviewInfo clBoxPreviewInfo);
    void onSelectAudioCommandRlt(long dwResult, CAudioSelectorJSON clAudioSelectorJSON);
    void onLoudSpeakerVolumeNotify(int iNewVolume);
    void onQueryBoxConfigInfoCommandRlt(long dwResult, CBoxConfigInfo clBoxConfigInfo);
    void onQueryRecentUploadBoxLogCommandRlt(long dwResult);
    void onUploadBoxLogCommandRlt(long dwResult);
    void onPTZInfoNotify(CPTZInfo clPTZInfo);
    void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent);
    void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo);
    void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo);
    void onLanguageSyncRlt(long dwResult);
    void onTransformPreviewRlt(long dwTransformResult, long dwConferenceRoomID);
}
