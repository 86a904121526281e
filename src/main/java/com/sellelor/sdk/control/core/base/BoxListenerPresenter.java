/*
 * Registration follows BasePresenter's start and stop. One final inner listener is registered
 * after super.start and unregistered after super.stop, so a start with no stop leaves it hearing
 * the model. mModel comes from BasePresenter, and when it is null, start and stop register
 * nothing. Notices pass from the model to mRegistered, then to this presenter's public callback.
 * Only the status and quit callbacks have logic here, and they turn notices into the protected
 * hooks. A subclass may override either the hooks or the callbacks themselves.
 */
package com.sellelor.sdk.control.core.base;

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

import java.util.ArrayList;

/**
 * Presenter of a control screen that hears the box while the screen shows: it listens to the
 * model from start to stop. A bound connection, a lost one (1, 2, 3 or 5) and the control taken
 * by another device (6) go to the hooks below; the box leaving the conference is unbound before
 * its hook. Every other notice does nothing unless a presenter overrides it.
 */
public abstract class BoxListenerPresenter extends BasePresenter implements IRemoteControllerModelListener {
    /**
     * What registers with the model. The model finds a callback by reflection among the methods
     * its listener's own class declares, so a presenter's inherited ones would go unheard: this
     * one declares them all and hands each to the presenter.
     */
    private final IRemoteControllerModelListener mRegistered = new IRemoteControllerModelListener() {
        // Each forward below reaches the presenter's most-derived override, so a subclass callback
        // is heard even though only this anonymous class is registered.
        private final IRemoteControllerModelListener mPresenter = BoxListenerPresenter.this;

        // Every method here forwards the same arguments and nothing more. A callback added to the
        // listener interface needs a forward here too, or it is never delivered.
        @Override
        public void onConnectStatusNotify(long lStatusCode) {
            mPresenter.onConnectStatusNotify(lStatusCode);
        }

        @Override
        public void onEnterConferenceCommandRlt(long lResult, CUserLoginJSON clUserLoginJSON) {
            mPresenter.onEnterConferenceCommandRlt(lResult, clUserLoginJSON);
        }

        @Override
        public void onQuitConferenceNotify(CUserLoginJSON clUserLoginJSON) {
            mPresenter.onQuitConferenceNotify(clUserLoginJSON);
        }

        @Override
        public void onConferenceDataReadyNotify() {
            mPresenter.onConferenceDataReadyNotify();
        }

        @Override
        public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {
            mPresenter.onConferenceRoomInfoNotify(clConfRoomInfo);
        }

        @Override
        public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {
            mPresenter.onConfUserInfoUpdateNotify(clConfUserInfo);
        }

        @Override
        public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo) {
            mPresenter.onChangeToSpeakerNotify(clConfUserInfo);
        }

