/*
 * Wraps a remote-controller model, obtained once at construction, and exposes conference,
 * box-binding and audio-mute queries and commands over it. It also registers as a listener for
 * HTTPS broadcast callbacks from the MainHttpBusiness singleton between start and stop. Nearly
 * every method first checks the model for null and returns a fixed fallback when it is absent.
 * Entering a conference builds a login JSON from the LoginInfoData singleton. reConnect either
 * binds to the stored box or, when already bound, re-enters the conference through the same path.
 * All HTTPS callbacks are empty hooks except the meeting-info one, which only logs.
 */
package com.sellelor.sdk.control.core.base;

import android.text.TextUtils;
import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareAnalytics.CUmengAnalyticsModel;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CUserLoginJSON;
import com.FenteFen.RemoteControllerModel.CModelCreator;
import com.FenteFen.RemoteControllerModel.IRemoteControllerModel;
import com.ZalneTia.LogCatAdapter.CLogCatAdapter;
import com.sellelor.sdk.control.LoginInfoData;
import com.sellelor.sdk.control.QSRemoteControllerSDK;
import com.sellelor.sdk.control.util.StringUtils;
import com.cydelix.tangnetwork.broadcast.IHttpsBroadcastListener;
import com.cydelix.tangnetwork.callbackBean.CbApplyNew;
import com.cydelix.tangnetwork.callbackBean.CbBoxAccountStatus;
import com.cydelix.tangnetwork.callbackBean.CbBoxConferences;
import com.cydelix.tangnetwork.callbackBean.CbCancelReservConf;
import com.cydelix.tangnetwork.callbackBean.CbCheckPcode;
import com.cydelix.tangnetwork.callbackBean.CbCheckUserInConference;
import com.cydelix.tangnetwork.callbackBean.CbConfLink;
import com.cydelix.tangnetwork.callbackBean.CbFeedback;
import com.cydelix.tangnetwork.callbackBean.CbGetBoxVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetConfCallstring;
import com.cydelix.tangnetwork.callbackBean.CbGetConfInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetConfList;
import com.cydelix.tangnetwork.callbackBean.CbGetConfSummaryList;
import com.cydelix.tangnetwork.callbackBean.CbGetConferenceList;
import com.cydelix.tangnetwork.callbackBean.CbGetContactsList;
import com.cydelix.tangnetwork.callbackBean.CbGetDomainIp;
import com.cydelix.tangnetwork.callbackBean.CbGetEnterpriseContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetInviteeInfo;
import com.cydelix.tangnetwork.callbackBean.CbGetMobileVersion;
import com.cydelix.tangnetwork.callbackBean.CbGetSearchContacts;
import com.cydelix.tangnetwork.callbackBean.CbGetSiteConfig;
import com.cydelix.tangnetwork.callbackBean.CbGetSpaceList;
import com.cydelix.tangnetwork.callbackBean.CbGetStartArrange;
import com.cydelix.tangnetwork.callbackBean.CbGetUploadAddressBook;
import com.cydelix.tangnetwork.callbackBean.CbGetUserIcon;
import com.cydelix.tangnetwork.callbackBean.CbGetUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbLogin;
import com.cydelix.tangnetwork.callbackBean.CbLogout;
import com.cydelix.tangnetwork.callbackBean.CbMeetingInfo;
import com.cydelix.tangnetwork.callbackBean.CbModifyByPhone;
import com.cydelix.tangnetwork.callbackBean.CbModifyUserInfo;
import com.cydelix.tangnetwork.callbackBean.CbMonitorServer;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbRemoteServerList;
import com.cydelix.tangnetwork.callbackBean.CbResetByEmail;
import com.cydelix.tangnetwork.callbackBean.CbResetByPhone;
import com.cydelix.tangnetwork.callbackBean.CbResetPassword;
import com.cydelix.tangnetwork.callbackBean.CbResetPasswordNew;
import com.cydelix.tangnetwork.callbackBean.CbResetRequestNew;
import com.cydelix.tangnetwork.callbackBean.CbSiteLogin;
import com.cydelix.tangnetwork.callbackBean.CbUploadlog;
import com.cydelix.tangnetwork.callbackBean.CbValidActiveCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyModifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCode;
import com.cydelix.tangnetwork.callbackBean.CbVerifyPhoneCodeNew;
import com.cydelix.tangnetwork.callbackBean.CbVerifyResetPhoneCode;
import com.cydelix.tangnetwork.httpwrapper.MainHttpBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as the presenter contract and as an HTTPS broadcast sink, so one instance receives
 * network callbacks and drives the model. Subclasses specialise it by overriding the empty
 * callback hooks and tipsAllMute.
 */
