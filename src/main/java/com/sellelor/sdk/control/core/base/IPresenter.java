/*
 * Declares the calls that every remote-control presenter answers. They cover starting and
 * stopping, binding to the box, unbinding and reconnecting, entering the conference and switching
 * its mode, and reading the local user's and the attendees' state and mute flags.
 * DialingContract.Presenter and MeetingSettingContract.Presenter extend it without changing these
 * calls. Each BaseActivity subclass hands one over through getPresenter, and FreeEntryActivity's
 * getPresenter returns null.
 */
package com.sellelor.sdk.control.core.base;

import android.util.SparseArray;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;

import java.util.HashMap;

/**
 * What every presenter of the remote-control screens offers: the box connection, the conference
 * entry and the state of the local user and the attendees.
 */
public interface IPresenter {
    void start();

    void stop();

    void reConnect();

    boolean isStartModel();

    void unBindFromBox();

    boolean isBindedToBox();

    HashMap<Character, SparseArray<Long>> getConferenceUserGroup();

    SparseArray<Long> getConferenceUserSubGroup(Character c);

    boolean switchConfMode(long conf_mode);

    boolean checkAutoMute();

    boolean isPacketDisplay();

    boolean isConfUserOverruned();

    boolean isConferenceDataReady();

    boolean enterConference();

    boolean isReconnectingToBox();

    boolean isSelfAudioOpen();

    CConfUserInfo getUserInfo(long userID);

    HashMap<Long, CConfUserInfo> getAttendeeList();

    long getAttendees();

    long getLocalUserID();

    int getLocalUserIndex();

    boolean getSelfMaster();

    boolean getSelfSpeaker();

    boolean getSelfAttendee();

    boolean allMute();

    boolean selfMute();

    boolean isSelfMute();

    boolean isAllMute();

    long getLastLeaveConfReason();

    boolean isAutoMonitor();
}
