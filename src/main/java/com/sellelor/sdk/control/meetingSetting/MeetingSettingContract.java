package com.sellelor.sdk.control.meetingSetting;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.core.base.IPresenter;

import java.util.ArrayList;

/**
 * The box settings screen and its pages (views) and MeetingSettingPresenter.
 */
public interface MeetingSettingContract {
    interface View {
        void setPresenter(Presenter presenter);

        void enterConference(ArrayList<CConfUserInfo> clNewConfUserInfoArr);

        void quitConference(String userName, long lQuitUserID, boolean isCommon);

        void disconnected(long lStatusCode);

        void cameraDeviceChange(boolean bConnect);

        void audioDeviceChange(boolean bConnect);

        void boxQuitConference(CUserLoginJSON userInfo);

        void switchBigConfMode(int iFlag);

        void finishPlayRecord();

        void entryBigConfMode(boolean isDataBroadcast, boolean isMaster);

        void tipsAllMute();

        void tipsSelfMute();

        void switchResolutionResult(long result);

        void reConnected();

        void controlKickout();

        void cameraAbnormal();

        void shareTips(long lShareType);

        void recentUploadBoxState(long result);

        void confMonitorTips(CConfRoomInfo confRoomInfo);

        void audioOverrunSixteenMix();

        void confSyncTips(CConfRoomInfo confRoomInfo);

        void monitorByMaster();

        void updateBoxConfigInfo(CBoxConfigInfo clBoxConfigInfo);
    }

    interface Presenter extends IPresenter {
        boolean queryBoxConfigInfo();

        CBoxConfigInfo getBoxConfigInfo();

        boolean switchResolution(int resolution);

        int getLoudSpeakerVolume();

        boolean setLoudspeakerVolume(int volume);

        boolean playTestTone();

        boolean startPlayRecord();

        boolean stopPlayRecord();

        boolean uploadBoxLog();
    }
}