        @Override
        public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo) {
            mPresenter.onUserEnterConferenceNotify(vecConfUserInfo);
        }

        @Override
        public void onConfUserQuitNotify(long lUserID) {
            mPresenter.onConfUserQuitNotify(lUserID);
        }

        @Override
        public void onQueryBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {
            mPresenter.onQueryBoxPreviewInfoCommandRlt(lResult, clBoxPreviewInfo);
        }

        @Override
        public void onAdjustBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {
            mPresenter.onAdjustBoxPreviewInfoCommandRlt(lResult, clBoxPreviewInfo);
        }

        @Override
        public void onSelectAudioCommandRlt(long lResult, CAudioSelectorJSON clAudioSelectorJSON) {
            mPresenter.onSelectAudioCommandRlt(lResult, clAudioSelectorJSON);
        }

        @Override
        public void onLoudSpeakerVolumeNotify(int iNewVolume) {
            mPresenter.onLoudSpeakerVolumeNotify(iNewVolume);
        }

        @Override
        public void onQueryBoxConfigInfoCommandRlt(long lResult, CBoxConfigInfo clBoxConfigInfo) {
            mPresenter.onQueryBoxConfigInfoCommandRlt(lResult, clBoxConfigInfo);
        }

        @Override
        public void onQueryRecentUploadBoxLogCommandRlt(long lResult) {
            mPresenter.onQueryRecentUploadBoxLogCommandRlt(lResult);
        }

        @Override
        public void onUploadBoxLogCommandRlt(long lResult) {
            mPresenter.onUploadBoxLogCommandRlt(lResult);
        }

        @Override
        public void onPTZInfoNotify(CPTZInfo clPTZInfo) {
            mPresenter.onPTZInfoNotify(clPTZInfo);
        }

        @Override
        public void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent) {
            mPresenter.onBoxSMEventNotify(clBoxSMEvent);
        }

        @Override
        public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {
            mPresenter.onBoxConfigInfoSyncNotify(clBoxConfigInfo);
        }

        @Override
        public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {
            mPresenter.onBoxPreviewInfoSyncNotify(clBoxPreviewInfo);
        }

        @Override
        public void onLanguageSyncRlt(long lResult) {
            mPresenter.onLanguageSyncRlt(lResult);
        }

        @Override
        public void onTransformPreviewRlt(long lTransformResult, long lConferenceRoomID) {
            mPresenter.onTransformPreviewRlt(lTransformResult, lConferenceRoomID);
        }
    };

    @Override
    public void start() {
        // super.start runs first, then the listener is registered. Because the field is final,
        // this is the same instance that stop later removes.
        super.start();
        if (mModel != null) {
            mModel.registerListener(mRegistered);
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (mModel != null) {
            // Removes the same final instance that start registered.
            mModel.unRegisterListener(mRegistered);
        }
    }

    /** The box is bound (again). */
    protected void onBoxBound() {}

    /** The connection to the box is lost; the status code tells how. */
    protected void onBoxDisconnected(long lStatusCode) {}

    /** Another device took the control of the box. */
    protected void onControlKickout() {}

    /** The box left the conference, and this controller the box. */
    protected void onBoxQuitConference(CUserLoginJSON userInfo) {}

    @Override
    public void onConnectStatusNotify(long lStatusCode) {
        // isBinded is tested first, so a code it accepts goes to onBoxBound before the numbered
        // checks below are reached.
        if (CConnectStatusCode.isBinded(lStatusCode)) {
            onBoxBound();
        } else if (lStatusCode == 1L || lStatusCode == 2L || lStatusCode == 3L || lStatusCode == 5L) {
            onBoxDisconnected(lStatusCode);
        } else if (lStatusCode == 6L) {
            onControlKickout();
        }
    }

    @Override
    public void onQuitConferenceNotify(CUserLoginJSON userInfo) {
        // The box is unbound before the hook runs, so onBoxQuitConference always sees it already
        // unbound.
        mModel.unBindFromBox(0L);
        onBoxQuitConference(userInfo);
    }

    /**
     * The callbacks from here on do nothing by default. Each one is a point a presenter may
     * override.
     */
    @Override
    public void onEnterConferenceCommandRlt(long lResult, CUserLoginJSON clUserLoginJSON) {}

    @Override
    public void onConferenceDataReadyNotify() {}

    @Override
    public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {}

    @Override
    public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {}

    @Override
    public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo) {}

    @Override
    public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo) {}

    @Override
    public void onConfUserQuitNotify(long lUserID) {}

    /**
     * Preview query results, adjust results and preview sync arrive through three separate
     * callbacks. A presenter that tracks the preview must override each one it needs.
     */
    @Override
    public void onQueryBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

    @Override
    public void onAdjustBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {}

    @Override
    public void onSelectAudioCommandRlt(long lResult, CAudioSelectorJSON clAudioSelectorJSON) {}

    @Override
    public void onLoudSpeakerVolumeNotify(int iNewVolume) {}

    /**
     * A config query result and a config sync notice are separate callbacks. A presenter that
     * keeps the box config must override both to see every change.
     */
    @Override
    public void onQueryBoxConfigInfoCommandRlt(long lResult, CBoxConfigInfo clBoxConfigInfo) {}

    @Override
    public void onQueryRecentUploadBoxLogCommandRlt(long lResult) {}

    @Override
    public void onUploadBoxLogCommandRlt(long lResult) {}

    @Override
    public void onPTZInfoNotify(CPTZInfo clPTZInfo) {}

    @Override
    public void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent) {}

    @Override
    public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {}

    @Override
    public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {}

    @Override
    public void onLanguageSyncRlt(long lResult) {}

    /**
     * This callback, like every other one, is reached only through its forward in mRegistered.
     */
    @Override
    public void onTransformPreviewRlt(long lTransformResult, long lConferenceRoomID) {}
}
