package com.sellelor.sdk.control.ptz.filter;

import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserInfo;
import com.FenteFen.QSShareDefinition.ShareRemoteController.CConfUserPreviewInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Picks the shared pictures (video 1, desktop 2, media 5) the box could show but does not: any
 * sharer's while sharing is allowed and the room is not monitored, else only the local user's, the
 * main speaker's and the master's.
 */
public class UserFilter {
    private static final UserFilter INSTANCE = new UserFilter();

    public static UserFilter getInstance() {
        return INSTANCE;
    }

    public ArrayList<CConfUserPreviewInfo> getUnShowUser(List<Map.Entry<Long, CConfUserInfo>> attendees, CConfUserInfo localUser,
                                                         boolean allowShareVideo, boolean isConferenceRoomMonitor,
                                                         ArrayList<CConfUserPreviewInfo> shown) {
        ArrayList<CConfUserPreviewInfo> list = new ArrayList<>();
        if (localUser == null) {
            return list;
        }
        for (Map.Entry<Long, CConfUserInfo> entry : attendees) {
            CConfUserInfo user = entry.getValue();
            if (user == null || !(allowShareVideo && !isConferenceRoomMonitor || user.getUserID() == localUser.getUserID()
                    || user.isRoleMainSpeaker() || user.isRoleMaster())) {
                continue;
            }
            boolean[] shares = {user.isVideoShare(), user.isDesktopShare(), user.isMediaShare()};
            long[] types = {1L, 2L, 5L};
            for (int i = 0; i < types.length; i++) {
                CConfUserPreviewInfo info = new CConfUserPreviewInfo(user.getUserID(), types[i]);
                if (shares[i] && !shown.contains(info)) {
                    list.add(info);
                }
            }
        }
        return list;
    }
}
