/*
 * Tracks messages awaiting an acknowledgement, sends chat messages or reports them as failed, and
 * builds several group and discussion control messages. waitingForAck and waitingTimeouts map a
 * local key to a Runnable, and every access to them holds the MessageSender class lock, either
 * through a synchronized static method or through the synchronized block inside the ack task.
 * deliverMessage registers a wait with startWaitingForAck before saving the message. Later,
 * stopWaitingForAck re-posts the task through TimerUtil so that it notifies the chat session's
 * JobHandler, while cancelWaitingForAck and removePendingMsg drop it without notifying. The
 * isAllowed overloads build a chat message for a contact or a discussion and return the result of
 * sending it.
 */
package com.sellelor.uc.biz.msgmgr;

import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.thrift.APIImageContent;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.ChatMessageType;
import com.sellelor.imlib.thrift.ClusterMessageId;
import com.sellelor.imlib.thrift.DiscussionClose;
import com.sellelor.imlib.thrift.GroupMemberDelContent;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.GroupRemindContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.SystemMessageId;
import com.sellelor.imlib.thrift.SystemProtoMessageType;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.base.common.Constants;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.JobHandler;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.contact.Contacter;
import com.sellelor.uc.biz.contact.Discussion;
import com.sellelor.uc.message.builder.MessageBuilderUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSender
{

    /**
     * Keyed by message local key, with at most one task per key, because startWaitingForAck
     * ignores a key that is already present.
     */
    private static Map<Long, Runnable> waitingForAck = new HashMap<Long, Runnable>(10);

    private static Map<Long, Runnable> waitingTimeouts = new HashMap<Long, Runnable>(10);

    public synchronized static boolean isWaitingForAck(long localKey)
    {
        return waitingForAck.containsKey(localKey);
    }

    /**
     * handlerKey is the key JobHandlerManager uses to find the handler when the task runs;
     * deliverMessage passes the chat session id. The task is only stored in the map here, not
     * scheduled.
     */
    public static synchronized void startWaitingForAck(final long localKey, final long handlerKey)
    {
        if (waitingForAck.containsKey(localKey))
        {
            LogUtil.warn("MessageSender", "startWaitingForAck->localKey = %d is already waitingFor", localKey);
            return;
        }

        Runnable task = new Runnable()
        {
            @Override
            public void run()
            {
                LogUtil.debug("MessageSender", "waitingForAck->msgKey:%s", localKey);
                synchronized (MessageSender.class)
                {
                    // The identity check removes the entry only while it still holds this task. A
                    // run after stopWaitingForAck or cancelWaitingForAck, which already removed
                    // it, leaves any later entry for the same key untouched.
                    if (waitingForAck.get(localKey) == this)
                    {
                        waitingForAck.remove(localKey);
                    }
                }

                // The handler is looked up when the task runs rather than when the wait starts, so
                // whichever handler is registered at that moment is notified; a null result is
                // only logged.
                JobHandler msgHandler = JobHandlerManager.getInstance().getHandler(handlerKey);
                if (null != msgHandler)
                {
                    // Sends code 4 with the local key as the message object; deliverMessage sends
                    // the same code when the network is down.
                    msgHandler.obtainMessage(4, localKey).sendToTarget();
                }
                else
                {
                	LogUtil.info("MessageSender", "waitingForAck->message handler is null");
                }
            }
        };

        waitingForAck.put(localKey, task);

    }

    public static synchronized void stopWaitingForAck(long localKey)
    {
        Runnable task = waitingForAck.remove(localKey);
        if (task != null)
        {
            // cancel2 comes before post2, so an earlier posting of the same task is withdrawn
            // before it is posted again. When the task runs, its entry is already gone, so it only
            // notifies the handler.
            TimerUtil.cancel2(task);
            TimerUtil.post2(task);
        }
    }

    public static synchronized void stopWaitingTimeout(long localKey)
    {
        Runnable task = waitingTimeouts.remove(localKey);
        if (task != null)
        {
            // Applies the same cancel-then-post sequence as stopWaitingForAck, but to the timeout
            // map.
            TimerUtil.cancel2(task);
            TimerUtil.post2(task);
        }
    }

    public static synchronized void cancelWaitingForAck(long localKey)
    {
        // Unlike stopWaitingForAck, the removed task is only cancelled and never posted, so no
        // message reaches the handler.
        Runnable task = waitingForAck.remove(localKey);
        if (task != null)
        {
            TimerUtil.cancel2(task);
        }
    }

    /**
     * Drops a message from the pending ones: its ack wait and its timeout are cancelled without
     * notifying the handler.
     */
    public static synchronized void removePendingMsg(long localKey)
    {
        // This nested synchronized call cannot deadlock, because Java monitors are reentrant and
        // both methods lock MessageSender.class.
        cancelWaitingForAck(localKey);
        Runnable timeout = waitingTimeouts.remove(localKey);
        if (timeout != null)
        {
            TimerUtil.cancel2(timeout);
        }
    }

    public static void deliverMessage(final Message msg)
    {
        // if network is not available, then invoke msg failed processing 
        if (!NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext()))
        {
            LogUtil.debug("MessageSender", "deliverMessage->deliver failed, network unavilable");
            // The toast is posted through TimerUtil with a delay argument of 100 rather than shown
            // directly. The failure is reported at once to the handler keyed by the message's chat
            // session id.
            TimerUtil.postTask(new Runnable()
            {

                @Override
                public void run()
                {
                    DialogUtil2.showToastInContext(MyApplication.getAppContext()
                            .getString(R.string.common_nonetwork_msg2), MyApplication.getAppContext(), false);
                }

            }, 100);
            JobHandler msgHandler = JobHandlerManager.getInstance().getHandler(msg.computeChatSessionId());
            if (null != msgHandler)
            {
                msgHandler.obtainMessage(4, msg.getLocalKey()).sendToTarget();
            }
            else
            {
            	LogUtil.info("MessageSender", "deliverMessage->notify ui failed, message handler is null");
            }
            // Returning here skips both the ack wait and saveMsg, so this method never stores a
            // message while the network is unavailable.
            return;
        }

        // The wait is registered first, so isWaitingForAck(localKey) already returns true while
        // saveMsg runs; the chat session id doubles as the handler key for the later notification.
        startWaitingForAck(msg.getLocalKey(), msg.computeChatSessionId());
        SessionMgr.getInstance().saveMsg(msg);
    }

    public static Message buildGroupMemberDelMessage(int uid, int groupId, int convType)
    {
        Message msg = new Message();
        msg.version = 0x0100;
        msg.appId = (short) AppId.AppChat.getValue();
        msg.pri = MessageBuilderUtil.packBits(new boolean[] { true, false, false, false, true});

        // Discussions use GroupMessageId values, while group and cloud-file chats use
        // ClusterMessageId; any other convType is logged and built as a discussion message.
        if (convType == Constants.discussionChatMsgType)
        {
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            msg.protocolId = (short) GroupMessageId.DisMemberDel.getValue();
        }
        else if (convType == Constants.groupChatMsgType)
        {
            msg.protocolType = (byte) ChatMessageType.GroupChat.getValue();
            msg.protocolId = (short) ClusterMessageId.DisMemberDel.getValue();
        }
        else if (convType == Constants.cloudFileChatMsgType)
        {
            msg.protocolType = (byte) ChatMessageType.CloudFileChat.getValue();
            msg.protocolId = (short) ClusterMessageId.DisMemberDel.getValue();
        }
        else
        {
            LogUtil.warn("MessageSender", "buildGroupMemberDelMessage->invalid convType: %d", convType);
            msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
            msg.protocolId = (short) GroupMessageId.DisMemberDel.getValue();
        }
        // seq and timestamp come from two separate clock reads, so they can differ by a
        // millisecond.
        msg.seq = System.currentTimeMillis();
        msg.conversation = 1;
        msg.timestamp = System.currentTimeMillis();
        msg.state = 3;
        // Both JIDs take the current user's type from SessionManager2; the sender carries uid and
        // the target carries groupId.
        msg.from = new JID(uid, SessionManager2.getInstance().getUserType(), 0);
        msg.to = new JID(groupId, SessionManager2.getInstance().getUserType(), 0);
        msg.id = DateUtil2.generateRequestId();
        msg.content = new GroupMemberDelContent(uid, groupId, uid);
        msg.contentFieldId = UcMessageBody._Fields.GROUP_DEL.getThriftFieldId();
        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
        return msg;
    }

    public static Message buildDiscussionCloseMessage(int uid, int discussionId, int convType)
    {
        Message msg = new Message();
        msg.version = 0x0100;
        msg.appId = (short) AppId.AppChat.getValue();
        msg.pri = MessageBuilderUtil.packBits(new boolean[] { true, false, false, false, true });

        // The protocol type is always DiscussionChat, whatever convType is passed.
        msg.protocolType = (byte) ChatMessageType.DiscussionChat.getValue();
        msg.protocolId = (short) GroupMessageId.DiscussionClose.getValue();
        msg.seq = System.currentTimeMillis();
        msg.conversation = 1;
        msg.timestamp = System.currentTimeMillis();
        msg.state = 3;
        msg.from = new JID(uid, SessionManager2.getInstance().getUserType(), 0);
        msg.to = new JID(discussionId, SessionManager2.getInstance().getUserType(), 0);
        msg.id = DateUtil2.generateRequestId();
        msg.content = new DiscussionClose(uid);
        msg.contentFieldId = UcMessageBody._Fields.GROUP_CLOSE.getThriftFieldId();
        msg.controlPri = MessageBuilderUtil.packControlPri(true, true, true, true);
        msg.channelPri = MessageBuilderUtil.packChannelPri(true, false, false, false, false);
        return msg;
    }

    public static boolean hasLocalMediaUrl(MediaContent mediaContent)
    {
        if (mediaContent == null)
        {
            return false;
        }
        if (mediaContent.media_down_url == null)
        {
            return false;
        }
        // A value starting with "/" counts as local; e.g. "/storage/a.jpg" returns true, while a
        // value that begins with a scheme such as "https:" returns false.
        return mediaContent.media_down_url.startsWith("/");
    }

    public static boolean hasLocalMediaUrl(APIImageContent imageContent)
    {
        if (imageContent == null)
        {
            return false;
        }

        if (imageContent.mediaId == null)
        {
            return false;
        }
        // Uses the same rule as the MediaContent overload, applied to mediaId.
        return imageContent.mediaId.startsWith("/");
    }

    public static Message buildGroupRemindMessage(int from, List<Integer> groupIdList)
    {
        // A null or empty list throws IllegalArgumentException before any message is built.
        if (groupIdList == null || groupIdList.size() <= 0) { throw new IllegalArgumentException(
                "Invalid param of groupIdList null or empty"); }
        // Only the first id addresses the message; e.g. the list [7, 9] targets group 7, while the
        // content still carries both ids.
        int groupId = groupIdList.get(0);
        GroupRemindContent remindContent = new GroupRemindContent(groupIdList);
        long currTime = System.currentTimeMillis();
        JID emptyJid = MessageUtil.getEmptyJid();
        // The target JID borrows the site id from MessageUtil's empty JID, which is also passed to
        // the constructor on its own.
        JID to = new JID(groupId,emptyJid.siteID,0);
        Message message = new Message((int) (currTime / 1000), (short) 256,
                MessageBuilderUtil.packBits(new boolean[] { true, false, false, false, true }),
                (byte) SystemProtoMessageType.GroupRemind.getValue(), (short) SystemMessageId.DefaultId.getValue(),
                (short) AppId.AppNotify.getValue(), remindContent, currTime, from, emptyJid, to, System.nanoTime(), 3,
                UcMessageBody._Fields.REMIND.getThriftFieldId(), MessageBuilderUtil.packControlPri(true, true, true, true),
                MessageBuilderUtil.packChannelPri(true, false, false, false, false), null);
        LogUtil.info("MessageSender", "buildGroupRemindMessage->groupid = %d, bulid msg: %s", groupId, message);
        return message;
    }
    
    public static boolean isAllowed(Object session, Object groupId)
    {
        // Any session that is neither a Contacter nor a Discussion, null included, yields false.
        boolean result = false;
        if (session instanceof Contacter)
        {
            result = isAllowed((Contacter) session, groupId);
        }
        else if (session instanceof Discussion)
        {
            result = isAllowed((Discussion) session, groupId);
        }
        return result;
    }

    public static boolean isAllowed(Contacter contacter, Object discussionId)
    {
        int userId = SessionManager2.getInstance().getUserId();
        // A contact that is the current user returns true without building or sending anything.
        if (contacter.userId == userId)
        {
            return true;
        }

        Message imMessage = MessageBuilderUtil.buildChatMessage(ChatSession.fromContacter(contacter), discussionId);
        // The builder package's sender is written with its full name because this class has the
        // same simple name, MessageSender. Its send result is returned as is.
        return com.sellelor.uc.message.builder.MessageSender.sendChatMessage(imMessage);
    }

    public static boolean isAllowed(Discussion discussion, Object discussionId)
    {
        Message imMessage = MessageBuilderUtil.buildChatMessage(ChatSession.fromDiscussion(discussion),
                discussionId);
        return com.sellelor.uc.message.builder.MessageSender.sendChatMessage(imMessage);
    }
}
