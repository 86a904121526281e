/*
 * Participant list presenter built on BoxViewPresenter's model. Box notices are forwarded to the
 * view. Queries and commands go to mModel and give false, 0 or null when no model exists. start
 * asks the box for its preview info, and the answer arrives in onQueryBoxPreviewInfoCommandRlt,
 * which tells the view to show it. The permission checks combine whether the local user is master
 * or speaker with the room's sync state and the target's id. Both list sorts use one name
 * comparator.
 */
package com.sellelor.sdk.control.ptz.participantlist;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CRoleTypeSettingJSON;
import com.sellelor.sdk.control.core.base.BoxViewPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Presenter of the participant list: the box's participants and screen layout, and the master's and
 * speaker's actions on them (mute, kick out, speaker, layout, room sync).
 */
public class ParticipantListPresenter extends BoxViewPresenter implements ParticipantListContract.Presenter {
    private final ParticipantListContract.View mView;

    /** Participants in the order of the name initials the model gives, then of their names. */
    private final Comparator<CConfUserPreviewInfo> mByName = new Comparator<CConfUserPreviewInfo>() {
        @Override
        public int compare(CConfUserPreviewInfo a, CConfUserPreviewInfo b) {
            // Compares whole keys as strings, so the initial decides first and the lowercased name
            // breaks ties.
            return key(a).compareTo(key(b));
        }

        private String key(CConfUserPreviewInfo info) {
            CConfUserInfo user = getUserInfo(info.getUserID());
            return user == null ? "\uffff" : user.getUserNameInitial() + String.valueOf(user.getUserName()).toLowerCase();
        }
    };

    public ParticipantListPresenter(ParticipantListContract.View view) {
        super(view);
        mView = view;
        // The presenter registers itself with the view, so the view never needs to build it.
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The base start runs first; the preview query below then uses the same model.
        super.start();
        if (mModel != null) {
            // The query is asynchronous: the view is told to show the info in
            // onQueryBoxPreviewInfoCommandRlt.
            mModel.queryBoxPreviewInfo();
        }
    }

    @Override
    public void onConferenceRoomInfoNotify(CConfRoomInfo clConfRoomInfo) {
        // A null notice is ignored, so the view never receives null room info.
        if (clConfRoomInfo == null) {
            return;
        }
        // Monitor and sync tips show only for the part that changed, and the full room info goes
        // to the view every time.
        if (clConfRoomInfo.isConfMonitorChanged()) {
            mView.confMonitorTips(clConfRoomInfo);
        }
        if (clConfRoomInfo.isConfSyncChanged()) {
            mView.confSyncTips(clConfRoomInfo);
        }
        mView.conferenceRoomInfo(clConfRoomInfo);
    }

    @Override
    public void onConfUserInfoUpdateNotify(CConfUserInfo clConfUserInfo) {
        mView.userInfoUpdate(clConfUserInfo);
    }

    @Override
    public void onChangeToSpeakerNotify(CConfUserInfo clConfUserInfo) {
        mView.userInfoUpdate(clConfUserInfo);
    }

    @Override
    public void onQueryBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {
        // Result code and info are not passed on; the view reads the current state through
        // previewInfo.
        mView.showPreviewInfo();
    }

    @Override
    public void onAdjustBoxPreviewInfoCommandRlt(long lResult, CBoxPreviewInfo clBoxPreviewInfo) {
        // The view gets only the adjust result code.
        mView.adjustBoxPreviewInfoNotify(lResult);
    }

    @Override
    public void onBoxPreviewInfoSyncNotify(CBoxPreviewInfo clBoxPreviewInfo) {
        mView.boxPreviewInfoNotify(clBoxPreviewInfo);
    }

    @Override
    public CBoxPreviewInfo previewInfo() {
        CBoxPreviewInfo info = mModel != null ? mModel.getBoxPreviewInfoRef() : null;
        // When no info exists, a new empty CBoxPreviewInfo is returned instead of null.
        return info != null ? info : new CBoxPreviewInfo();
    }

