/*
 * Contract between the participant list view and its presenter. The view receives the box's
 * notices: user updates, preview info results and syncs, room info, and sync and monitor tips. The
 * presenter offers queries of the conference, the rules for what the local user may do to a
 * participant, and commands. The commands return whether they could be sent.
 */
package com.sellelor.sdk.control.ptz.participantlist;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CBoxPreviewInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfRoomInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserPreviewInfo;
import com.sellelor.sdk.control.core.base.BoxViewPresenter;
import com.sellelor.sdk.control.core.base.IPresenter;

import java.util.ArrayList;

/**
 * The participant list (view) and its presenter: who is in the conference, who the box shows, and
 * the actions on them.
 */
public interface ParticipantListContract {
    interface View extends BoxViewPresenter.View {
        void setPresenter(Presenter presenter);

        void switchGroupShow();

        void showPreviewInfo();

        void userInfoUpdate(CConfUserInfo message);

        /**
         * Gets the result code of an adjust command, not the preview info itself.
         */
        void adjustBoxPreviewInfoNotify(long msg);

        void boxPreviewInfoNotify(CBoxPreviewInfo msg);

        void conferenceRoomInfo(CConfRoomInfo confRoomInfo);

        void confSyncTips(CConfRoomInfo roomInfo);

        void confMonitorTips(CConfRoomInfo roomInfo);
    }

    interface Presenter extends IPresenter {
        /**
         * Expected to return the box's preview info, and the view reads the current state through
         * it.
         */
        CBoxPreviewInfo previewInfo();

        CConfUserPreviewInfo getPreviewInfo(long userId);

        boolean adjustBoxPreviewInfo(CBoxPreviewInfo previewInfo);

        ArrayList<Long> getFirstGroupList();

        Character[] getGroupList();

        /**
         * The character code of a text's first character, used as the id of a name group; 0 for
         * empty text.
         */
        long stringToAscii(String text);

        void sortUnShowList(ArrayList<CConfUserPreviewInfo> list);

        void sortOtherAttendeeList(ArrayList<CConfUserPreviewInfo> list);

        /**
         * True for the local user's own id, or for another client of the local user.
         */
        boolean isSelfMultiClient(long userId);

        boolean isShowAllAttendee();

        boolean isLargeMeeting();

        boolean isAllowShareVideo();

        boolean isConferenceRoomMonitor();

        boolean isConferenceRoomMute();

        boolean isConferenceRoomSync();

        boolean startConfSync();

        boolean stopConfSync();

        CConfRoomInfo getConfRoomInfo();

        long getUserCount();

        boolean canAdjustDisplayLayout();

        boolean canAdjustDisplayMode();

        /**
         * True when any one of the kick out, mute or speaker actions is allowed for the user.
         */
        boolean canOperateMore(long userId);

        boolean canKickoutUser(long userId);

        boolean canMuteAlone(long userId);

        boolean canSetSpeaker(long userId);

        boolean muteAudio(long userId);

        boolean unMuteAudio(long userId);

        boolean muteAllAudio();

        boolean unMuteAllAudio();

        boolean kickOut(long userId);

        boolean setUserSpeaker(long userId);
    }
}
