/*
 * Takes a conference lookup result for one session-list row and copies the conference name and an
 * avatar key derived from it into that row's SessionInfo. It then repaints the row only if the
 * ViewHolder still shows that session and the title's tag is this SessionInfo or unset. The
 * refresh flag picks between a refresh path that takes the hash URL and a set path that also takes
 * the phone avatar view.
 */
package com.sellelor.uc.activity.msgmgr;

import com.sellelor.uc.activity.ResultListener;
import com.sellelor.uc.adapter.SessionListAdapter.ViewHolder;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

/**
 * 会议会话返回结果处理类<br>
 * 
 */
public class ConferenceSessionCallback<T> implements ResultListener<T> {
    private SessionInfo sessionInfo; // 当前会话
    private ViewHolder viewHolder; // 当前viewHolder

    public ConferenceSessionCallback(ViewHolder viewHolder, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onDataReturned(T data, boolean isNeedRefresh, String hashUrl) {
        // The cast assumes T is Conference; any other result type throws ClassCastException here.
        updateSessionInfo((Conference) data, isNeedRefresh, hashUrl);
    }

    private void updateSessionInfo(Conference conf, boolean isRefresh, String hashUrl) {
        if (conf == null) {
            return;
        }
        sessionInfo.sessionTitle = conf.confName;
        sessionInfo.avatarUri = AvatarUtil.buildConferenceAvatarKey(conf);
        // ViewHolders are recycled, so a different sessionId means the row now shows another
        // session; the model is still updated above so a later bind sees the new title and avatar.
        if (viewHolder.sessionId != sessionInfo.getSessionId()) {
            return;
        }

        if (viewHolder.titleText.getTag() == sessionInfo || viewHolder.titleText.getTag() == null) {
            viewHolder.titleText.setText(sessionInfo.sessionTitle);

            if (isRefresh) {
                AvatarUtil.refreshConfAvatar(sessionInfo,
                                sessionInfo.avatarUri,
                                viewHolder.confMsgLogoArea,
                                viewHolder.confAvatar,
                                viewHolder.groupAvatar,
                                viewHolder.confStartDateText,
                                viewHolder.titleText,
                                hashUrl);
            } else {
                AvatarUtil.setConfAvatar(sessionInfo,
                                sessionInfo.avatarUri,
                                viewHolder.confMsgLogoArea,
                                viewHolder.confAvatar,
                                viewHolder.groupAvatar,
                                viewHolder.confPhoneAvatar,
                                viewHolder.confStartDateText,
                                viewHolder.titleText);
            }
        }
    }

}
