package com.sellelor.sdk.control.ptz;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CAudioSelectorJSON;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CPTZInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.core.base.BoxListenerPresenter;
import com.sellelor.sdk.control.main.IMain;
import com.sellelor.sdk.control.util.SDKCoreEvents;

import de.greenrobot.event.EventBus;

/**
 * Presenter of the camera control pane: PTZ commands and the chosen audio go to the box; the box's
 * connection and conference notices come back to the pane.
 */
public class PTZPresenter extends BoxListenerPresenter {
    /** The audio status a participant joins with: VoIP, or the phone number the box dials. */
    private static final long AUDIO_STATUS_VOIP = 1;
    private static final long AUDIO_STATUS_PSTN = 4;

    private final PTZFragment mView;
    private IMain mMain;

    public PTZPresenter(PTZFragment view) {
        mView = view;
        mView.setPresenter(this);
    }

    public void setIMain(IMain main) {
        mMain = main;
        mView.setIMain(main);
    }

    @Override
    protected void onBoxBound() {
        enterConference();
    }

    @Override
    protected void onBoxDisconnected(long lStatusCode) {
        mView.disconnected(lStatusCode);
    }

    @Override
    protected void onControlKickout() {
        mView.controlKickOut();
    }

    @Override
    protected void onBoxQuitConference(CUserLoginJSON userInfo) {
        mView.leave(userInfo != null ? userInfo.getLeaveConfReason() : 0L);
    }

    @Override
    public void onConferenceDataReadyNotify() {
        if (mMain != null && !isLocalAudioOpen()) {
            mMain.showAudioChoose();
        }
    }

    @Override
    public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {
        if (clConfUserInfo != null && clConfUserInfo.getUserID() == getLocalUserID()) {
            mView.refreshSelfAudio();
        }
    }

    @Override
    public void onPTZInfoNotify(CPTZInfo clPTZInfo) {
        mView.updatePTZEnable(clPTZInfo != null && clPTZInfo.isPTZEnable());
    }

    @Override
    public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {
        if (clConfRoomInfo != null && clConfRoomInfo.isConfSyncChanged()) {
            mView.confSyncTips(clConfRoomInfo);
        }
    }

    @Override
    public void onSelectAudioCommandRlt(long lResult, CAudioSelectorJSON clAudioSelectorJSON) {
        if (lResult == 0L) {
            EventBus.getDefault().post(new SDKCoreEvents.ShowAudioWait());
        }
    }

    /** Moves or zooms the box camera by one step: up, down, left, right, zoomIn or zoomOut. */
    public boolean controlPTZ(String action) {
        return mModel != null && mModel.controlPTZ("{\"Action\":\"" + action + "\"}");
    }

    /** Whether the local user's audio is on. */
    public boolean isLocalAudioOpen() {
        CConfUserInfo user = getUserInfo(getLocalUserID());
        return user != null && user.isAudioOpen();
    }

    public long getAllowUserVideo() {
        return mModel != null ? mModel.getAllowUserVideo() : -1L;
    }

    /** Joins the local user's audio by VoIP, or by phone (PTZActivity.AUDIO_TYPE_PSTN) at the mobile number. */
    public boolean switchAudio(long audioType, String mobile) {
        long status = audioType == PTZActivity.AUDIO_TYPE_PSTN ? AUDIO_STATUS_PSTN : AUDIO_STATUS_VOIP;
        return mModel != null && mModel.selectAudio(new CAudioSelectorJSON(getLocalUserID(), status, mobile));
    }

    /** Leaves the conference on the box and the box itself. */
    public void quitConference() {
        if (mModel != null) {
            mModel.quitConference();
            mModel.unBindFromBox(0L);
        }
        LoginInfoData.getInstance().setConnectedBoxID(null);
    }
}
