package com.sellelor.sdk.control.meetingSetting;

import android.support.annotation.NonNull;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CAudioSelectorJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxSMEvent;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPTZInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModelListener;
import com.FenteFen.RemoteControllerModel.RCCommonBase.CConnectStatusCode;
import com.sellelor.sdk.control.core.base.BasePresenter;
import com.sellelor.sdk.control.util.CommonUtil;

import java.util.ArrayList;

/**
 * Presenter of the box settings screen and of each of its pages: asks the box for its config and
 * hands the box's answers and notices to the page on show. The last config the box gave is kept
 * for all pages.
 */
public class MeetingSettingPresenter extends BasePresenter implements MeetingSettingContract.Presenter {
    private static CBoxConfigInfo sBoxConfigInfo;
    private final MeetingSettingContract.View mView;

    private final IRemoteControllerModelListener mModelListener = new IRemoteControllerModelListener() {
        @Override
        public void onConnectStatusNotify(long lStatusCode) {
            if (CConnectStatusCode.isBinded(lStatusCode)) {
                mView.reConnected();
            } else if (lStatusCode == 1L || lStatusCode == 2L || lStatusCode == 3L || lStatusCode == 5L) {
                mView.disconnected(lStatusCode);
            } else if (lStatusCode == 6L) {
                mView.controlKickout();
            }
        }

        @Override
        public void onQuitConferenceNotify(CUserLoginJSON userInfo) {
            mModel.unBindFromBox(0L);
            mView.boxQuitConference(userInfo);
        }

        @Override
        public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {
            if (clConfRoomInfo == null) {
                return;
            }
            if (clConfRoomInfo.isConfMonitorChanged()) {
                mView.confMonitorTips(clConfRoomInfo);
            } else if (clConfRoomInfo.isConfSyncChanged()) {
                mView.confSyncTips(clConfRoomInfo);
            }
        }

        @Override
        public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> clConfUserInfoArr) {
            mView.enterConference(clConfUserInfoArr);
        }

        @Override
        public void onConfUserQuitNotify(long lUserID) {
            String userName = String.valueOf(lUserID);
            boolean isCommon = true;
            CConfUserInfo curUserInfo = getUserInfo(lUserID);
            if (curUserInfo != null) {
                userName = curUserInfo.getUserName();
                isCommon = curUserInfo.isRoleCommon();
            }
            mView.quitConference(userName, lUserID, isCommon);
        }

        @Override
        public void onBoxSMEventNotify(CBoxSMEvent clSMEvent) {
            if (clSMEvent == null) {
                return;
            }
            if (clSMEvent.getSMEvent() == 1L || clSMEvent.getSMEvent() == 2L) {
                mView.cameraDeviceChange(clSMEvent.getSMEvent() == 1L);
            } else if (clSMEvent.getSMEvent() == 7L || clSMEvent.getSMEvent() == 8L) {
                mView.audioDeviceChange(clSMEvent.getSMEvent() == 7L);
            }
        }

        @Override
        public void onQueryBoxConfigInfoCommandRlt(long lResult, CBoxConfigInfo clBoxConfigInfo) {
            if (lResult == 0 && clBoxConfigInfo != null) {
                sBoxConfigInfo = clBoxConfigInfo;
                mView.updateBoxConfigInfo(clBoxConfigInfo);
            }
        }

        @Override
        public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {
            if (clBoxConfigInfo != null) {
                sBoxConfigInfo = clBoxConfigInfo;
                mView.updateBoxConfigInfo(clBoxConfigInfo);
            }
        }

        @Override
        public void onQueryRecentUploadBoxLogCommandRlt(long lResult) {
            mView.recentUploadBoxState(lResult);
        }

        @Override
        public void onUploadBoxLogCommandRlt(long lResult) {
            mView.recentUploadBoxState(lResult);
        }

        @Override
        public void onEnterConferenceCommandRlt(long lResult, CUserLoginJSON clUserLoginJSON) {}

        @Override
        public void onConferenceDataReadyNotify() {}

        @Override
        public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {}

        @Override
        public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo) {}

        @Override
        public void onQueryBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onAdjustBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onSelectAudioCommandRlt(long lResult, CAudioSelectorJSON clAudioSelectorJSON) {}

        @Override
        public void onLoudSpeakerVolumeNotify(int iNewVolume) {}

        @Override
        public void onPTZInfoNotify(CPTZInfo clPTZInfo) {}

        @Override
        public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onLanguageSyncRlt(long lResult) {}

        @Override
        public void onTransformPreviewRlt(long lTransformResult, long lConferenceRoomID) {}
    };

    public MeetingSettingPresenter(@NonNull MeetingSettingContract.View view) {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        super.start();
        if (mModel != null) {
            mModel.registerListener(mModelListener);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mModel != null) {
            mModel.unRegisterListener(mModelListener);
        }
    }

    @Override
    public boolean queryBoxConfigInfo() {
        return mModel != null && mModel.queryBoxConfigInfo();
    }

    @Override
    public CBoxConfigInfo getBoxConfigInfo() {
        return sBoxConfigInfo;
    }

    @Override
    public boolean switchResolution(int resolution) {
        return mModel != null && mModel.switchResolution(resolution);
    }

    @Override
    public int getLoudSpeakerVolume() {
        return mModel != null ? mModel.getLoudSpeakerVolume() : 0;
    }

    @Override
    public boolean setLoudspeakerVolume(int volume) {
        return mModel != null && mModel.setLoudspeakerVolume(volume);
    }

    @Override
    public boolean playTestTone() {
        return mModel != null && mModel.playTestTone();
    }

    @Override
    public boolean startPlayRecord() {
        return mModel != null && mModel.startPlayRecord();
    }

    @Override
    public boolean stopPlayRecord() {
        return mModel != null && mModel.stopPlayRecord();
    }

    @Override
    public boolean uploadBoxLog() {
        return mModel != null && mModel.uploadBoxLog();
    }
}
