/*
 * Receives a loaded object for one session row, copies its title and avatar into the SessionInfo,
 * and refreshes the row's title view if the view holder still shows that session. onFinish picks a
 * bind method by runtime type: Contacter, Discussion, Conference or AppInfo. Anything else,
 * including null, is only logged. The session id comparison matters because list rows are reused,
 * so a late result for one session must not overwrite a row that now shows another.
 */
package com.sellelor.uc.activity.msgmgr;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.OnFinishListener;
import com.sellelor.uc.adapter.SessionListAdapter;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.data.AppInfo;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.AvatarUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.msgmgr.SessionInfo;

/**
 * 客户端消息模块，当联系人信息加载完成时的回调监听
 * 
 */
public class SessionLoadListener<T> implements OnFinishListener<T> {
    private SessionInfo sessionInfo;
    
    private SessionListAdapter.ViewHolder viewHolder;
    
    /**
     * The SessionInfo is updated even when the view holder has moved on to another session by the
     * time the load finishes.
     */
    public SessionLoadListener(SessionListAdapter.ViewHolder viewHolder, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        this.viewHolder = viewHolder;
    }
    
    @Override
    public void onFinish(T t) {
        if (t instanceof Contacter) {
            Contacter contacter = (Contacter) t;
            bindContacter(contacter);
        } else if (t instanceof Discussion) {
            Discussion discussion = (Discussion) t;
            bindDiscussion(discussion);
        } else if (t instanceof Conference) {
            Conference conference = (Conference) t;
            bindConference(conference);
        } else if (t instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) t;
            bindAppInfo(appInfo);
        } else {
            LogUtil.d("SessionLoadListener", "onFinish->invalid result type: %s", t);
        }
    }
    
    private void bindContacter(Contacter contacter) {
        // A session with the signed-in user gets the fixed R.string.you title instead of the
        // contact's real name.
        if (SessionManager2.getInstance().getUserId() == contacter.userId) {
            sessionInfo.sessionTitle = MyApplication.getAppContext().getString(R.string.you);
        } else {
            sessionInfo.sessionTitle = contacter.realName;
        }
        sessionInfo.avatarUri = contacter.avatarUrl;
        if (sessionInfo.getSessionId() == viewHolder.sessionId) {
            viewHolder.titleText.setText(sessionInfo.sessionTitle);
        }
    }
    
    private void bindAppInfo(AppInfo appInfo) {
        // 论坛应用使用固定标题
        if (appInfo.appId == 10488557) {
            sessionInfo.sessionTitle = MyApplication.getAppContext().getString(R.string.uc_session_bbs_title);
        } else {
            sessionInfo.sessionTitle = appInfo.name;
        }
        sessionInfo.avatarUri = appInfo.logoUrl;
        if (sessionInfo.getSessionId() == viewHolder.sessionId) {
            // Status "0" puts the app_close_msg text in front of the title and greys only that
            // prefix. For example, a 4-character prefix and a 6-character title make a
            // 10-character string in which indices 0 to 3 are grey and 4 to 9 keep the default
            // colour.
            if ("0".equals(appInfo.status)) {
                String closeTips = MyApplication.getAppContext().getText(R.string.app_close_msg) + sessionInfo.getTitleOrResolve();
                int tipsLen = MyApplication.getAppContext().getText(R.string.app_close_msg).length();
                SpannableStringBuilder spannable = new SpannableStringBuilder(closeTips);
                spannable.clearSpans();
                spannable.setSpan(new ForegroundColorSpan(Color.GRAY), 0, tipsLen, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.titleText.setText(spannable);
            } else {
                viewHolder.titleText.setText(sessionInfo.sessionTitle);
            }
        }
    }
    
    private void bindDiscussion(Discussion discussion) {
        sessionInfo.sessionTitle = discussion.name;
        sessionInfo.avatarUri = discussion.avatarUrl;
        // This bind method also tolerates a holder whose title view is null.
        if (sessionInfo.getSessionId() == viewHolder.sessionId && viewHolder.titleText != null) {
            viewHolder.titleText.setText(sessionInfo.sessionTitle);
        }
    }
    
    private void bindConference(Conference conference) {
        if (conference == null) {
            return;
        }
        
        sessionInfo.sessionTitle = conference.confName;
        sessionInfo.avatarUri = AvatarUtil.buildConferenceAvatarKey(conference);
        // 避免item复用时，旧任务设置新任务的View
        if (viewHolder.sessionId == sessionInfo.getSessionId()
            && (viewHolder.titleText.getTag() == sessionInfo || viewHolder.titleText.getTag() == null)) {
            // Besides matching the session id, the title's tag must be this SessionInfo or unset;
            // only then are both the title and the conference avatar views updated.
            viewHolder.titleText.setText(sessionInfo.sessionTitle);
            AvatarUtil.setSessionAvatar(sessionInfo, sessionInfo.avatarUri, viewHolder.confMsgLogoArea, viewHolder.confAvatar, viewHolder.groupAvatar,
                viewHolder.confPhoneAvatar, viewHolder.confStartDateText, viewHolder.titleText);
        }
    }
}