public class BasePresenter implements IPresenter, IHttpsBroadcastListener {
    private final String TAG = BasePresenter.class.getSimpleName();
    /**
     * Shared with subclasses; every method here treats null as no model available and returns
     * false, 0, null or, for the overrun check, true instead of calling it.
     */
    protected IRemoteControllerModel mModel = null;

    /**
     * The model is fetched once here, so a subclass constructor already sees mModel set after its
     * super call.
     */
    public BasePresenter(){
        mModel = CModelCreator.getRCModel();
    }

    @Override
    public void start() {
        // Registers this instance with the MainHttpBusiness singleton so the onCb* methods below
        // start receiving results; stop must be called to unregister, or the singleton keeps
        // delivering to this presenter.
        MainHttpBusiness.getInstance().addSink(this);
    }

    @Override
    public void stop() {
        MainHttpBusiness.getInstance().removeSink(this);
    }

    @Override
    public void reConnect() {
        // The box id comes from LoginInfoData, not the model, so reConnect works even if the model
        // has forgotten its box.
        String boxId = LoginInfoData.getInstance().getConnectedBoxID();
        CLogCatAdapter.logWarn(TAG, "reConnect connectedBoxID ->" + boxId);
        // Nothing happens when there is no model or the stored box id is null or empty.
        if (null != mModel && !TextUtils.isEmpty(boxId)) {

            // An unbound model is first bound to the box; an already bound model goes straight to
            // enterConference, which rebuilds the login data from LoginInfoData.
            if (!mModel.isBindedToBox()) {

                mModel.bindToBox(boxId);
            } else {
                this.enterConference();
            }
        }

    }

    @Override
    public boolean isStartModel() {
        return ((null != mModel) && mModel.isStarted());
    }

    @Override
    public void unBindFromBox() {
        if (null != mModel) {
            // Passes 0 as the single argument to the model's unbind call; nothing happens without
            // a model.
            mModel.unBindFromBox(0);
        }
    }


    @Override
    public boolean isBindedToBox() {
        if (null != mModel) {
            return mModel.isBindedToBox();
        }
        return false;
    }

    @Override
    public HashMap<Character, SparseArray<Long>> getConferenceUserGroup() {
        // Returns null rather than an empty map when there is no model, so callers must null-check
        // the result.
        if (mModel != null)
            return mModel.getConferenceUserGroup();
        else
            return null;
    }
    
    @Override
    public SparseArray<Long> getConferenceUserSubGroup(Character c) {
        // Same null fallback as the full group lookup; the character key is passed through
        // unchanged.
        if (mModel != null)
            return mModel.getConferenceUserSubGroup(c);
        else
            return null;
    }


    @Override
    public boolean switchConfMode(long conf_mode) {
        if (null != mModel) {
            return mModel.switchConfMode(conf_mode);
        }
        return false;
    }

    /*
     * True once more than three other users have their audio unmuted.
     */
    @Override
    public boolean checkAutoMute() {
        // Example: with four other users unmuted, the count reaches 4 on the fourth, the result
        // becomes true and the loop stops; with three unmuted it stays false.
        boolean isAutoMute = false;
        int nCounts = 0;

        HashMap<Long, CConfUserInfo> attendees = getAttendeeList();
        // Copies the entries into a list, which stays null when the attendee map is absent, so the
        // loop is simply skipped and the result is false.
        List<Map.Entry<Long, CConfUserInfo>> attendeeList = null != attendees
                ? new ArrayList<Map.Entry<Long, CConfUserInfo>>(attendees.entrySet()) : null;
        if (null != attendeeList) {
            for (Map.Entry<Long, CConfUserInfo> user : attendeeList) {
                CConfUserInfo aUser = user.getValue();
                // Null user entries and muted users are skipped without counting.
                if (null != aUser) {
                    if (aUser.isAudioMute())
                        continue;

                    // The local user is never counted, even when unmuted.
                    if (aUser.getUserID() != getLocalUserID()) {
                        nCounts++;
                        if (nCounts <= 3) {
                            continue;
                        } else {
                            isAutoMute = true;
                            // The tip is shown only when the stored preference "allMuteTipsTime"
                            // reads 0. The result is true either way once the fourth unmuted user
                            // is found.
                            if (0 == StringUtils.getPreferencesIntValue(QSRemoteControllerSDK.getContext(), "allMuteTipsTime")) {
                                tipsAllMute();
                            }
                            break;
                        }
                    }
                }
            }
        }

        return isAutoMute;
    }

