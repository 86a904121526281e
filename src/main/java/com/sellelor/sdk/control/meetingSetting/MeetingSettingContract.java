/*
 * Pairs the settings screen's pages with MeetingSettingPresenter. View extends
 * BoxViewPresenter.View, so each page also receives connection, conference and device notices, and
 * it adds the box-settings notices on top. Presenter adds these to IPresenter: the box config
 * query and its cached copy, resolution, loudspeaker volume, test tone, record playback and log
 * upload.
 */
package com.sellelor.sdk.control.meetingSetting;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.sellelor.sdk.control.core.base.BoxViewPresenter;
import com.sellelor.sdk.control.core.base.IPresenter;

/**
 * The box settings screen and its pages (views) and MeetingSettingPresenter.
 */
public interface MeetingSettingContract {
    interface View extends BoxViewPresenter.View {
        /**
         * MeetingSettingPresenter calls this from its constructor with itself.
         */
        void setPresenter(Presenter presenter);

        void switchBigConfMode(int iFlag);

        /**
         * The box ended the record playback; MeetingMicFragment resets its button on it.
         */
        void finishPlayRecord();

        void entryBigConfMode(boolean isDataBroadcast, boolean isMaster);

        void tipsAllMute();

        void tipsSelfMute();

        void switchResolutionResult(long result);

        void cameraAbnormal();

        void shareTips(long lShareType);

        /**
         * Result 0 means the upload succeeded; MeetingBoxInfoSettingFragment treats any other
         * value as a failure.
         */
        void recentUploadBoxState(long result);

        void confMonitorTips(CConfRoomInfo confRoomInfo);

        void audioOverrunSixteenMix();

        void confSyncTips(CConfRoomInfo confRoomInfo);

        void monitorByMaster();

        /**
         * Called only with a non-null config, after a successful query or a sync notice from the
         * box.
         */
        void updateBoxConfigInfo(CBoxConfigInfo clBoxConfigInfo);
    }

    interface Presenter extends IPresenter {
        /**
         * Returns whether the request went out; the config itself arrives later through
         * updateBoxConfigInfo.
         */
        boolean queryBoxConfigInfo();

        /**
         * Last config the box gave, or null if none has come yet.
         */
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
