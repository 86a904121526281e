/*
 * Turns remote-controller model notifications into calls on a dialing view, acting as the
 * presenter between the inherited mModel and a DialingContract.View. The constructor links the
 * view to the presenter. start registers one anonymous listener with the model and stop removes
 * it, so notifications reach the view only between those two calls. Most callbacks check the view
 * for null and forward a typed event. A few instead read shared preferences and the SDK-wide
 * all-mute flag to decide whether to show a tip, and many listener methods are empty.
 */
package com.sellelor.sdk.control.main.audio.dialing;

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
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.core.base.BasePresenter;
import com.sellelor.sdk.control.util.CommonUtil;
import com.sellelor.sdk.control.util.StringUtils;

import java.util.ArrayList;

public class DialingPresenter extends BasePresenter implements DialingContract.Presenter
{
    private static final String TAG = DialingPresenter.class.getSimpleName();
    private final DialingContract.View mView;

    /**
     * The same listener instance is passed to registerListener in start and to unRegisterListener
     * in stop, which lets the model find and remove it.
     */
    private IRemoteControllerModelListener RemoteControllerModel = new IRemoteControllerModelListener()
    {
        @Override
        public void onConnectStatusNotify(long lStatusCode)
        {
            CLogCatAdapter.logWarn(TAG, "onConnectStatusNotify lStatusCode:" + lStatusCode);
            // A bound status takes priority. Codes 1, 2, 3 and 5 all go to disconnected with the
            // raw code, 6 goes to controlKickout, and any other code is only logged.
            if (CConnectStatusCode.isBinded(lStatusCode))
            {
                mView.reConnected();
            }
            else if (lStatusCode == 1L
                    || lStatusCode == 5L
                    || lStatusCode == 3L
                    || lStatusCode == 2L)
            {
                mView.disconnected(lStatusCode);
            }
            else if (lStatusCode == 6L)
            {
                mView.controlKickout();
            }
        }

        @Override
        public void onQuitConferenceNotify(CUserLoginJSON userInfo)
        {
            // The unbind is requested before the view is told, so the view learns of the quit
            // after the model was asked to drop the binding.
            mModel.unBindFromBox(0L);
            if (mView != null)
            {
                mView.boxQuitConference(userInfo);
            }

        }

        @Override
        public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo)
        {
            if (mView != null && clConfRoomInfo != null)
            {
                // The checks run in order and the first two return early. A switch into
                // large-conference mode hides monitor, sync and mute changes in the same update,
                // and a monitor change hides sync and mute changes.
                if (clConfRoomInfo.isConfModeChanged() && clConfRoomInfo.isLargeConfMode(clConfRoomInfo.getConfMode()))
                {
                    mView.entryBigConfMode(clConfRoomInfo.isRecvConfig(), mModel.selfIsConfMaster());
                    return;
                }

                if (clConfRoomInfo.isConfMonitorChanged())
                {
                    mView.confMonitorTips(clConfRoomInfo);
                    return;
                }

                // There is no return here, so a sync change still lets the mute check below run.
                if (clConfRoomInfo.isConfSyncChanged())
                {
                    mView.confSyncTips(clConfRoomInfo);
                }

                // The SDK-wide all-mute flag is set only when data is ready, the room reports mute
                // and the flag is still false; nothing in this class clears it.
                if (mModel.isConferenceDataReady() && !QSRemoteControllerSDK.isDoneAllMute() && clConfRoomInfo.isConfMute())
                {
                    QSRemoteControllerSDK.setDoneAllMute(true);
                }
            }
        }