    /**
     * Empty hook called by checkAutoMute; subclasses override it to show the all-mute tip.
     */
    protected void tipsAllMute() {

    }

    @Override
    public boolean isPacketDisplay() {
        // Reads a static flag on the SDK instead of the model, so it answers even when no model
        // exists.
        return QSRemoteControllerSDK.isDoneAllMute();
    }

    @Override
    public boolean isConfUserOverruned() {
        if (null != mModel) {
            return mModel.isConfUserOverruned();
        }
        // Unlike the other checks, the fallback without a model is true, so callers treat a
        // missing model as overrun.
        return true;
    }

    @Override
    public boolean isConferenceDataReady() {
        if (null != mModel) {
            return mModel.isConferenceDataReady();
        }

        return false;
    }


    @Override
    public boolean enterConference() {
        boolean result = false;
        CUserLoginJSON json = new CUserLoginJSON();
        // Either condition selects the immediate login keyed by the pcode alone. A free-join flag,
        // or a user id of 0 or below, takes this path; otherwise the UMS path passes user id, join
        // type and pcode.
        if (LoginInfoData.getInstance().isFreeJoinConference() || LoginInfoData.getInstance().getUserId() <= 0) {
            CLogCatAdapter.logWarn(TAG, ",ImmediatelyLogin" +
                    " ConferenceID:" + LoginInfoData.getInstance().getPcode() + ",setJoinType:" + LoginInfoData.getInstance().getJoinType());

            json.setImmediatelyLoginInfo(LoginInfoData.getInstance().getPcode());
        } else {
            CLogCatAdapter.logWarn(TAG, "UMSUserID:" + LoginInfoData.getInstance().getUserId() + ",UMSUser" +
                    " ConferenceID:" + LoginInfoData.getInstance().getPcode() + ",setJoinType:" + LoginInfoData.getInstance().getJoinType());

            json.setUMSUserIDExLoginInfo(LoginInfoData.getInstance().getUserId(), LoginInfoData.getInstance().getJoinType(), LoginInfoData.getInstance().getPcode());
        }
        // These fields are set for both login paths.
        json.setEnterType(LoginInfoData.getInstance().getEnterType());
        json.setNickName(LoginInfoData.getInstance().getNickName());
        json.setFrom(LoginInfoData.getFrom());
        json.setUCDomain(LoginInfoData.getUcDomain());
        json.setConferenceID(LoginInfoData.getInstance().getConferenceId());

        // The analytics begin event fires before the model check, so it is recorded even when
        // entry returns false for lack of a model.
        CUmengAnalyticsModel.onEventValueBegin();

        if (null != mModel) {
            result = mModel.enterConference(json);
        }

        return result;
    }

    @Override
    public boolean isReconnectingToBox() {
        if (null != mModel) {
            return mModel.isReconnectingToBox();
        }
        return false;
    }


    @Override
    public boolean isSelfAudioOpen() {
        if (null != mModel) {
            // Looks up the entry for getLocalUserID; false when the model or that entry is
            // missing.
            CConfUserInfo user = mModel.getConferenceUserInfo(getLocalUserID());
            if (null != user) {
                return user.isAudioOpen();
            }
        }
        return false;
    }


    @Override
    public CConfUserInfo getUserInfo(long userID) {
        CConfUserInfo user = null;

        // Ids of 0 or below return null without querying the model, which also covers the 0 that
        // getLocalUserID returns without a model.
        if (null != mModel && userID > 0) {
            user = mModel.getConferenceUserInfo(userID);
        }
        return user;
    }

