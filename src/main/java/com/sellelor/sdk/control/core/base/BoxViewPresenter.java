package com.sellelor.sdk.control.core.base;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxSMEvent;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;

import java.util.ArrayList;

/**
 * Presenter of a screen that shows the box's connection, the conference's comings and goings and
 * the box's cameras and microphones coming and going (the settings pages, the participant list).
 */
public abstract class BoxViewPresenter extends BoxListenerPresenter {
    /** What such a screen shows. */
    public interface View {
        void enterConference(ArrayList<CConfUserInfo> clNewConfUserInfoArr);

        void quitConference(String userName, long lQuitUserID, boolean isCommon);

        void disconnected(long lStatusCode);

        void reConnected();

        void controlKickout();

        void boxQuitConference(CUserLoginJSON userInfo);

        void cameraDeviceChange(boolean bConnect);

        void audioDeviceChange(boolean bConnect);
    }

    private final View mBoxView;

    protected BoxViewPresenter(View view) {
        mBoxView = view;
    }

    @Override
    protected void onBoxBound() {
        mBoxView.reConnected();
    }

    @Override
    protected void onBoxDisconnected(long lStatusCode) {
        mBoxView.disconnected(lStatusCode);
    }

    @Override
    protected void onControlKickout() {
        mBoxView.controlKickout();
    }

    @Override
    protected void onBoxQuitConference(CUserLoginJSON userInfo) {
        mBoxView.boxQuitConference(userInfo);
    }

    @Override
    public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> vecConfUserInfo) {
        mBoxView.enterConference(vecConfUserInfo);
    }

    /** A participant who left is named by the user id when the conference no longer knows him. */
    @Override
    public void onConfUserQuitNotify(long lUserID) {
        CConfUserInfo user = getUserInfo(lUserID);
        mBoxView.quitConference(user != null ? user.getUserName() : String.valueOf(lUserID), lUserID,
                user == null || user.isRoleCommon());
    }

    /** Events 1 and 2: a camera plugged in or out; 7 and 8: a microphone. */
    @Override
    public void onBoxSMEventNotify(CBoxSMEvent clBoxSMEvent) {
        if (clBoxSMEvent == null) {
            return;
        }
        if (clBoxSMEvent.getSMEvent() == 1L || clBoxSMEvent.getSMEvent() == 2L) {
            mBoxView.cameraDeviceChange(clBoxSMEvent.getSMEvent() == 1L);
        } else if (clBoxSMEvent.getSMEvent() == 7L || clBoxSMEvent.getSMEvent() == 8L) {
            mBoxView.audioDeviceChange(clBoxSMEvent.getSMEvent() == 7L);
        }
    }
}
