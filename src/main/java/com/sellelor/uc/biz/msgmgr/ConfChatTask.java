/*
 * Background task that loads the discussion linked to a conference, builds a ChatSession for it,
 * and then opens the chat room on the UI thread. doInBackground replaces the response body,
 * changing it from the Discussion to the ChatSession that onPostExecute reads. On failure the
 * error code and discussion id are logged and nothing opens.
 */
package com.sellelor.uc.biz.msgmgr;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.imlib.thrift.JID;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.activity.conf.ConferenceSessionListActivity;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.conf.Conference;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.biz.contact.DiscussionManager;

/**
 * Description: 根据会议信息获取会议讨论对象，并创建会议讨论会话显示讨论页面的后台线程
 */
public class ConfChatTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private Context context;
    private Conference conference;
    private boolean noSendMsg;
    private boolean isFromConfList;
    
    public ConfChatTask(Context context, Conference conference, boolean noSendMsg, boolean isFromConfList) {
        this.context = context;
        this.conference = conference;
        this.noSendMsg = noSendMsg;
        this.isFromConfList = isFromConfList;
    }
    
    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        ReturnMessage2 rsp = DiscussionManager.getInstance().loadDiscussion(conference.relateDiscussionId);
        if (rsp.isSuccess()) {
            Discussion discussion = (Discussion) rsp.body;
            // The meeting session key is made from the meeting app id and the event id narrowed to
            // int. The conversation type is read from the stored session for that key and
            // discussion.
            long sessionId = Message.makeKey(Constants.meetingAppId, (int) conference.eventId);
            String sessionTitle = conference.confName;
            
            int conversation = DaoFactory.getSessionInfoDAO().getConversation(sessionId, discussion.discussionId);
            // The chat targets the discussion's JID, and it carries noSendMsg and confId through
            // to startChatRoom.
            ChatSession chatSession = new ChatSession(sessionId, sessionTitle, conversation, new JID(
                    discussion.discussionId, discussion.siteId, 0), noSendMsg);
            chatSession.confId = conference.confId;
            rsp.body = chatSession;
        }
        return rsp;
    }
    
    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (result.isSuccess()) {
            ChatSession session = (ChatSession) result.body;
            // A task started from the conference session list always counts as coming from the
            // list, whatever the constructor flag said, so startChatRoom presets the input text.
            if (this.context instanceof ConferenceSessionListActivity) {
                this.isFromConfList = true;
            }
            ChatSessionHelper.startChatRoom(this.context, session.sessionId, session.title, session.conversationType,
                    session.toJid, session.noSendMsg, session.confId, isFromConfList);
        } else {
            LogUtil.error("ConfChatTask", "onPostExecute->invalid result code %d when get discussion(id = %d) info",
                    result.errorCode, conference.relateDiscussionId);
        }
        // Clearing the references after use stops the finished task from holding the Activity or
        // the conference.
        this.conference = null;
        this.context = null;
        super.onPostExecute(result);
    }
    
}