    /*
     * 参会人列表
     */
    @Override
    public HashMap<Long, CConfUserInfo> getAttendeeList() {
        HashMap<Long, CConfUserInfo> _attendeeList = null;
        if (null == mModel) {
            return _attendeeList;
        }
        // Returns the model's map as the model hands it out, possibly null; checkAutoMute and
        // getAttendees rely on that null case.
        _attendeeList = mModel.getConferenceUserInfos();
        return _attendeeList;
    }

    @Override
    public long getAttendees() {
        if (null == mModel) {
            return 0;
        }
        // Counts entries in the model's user map, giving 0 when either the model or the map is
        // absent.
        return (mModel.getConferenceUserInfos() != null) ? mModel.getConferenceUserInfos().size() : 0;
    }

    @Override
    public long getLocalUserID() {
        if (null != mModel) {
            // 0 without a model; checkAutoMute compares each user id against this value.
            return mModel.getSelfUserID();
        }
        return 0;
    }

    @Override
    public int getLocalUserIndex() {
        if (null != mModel) {
            // Returns the index stored on the self entry, or 0 when the model or that entry is
            // missing.
            CConfUserInfo user = mModel.getConferenceUserInfo(mModel.getSelfUserID());
            if (null != user) {
                return user.getIndex();
            }
        }
        return 0;
    }

    @Override
    public boolean getSelfMaster() {
        boolean isMaster = false;

        if (null != mModel) {
            isMaster = mModel.selfIsConfMaster();
        }

        return isMaster;
    }

    @Override
    public boolean getSelfSpeaker() {
        boolean isSpeaker = false;

        if (null != mModel) {
            isSpeaker = mModel.selfIsConfSpeaker();
        }

        return isSpeaker;
    }

    @Override
    public boolean getSelfAttendee() {
        boolean isAttendee = false;

        if (null != mModel) {
            // Attendee means neither speaker nor master. Without a model, all three getSelf role
            // checks return false.
            if (!mModel.selfIsConfSpeaker() && !mModel.selfIsConfMaster()) {
                isAttendee = true;
            }
        }

        return isAttendee;
    }


    @Override
    public boolean allMute() {
        boolean result = false;
        if (null != mModel) {
            // The outcome of the model's room-wide mute is returned unchanged, false without a
            // model.
            result = mModel.muteAllAudio();
        }

        return result;
    }

    @Override
    public boolean selfMute() {
        boolean result = false;
        if (null != mModel) {
            // Mutes only the entry for the model's own user id.
            result = mModel.muteAudio(mModel.getSelfUserID());
        }
        return result;
    }


    @Override
    public boolean isSelfMute() {
        boolean result = false;
        if (null != mModel) {
            CConfUserInfo user = mModel.getConferenceUserInfo(mModel.getSelfUserID());
            if (null != user) {
                // Reads the self entry's mute flag; a missing entry or model gives false.
                return user.isAudioMute();
            }
        }

        return result;
    }


    @Override
    public boolean isAllMute() {
        boolean result = false;
        if (null != mModel) {
            // Room-wide mute state comes from the model, independent of any single user's flag.
            result = mModel.isConferenceRoomMute();
        }

        return result;
    }


    @Override
    public long getLastLeaveConfReason() {
        if (null != mModel) {
            return mModel.getLastLeaveConfReason();
        }
        return 0;
    }


    @Override
    public boolean isAutoMonitor() {
        boolean result = false;
        if (null != mModel) {
            // The raw monitor value from the model is interpreted by the CConfRoomInfo
            // monitor-status helper.
            result = CConfRoomInfo.CConferenceMonitorStatus.isAutoMonitor(mModel.getConfMonitor());
        }

        return result;
    }


    @Override
    public void onCbMeetingInfo(CbMeetingInfo obj) {
        // Dereferences obj and its data without checks and only logs the result string.
        CLogCatAdapter.logDebug(TAG, obj.getData().getResultString());
    }

    /**
     * From here on every callback is an empty hook; a subclass overrides only the results it
     * needs, and the rest are dropped once start has registered the presenter.
     */
    @Override
    public void onCbLogin(CbLogin obj) {

    }

    @Override
    public void onCbLogout(CbLogout obj) {

    }

    @Override
    public void onCbFeedback(CbFeedback obj) {

    }