    @Override
    public CConfUserPreviewInfo getPreviewInfo(long userId) {
        // A linear search that returns the first entry for the user, or null when the box shows
        // none.
        for (CConfUserPreviewInfo info : previewInfo().getPreviewInfoList()) {
            if (info.getUserID() == userId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public boolean adjustBoxPreviewInfo(CBoxPreviewInfo previewInfo) {
        return mModel != null && mModel.adjustBoxPreviewInfo(previewInfo);
    }

    /** The local user, the master and the main speaker, listed before the name groups. */
    @Override
    public ArrayList<Long> getFirstGroupList() {
        ArrayList<Long> list = new ArrayList<>();
        if (mModel != null) {
            // The order is self, then master, then speaker. Ids of 0 or less are skipped and
            // repeats dropped: self 7, master 7, speaker 9 give [7, 9].
            for (long id : new long[]{mModel.getSelfUserID(), mModel.getMasterUserID(), mModel.getSpeakerUserID()}) {
                if (id > 0 && !list.contains(id)) {
                    list.add(id);
                }
            }
        }
        return list;
    }

    @Override
    public Character[] getGroupList() {
        return mModel != null ? mModel.getConferenceUserGroupIndex() : null;
    }

    /** The character code of the text's first character: the id of its name group. */
    @Override
    public long stringToAscii(String text) {
        // "Bob" gives 66; null or empty text gives 0.
        return text == null || text.isEmpty() ? 0 : text.charAt(0);
    }

    @Override
    public void sortUnShowList(ArrayList<CConfUserPreviewInfo> list) {
        // Sorts the caller's list in place.
        Collections.sort(list, mByName);
    }

    @Override
    public void sortOtherAttendeeList(ArrayList<CConfUserPreviewInfo> list) {
        Collections.sort(list, mByName);
    }

    @Override
    public boolean isSelfMultiClient(long userId) {
        CConfUserInfo self = getUserInfo(getLocalUserID());
        // The own id is always true. Otherwise the local user's isMultiClient decides, and the
        // result is false when the local user's info is missing.
        return userId == getLocalUserID() || (self != null && self.isMultiClient(getUserInfo(userId)));
    }

    /** A large meeting lists all participants to its master and speaker only. */
    @Override
    public boolean isShowAllAttendee() {
        // A meeting that is not large lists everyone to everyone.
        return !isLargeMeeting() || getSelfMaster() || getSelfSpeaker();
    }

    @Override
    public boolean isLargeMeeting() {
        return mModel != null && mModel.isLargeMeeting();
    }

    @Override
    public boolean isAllowShareVideo() {
        return mModel != null && mModel.isAllowShareVideo();
    }

    @Override
    public boolean isConferenceRoomMonitor() {
        return mModel != null && mModel.isConferenceRoomMonitor();
    }

    @Override
    public boolean isConferenceRoomMute() {
        return mModel != null && mModel.isConferenceRoomMute();
    }

    @Override
    public boolean isConferenceRoomSync() {
        return mModel != null && mModel.isConferenceRoomSync();
    }

    @Override
    public boolean startConfSync() {
        return mModel != null && mModel.startConfSync();
    }

    @Override
    public boolean stopConfSync() {
        return mModel != null && mModel.stopConfSync();
    }

    @Override
    public CConfRoomInfo getConfRoomInfo() {
        return mModel != null ? mModel.getConfRoomInfo() : null;
    }

    @Override
    public long getUserCount() {
        return mModel != null ? mModel.getUserCount() : 0;
    }

    /** While the room's screens are in sync only the master and the speaker change what the box shows. */
    @Override
    public boolean canAdjustDisplayLayout() {
        // Without sync anyone may change the layout.
        return !isConferenceRoomSync() || getSelfMaster() || getSelfSpeaker();
    }

    @Override
    public boolean canAdjustDisplayMode() {
        // The display mode follows the same rule as the layout.
        return canAdjustDisplayLayout();
    }

    @Override
    public boolean canOperateMore(long userId) {
        return canKickoutUser(userId) || canMuteAlone(userId) || canSetSpeaker(userId);
    }

    @Override
    public boolean canKickoutUser(long userId) {
        // Only the master may kick out, and never themselves.
        return getSelfMaster() && userId != getLocalUserID();
    }

    @Override
    public boolean canMuteAlone(long userId) {
        // The master or the speaker may mute another participant alone, but not themselves.
        return (getSelfMaster() || getSelfSpeaker()) && userId != getLocalUserID();
    }

    @Override
    public boolean canSetSpeaker(long userId) {
        CConfUserInfo user = getUserInfo(userId);
        // The master may make any known user the main speaker, themselves included, unless that
        // user already is one.
        return getSelfMaster() && user != null && !user.isRoleMainSpeaker();
    }

    @Override
    public boolean muteAudio(long userId) {
        return mModel != null && mModel.muteAudio(userId);
    }

    @Override
    public boolean unMuteAudio(long userId) {
        return mModel != null && mModel.unMuteAudio(userId);
    }

    @Override
    public boolean muteAllAudio() {
        return mModel != null && mModel.muteAllAudio();
    }

    @Override
    public boolean unMuteAllAudio() {
        return mModel != null && mModel.unMuteAllAudio();
    }

    @Override
    public boolean kickOut(long userId) {
        return mModel != null && mModel.kickoutConfUser(userId);
    }

    @Override
    public boolean setUserSpeaker(long userId) {
        // Sends a role setting that makes the user the main speaker.
        return mModel != null && mModel.setRoleType(new CRoleTypeSettingJSON(userId, CConfUserInfo.ROLE_MAIN_SPEAKER));
    }
}
