/*
 * Pairs the phone-number screen with its presenter. View takes setPresenter plus the box's
 * connection, conference, device and mode notices, and DialingActivity implements it. Presenter
 * adds nothing to IPresenter. View declares the same callbacks as BoxViewPresenter.View but does
 * not extend it.
 */
package com.sellelor.sdk.control.main.audio.dialing;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.sellelor.sdk.control.core.base.IPresenter;

import java.util.ArrayList;

/**
 * The phone-number screen of the PSTN audio (view) and DialingPresenter, which hands it the box's
 * conference notices while it is open.
 */
public interface DialingContract {
    interface View {
        /**
         * The only way the screen gets its presenter.
         */
        void setPresenter(Presenter presenter);

        void reConnected();

        void disconnected(long lStatusCode);

        void controlKickout();

        void boxQuitConference(CUserLoginJSON userInfo);

        void entryBigConfMode(boolean isDataBroadcast, boolean isMaster);

        void confMonitorTips(CConfRoomInfo confRoomInfo);

        void confSyncTips(CConfRoomInfo confRoomInfo);

        void tipsSelfMute();

        void changeSpeaker(CConfUserInfo userInfo);

        void enterConference(ArrayList<CConfUserInfo> userInfos);

        /**
         * isCommon carries the same meaning as in BoxViewPresenter.View: whether the leaver has
         * the common role.
         */
        void quitConference(String userName, long userId, boolean isCommon);

        void cameraDeviceChange(boolean bConnect);

        void audioDeviceChange(boolean bConnect);

        void switchBigConfMode(int iFlag);

        void shareTips(long lShareType);

        void audioOverrunSixteenMix();

        void transferIdentityToPC(long event);

        void monitorByMaster();
    }

    /**
     * Marker type: the phone screen needs only the calls that IPresenter already has.
     */
    interface Presenter extends IPresenter {
    }
}