    @Override
    public void onCbUploadlog(CbUploadlog obj) {

    }

    @Override
    public void onCbPhoneCode(CbPhoneCode obj) {

    }

    @Override
    public void onCbPhoneCodeNew(CbPhoneCodeNew obj) {

    }

    @Override
    public void onCbVerifyPhoneCode(CbVerifyPhoneCode obj) {

    }

    @Override
    public void onCbVerifyPhoneCodeNew(CbVerifyPhoneCodeNew obj) {

    }

    @Override
    public void onCbVerifyCode(CbVerifyCode obj) {

    }

    @Override
    public void onCbResetByPhone(CbResetByPhone obj) {

    }

    @Override
    public void onCbResetByEmail(CbResetByEmail obj) {

    }

    @Override
    public void onCbResetPassword(CbResetPassword obj) {

    }

    @Override
    public void onCbResetPasswordNew(CbResetPasswordNew obj) {

    }

    @Override
    public void onCbModifyUserInfo(CbModifyUserInfo obj) {

    }

    @Override
    public void onCbModifyByPhone(CbModifyByPhone obj) {

    }

    @Override
    public void onCbVerifyResetPhoneCode(CbVerifyResetPhoneCode obj) {

    }

    @Override
    public void onCbVerifyModifyPhoneCode(CbVerifyModifyPhoneCode obj) {

    }

    @Override
    public void onCbGetInviteeInfo(CbGetInviteeInfo obj) {

    }

    @Override
    public void onCbGetConfInviteeInfo(CbGetConfInviteeInfo obj) {

    }

    @Override
    public void onCbApplyNew(CbApplyNew obj) {

    }

    @Override
    public void onCbResetRequestNew(CbResetRequestNew obj) {

    }

    @Override
    public void onCbGetUserInfo(CbGetUserInfo obj) {

    }

    @Override
    public void onCbValidActiveCodeNew(CbValidActiveCodeNew obj) {

    }

    @Override
    public void onCbBoxAccountStatus(CbBoxAccountStatus obj) {

    }

    @Override
    public void onCbGetEnterpriseContacts(CbGetEnterpriseContacts obj) {

    }

    @Override
    public void onCbGetSearchContacts(CbGetSearchContacts obj) {

    }

    @Override
    public void onCbGetContactsList(CbGetContactsList obj) {

    }

    @Override
    public void onCbGetUploadAddressBook(CbGetUploadAddressBook obj) {

    }

    @Override
    public void onCbGetSiteConfig(CbGetSiteConfig obj) {

    }

    @Override
    public void onCbGetConferenceList(CbGetConferenceList obj) {

    }

    @Override
    public void onCbSiteLogin(CbSiteLogin obj) {

    }

    @Override
    public void onCbGetUserIcon(CbGetUserIcon obj) {
        
    }

    @Override
    public void onCbGetMobileVersion(CbGetMobileVersion obj) {

    }

    @Override
    public void onCbGetConfSummaryList(CbGetConfSummaryList obj) {

    }

    @Override
    public void onCbGetConfCallstring(CbGetConfCallstring obj) {

    }

    @Override
    public void onCbCheckPcode(CbCheckPcode obj) {

    }

    @Override
    public void onCbCheckUserInConference(CbCheckUserInConference obj) {

    }

    @Override
    public void onCbGetConfList(CbGetConfList obj) {

    }

    @Override
    public void onCbBoxConferences(CbBoxConferences obj) {

    }

    @Override
    public void onCbGetSpaceList(CbGetSpaceList obj) {

    }

    @Override
    public void onCbGetStartArrange(CbGetStartArrange obj) {

    }

    @Override
    public void onCbGetDomainIp(CbGetDomainIp obj) {

    }

    @Override
    public void onCbCancelReservConf(CbCancelReservConf obj) {

    }

    @Override
    public void onCbConfLink(CbConfLink obj) {

    }

    @Override
    public void onCbMonitorServer(CbMonitorServer obj) {

    }

    @Override
    public void onCbGetBoxVersion(CbGetBoxVersion obj) {

    }

    /**
     * Like the other hooks, a remote-server-list result is ignored unless a subclass overrides
     * this method.
     */
    @Override
    public void onCbRemoteServerList(CbRemoteServerList obj) {

    }
}
