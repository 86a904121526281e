/*
 * Handles a scheduled reminder broadcast for a discussion group. It reads the group id and the
 * target user id from the intent's data URI, and drops the reminder unless the current user has
 * joined that group and is the intended user. It then builds a group remind message on a worker
 * thread and hands it to the session manager as a pushed message.
 */
package com.sellelor.uc.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;

import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageSender;
import com.sellelor.uc.biz.msgmgr.SessionMgr;

import java.util.ArrayList;
import java.util.List;

public class AlarmAlertReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtil.info("AlarmAlertReceiver", "onReceive->action = %s",intent.getAction());
        if ("com.sellelor.uc.action.remind".equalsIgnoreCase(intent.getAction()))
        {
            int userId = SessionManager2.getInstance().getUserId();
            final int groupId = (int)ContentUris.parseId(intent.getData());
            if (!DaoFactory.getDiscussionDAO().queryDiscussionJoinState(groupId))
            {
                LogUtil.warn("AlarmAlertReceiver", "current login user not in the group(id = %s) ! ", groupId);
                return;
            }

            String dataString = intent.getDataString();
            int indexS = dataString.lastIndexOf("/");
            // The user id sits between the fixed prefix and the last slash, so the same example
            // URI yields "1001".
            String uIdS = dataString.substring(dataString.lastIndexOf("gnet://com.sellelor.uc/remind/") + "gnet://com.sellelor.uc/remind/".length(), indexS);
            if (userId != Integer.valueOf(uIdS))
            {
                LogUtil.warn("AlarmAlertReceiver", "the notify from (%s) isn't belong to current login user", uIdS);
                return;
            }

            // The database query and the message dispatch run on the thread pool instead of in the
            // receiver callback.
            ThreadPools.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    sendRemindMessage(groupId);
                }
            });

        }
    }

    private void sendRemindMessage(int groupId)
    {
        int type = Constants.discussionChatMsgType;
        // The group's latest message is looked up by a session key built from the discussion chat
        // type and the group id.
        long messageId = Message.makeKey(type, groupId);
        ReturnMessage2 returnMessage2 = DaoFactory.getMessageDAO().queryLatestMsgBySession(messageId);
        // This stays 0 when no earlier message exists, and the remind message is then built
        // without a conversation id.
        int sessionId = 0 ;
        if (returnMessage2.isSuccess())
        {
            sessionId = ((Message)returnMessage2.body).conversation;
        }
        List<Integer> remindList = new ArrayList<>(1);
        remindList.add(groupId);
        Message message = MessageSender.buildGroupRemindMessage(sessionId,remindList);
        SessionMgr.getInstance().processPushMsg(message);
    }
}