        @Override
        public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo)
        {

            // The self-mute tip appears only when the update opens audio and there are at least 10
            // attendees (9 gives no tip). getSelfAttendee must also be true, the selfMuteTipsTime
            // preference still 0, and isSelfAudioOpen false.
            if(clConfUserInfo.isAudioChangeOpen())
            {
                if (getAttendees() >= 10 && getSelfAttendee() && StringUtils.getPreferencesIntValue(QSRemoteControllerSDK.getContext(), "selfMuteTipsTime")==0 && !isSelfAudioOpen())
                    mView.tipsSelfMute();
            }

        }

        @Override
        public void onEnterConferenceCommandRlt(long lUserID, CUserLoginJSON clUserInfo) {}

        @Override
        public void onBoxConfigInfoSyncNotify(CBoxConfigInfo clBoxConfigInfo) {}

        @Override
        public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo)
        {
            if (clConfUserInfo != null && mView != null)
            {
                mView.changeSpeaker(clConfUserInfo);
            }
        }

        @Override
        public void onLanguageSyncRlt(long lUserID) {}

        @Override
        public void onUserEnterConferenceNotify(ArrayList<CConfUserInfo> clConfUserInfoArr)
        {
            if (mView != null)
            {
                mView.enterConference(clConfUserInfoArr);
            }
        }

        @Override
        public void onTransformPreviewRlt(long lPreviewID, long lChannelID) {}

        @Override
        public void onPTZInfoNotify(CPTZInfo clPTZInfo) {}

        @Override
        public void onConfUserQuitNotify(long lUserID)
        {
            CLogCatAdapter.logWarn(TAG, "onConfUserQuitNotify lUserID:" + lUserID);
            if (mView != null)
            {
                // When getUserInfo finds nothing, the name falls back to the numeric ID and the
                // role to common. For example, an unknown user 42 is reported as "42" with
                // isCommon true.
                String userName = String.valueOf(lUserID);
                boolean isCommon = true;

                CConfUserInfo curUserInfo = getUserInfo(lUserID);
                if (curUserInfo != null)
                {
                    userName = curUserInfo.getUserName();
                    isCommon = curUserInfo.isRoleCommon();
                }
                mView.quitConference(userName, lUserID, isCommon);
            }
        }

        @Override
        public void onSelectAudioCommandRlt(long lCmdReqID, CAudioSelectorJSON clAudioSelectorJSON)
        {
            CLogCatAdapter.logWarn(TAG, "onSelectAudioCommandRlt result:" + lCmdReqID);
        }

        @Override
        public void onLoudSpeakerVolumeNotify(int iVolume)
        {
            CLogCatAdapter.logWarn(TAG, "onLoudSpeakerVolumeNotify iVolume:" + iVolume);
        }

        @Override
        public void onBoxSMEventNotify(CBoxSMEvent clSMEvent)
        {
            if (clSMEvent == null)
            {
                return;
            }

            CLogCatAdapter.logWarn(TAG, "onBoxSMEventNotify clSMEvent:" + clSMEvent.getParam());
            // For paired codes the boolean passed to the view is true only for the first code of
            // the pair, so 1 and 7 give true while 2 and 8 give false. Codes not listed in any
            // branch make no call.
            if (clSMEvent.getSMEvent() == 1L || clSMEvent.getSMEvent() == 2L)
            {
                if (mView != null)
                {
                    mView.cameraDeviceChange(clSMEvent.getSMEvent() == 1L);
                }
            }
            else if (clSMEvent.getSMEvent() == 7L || clSMEvent.getSMEvent()
                    == 8L)
            {
                if (mView != null)
                {
                    mView.audioDeviceChange(clSMEvent.getSMEvent() == 7L);
                }
            }
            // conference mode change
            else if (clSMEvent.getSMEvent() == 9L)
            {
                // Code 9 splits by role. A master may get switchBigConfMode with the event
                // parameter, a participant who is neither master nor speaker may get a self-mute
                // tip, and a speaker gets nothing.
                if (mModel.selfIsConfMaster())
                {
                    int showBigModeTips = StringUtils.getPreferencesIntValue(QSRemoteControllerSDK.getContext(), "bigModeTipsTime");
                    int preModeType = (int)clSMEvent.getParam();
                    // The tip shows while the bigModeTipsTime preference is 0 or 1; at 2 or more
                    // it stays hidden.
                    if (showBigModeTips < 2)
                    {
                        mView.switchBigConfMode(preModeType);
                    }

                }
                else if(!mModel.selfIsConfMaster()&&!mModel.selfIsConfSpeaker())
                {
                    int iconType = (int)clSMEvent.getParam();
                    // Only a parameter of exactly 10 with isPacketDisplay false can lead to the
                    // tip. It is then shown under the same preference and audio checks as the
                    // attendee-count tip.
                    if(iconType==10&&!isPacketDisplay())
                    {
                        if (StringUtils.getPreferencesIntValue(QSRemoteControllerSDK.getContext(), "selfMuteTipsTime") == 0 && !isSelfAudioOpen())
                            mView.tipsSelfMute();
                    }
                }
                return;
            }
            else if (clSMEvent.getSMEvent() == 10L)
            {
                if (mView != null)
                {
                    mView.shareTips(10L);
                }
                return;
            }
            else if (clSMEvent.getSMEvent() == 11L)
            {
                if (mView != null)
                {
                    mView.shareTips(11L);
                }
                return;
            }

            else if (clSMEvent.getSMEvent() == 12L)// 音频超过16方混音
            {
                if (mView != null)
                {
                    mView.audioOverrunSixteenMix();
                }
                return;
            }

            else if (clSMEvent.getSMEvent() == 15L || clSMEvent.getSMEvent() == 16L)// 转移身份到PC端
            {
                if (mView != null)
                {
                    // The raw event code, 15 or 16, is passed on so the view can tell the two
                    // apart.
                    mView.transferIdentityToPC(clSMEvent.getSMEvent());
                }
                return;
            }

            else if (clSMEvent.getSMEvent() == 17L)// 被指定进行监控
            {
                if (mView != null)
                {
                    mView.monitorByMaster();
                }
                return;
            }

        }

        @Override
        public void onConferenceDataReadyNotify() {}

        @Override
        public void onAdjustBoxPreviewInfoCommandRlt(long lCmdReqID, CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onQueryBoxPreviewInfoCommandRlt(long lCmdReqID, CBoxPreviewInfo clBoxPreviewInfo) {}

        @Override
        public void onQueryBoxConfigInfoCommandRlt(long lCmdReqID, CBoxConfigInfo clBoxConfigInfo) {}

        @Override
        public void onQueryRecentUploadBoxLogCommandRlt(long lCmdReqID) {}

        @Override
        public void onUploadBoxLogCommandRlt(long lCmdReqID) {}

    };

    /**
     * checkNotNull rejects a null view, then the view is given this presenter so both sides
     * reference each other before start.
     */
    public DialingPresenter(@NonNull DialingContract.View view)
    {
        mView = CommonUtil.checkNotNull(view, "mView cannot be null!");
        mView.setPresenter(this);
    }

    @Override
    public void start()
    {
        if (mModel != null)
        {
            mModel.registerListener(RemoteControllerModel);
            // If the model is neither bound nor reconnecting, the view is told at once with code
            // 1, the same path as a code-1 status notification, instead of waiting for a callback.
            if (!mModel.isBindedToBox() && !mModel.isReconnectingToBox())
            {
                mView.disconnected(1L);
            }
        }
    }

    @Override
    public void stop()
    {
        if (mModel != null)
        {
            // This pairs with start: the same listener instance is removed, after which model
            // notifications no longer reach mView.
            mModel.unRegisterListener(RemoteControllerModel);
        }
    }

}
