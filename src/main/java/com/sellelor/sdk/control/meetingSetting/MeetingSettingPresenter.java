/*
 * Presenter shared by the settings pages. Each command method forwards to the inherited mModel and
 * returns false, or volume 0, when there is no model. The box's answers arrive as callbacks and go
 * to the view given to the constructor. The constructor registers itself on that view through
 * setPresenter, so the page holds its presenter before any callback. The config is kept in a
 * static field, so a page created later can read it through getBoxConfigInfo before the box
 * answers again.
 */
package com.sellelor.sdk.control.meetingSetting;

import android.support.annotation.NonNull;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxConfigInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.sellelor.sdk.control.core.base.BoxViewPresenter;
import com.sellelor.sdk.control.util.CommonUtil;

/**
 * Presenter of the box settings screen and of each of its pages: asks the box for its config and
 * hands the box's answers and notices to the page on show. The last config the box gave is kept
 * for all pages.
 */
public class MeetingSettingPresenter extends BoxViewPresenter implements MeetingSettingContract.Presenter {
    /**
     * Static, so it is shared by every instance and outlives each presenter; it stays null until
     * the first config arrives.
     */
    private static CBoxConfigInfo sBoxConfigInfo;
    private final MeetingSettingContract.View mView;

    public MeetingSettingPresenter(@NonNull MeetingSettingContract.View view) {
        super(CommonUtil.checkNotNull(view, "mView cannot be null!"));
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {
        // A null notice is ignored.
        if (clConfRoomInfo == null) {
            return;
        }
        // When both flags are set, only the monitor change is shown.
        if (clConfRoomInfo.isConfMonitorChanged()) {
            mView.confMonitorTips(clConfRoomInfo);
        } else if (clConfRoomInfo.isConfSyncChanged()) {
            mView.confSyncTips(clConfRoomInfo);
        }
    }

    @Override
    public void onQueryBoxConfigInfoCommandRlt(long lResult, CBoxConfigInfo clBoxConfigInfo) {
        // Only a result of 0 with a config replaces the cache; a failed query leaves both the old
        // config and the view unchanged.
        if (lResult == 0 && clBoxConfigInfo != null) {
            sBoxConfigInfo = clBoxConfigInfo;
            mView.updateBoxConfigInfo(clBoxConfigInfo);
        }
    }

    @Override
    public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {
        // Sync notices carry no result code, so any non-null config is taken.
        if (clBoxConfigInfo != null) {
            sBoxConfigInfo = clBoxConfigInfo;
            mView.updateBoxConfigInfo(clBoxConfigInfo);
        }
    }

    @Override
    public void onQueryRecentUploadBoxLogCommandRlt(long lResult) {
        // The query for the last upload and the upload itself report through the same view call.
        mView.recentUploadBoxState(lResult);
    }

    @Override
    public void onUploadBoxLogCommandRlt(long lResult) {
        mView.recentUploadBoxState(lResult);
    }

    @Override
    public boolean queryBoxConfigInfo() {
        // False means the request was not sent, for example when there is no model; no answer
        // callback follows then.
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
        // With no model the volume reads as 0, which looks the same as a real volume of zero.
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
