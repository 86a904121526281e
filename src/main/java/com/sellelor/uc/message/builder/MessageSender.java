/*
 * Serialises chat and acknowledgement messages, sends them through ImFacade, and handles the
 * server's send ack on a pool thread. sendChatMessage and sendAckMessage each turn a Message into
 * a Thrift head and body, serialise them and pass the bytes to sendBytes under the message id. The
 * ack listener acts only while com.sellelor.uc.biz.msgmgr.MessageSender is still waiting for that
 * user-and-message key. A success clears the wait and feeds a locally built sent-ack through
 * MessageDispatcher. Error codes lead to a login refresh, a conversation correction that resends
 * the message, or quit/end handling that updates discussion data, broadcasts the change and shows
 * a toast.
 */
package com.sellelor.uc.message.builder;

import android.content.Context;

import com.sellelor.imlib.mgr.listener.MessageAckListener;
import com.sellelor.imlib.msg.MessageUtil;
import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftDeserializer;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.base.util.TimerUtil;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.settings.LoginManager;
import com.sellelor.uc.message.handler.MessageDispatcher;

public class MessageSender {
    private static final String TAG = "MessageSender";

    /**
     * Null arguments are logged and dropped. Messages whose sender userID equals the current
     * user's id get no ack from this method; only userID is compared, not siteID.
     */
    public static void sendAckMessage(Message originalMsg, AckMessageID ackType) {
        if (originalMsg == null || ackType == null) {
            LogUtil.error(TAG, "sendAckMessage->error param: originalMsg = %s, ackType = %s", originalMsg, ackType);
            return;
        }

        if (originalMsg.from.userID == SessionManager2.getInstance().getUserId()) {
            LogUtil.warn(TAG, "sendAckMessage->original msg from current user");
            return;
        }

        // Body and head are built with the same ackType, so the head's protocol id names the field
        // that the body fills.
        UcMessageBody body = MessageBuilderUtil.buildAckBody(originalMsg, ackType);
        UcMessageHead head = MessageBuilderUtil.buildAckHead(originalMsg, ackType);

        // A null packet means serialisation failed, and nothing is sent.
        byte[] packet = ThriftSerializer.serializeMessage(head, body);
        if (packet != null) {
            sendBytes(originalMsg.id, packet);
            LogUtil.info(TAG, "sendAckMessage->head = %s, body = %s", head.toString(), body.toString());
        } else {
            LogUtil.error(TAG, "sendAckMessage->serialize failure");
        }
    }

    //Add message need listen send result
    public static boolean sendChatMessage(Message msg) {
        // Returns false only for a null message; once msg is non-null it returns true whether or
        // not serialisation produced bytes.
        if (msg == null) {
            LogUtil.warn(TAG, "sendChatMessage->param of msg is null");
            return false;
        }

        // The head comes from ThriftSerializer.toHead and the body from MessageParser.buildBody,
        // which reads the content and contentFieldId set by the builders.
        UcMessageHead head = ThriftSerializer.toHead(msg);
        UcMessageBody body = MessageParser.buildBody(msg);

        byte[] data = ThriftSerializer.serializeMessage(head, body);
        if (data != null) {
            LogUtil.info(TAG, "sendChatMessage->head = %s", msg);
            sendBytes(msg.id, data);
        } else {
            LogUtil.warn(TAG, "sendChatMessage->serialize failure, msg = %s", msg.toString());
        }
        return true;
    }

    /**
     * userId is read when sending, not when the ack arrives, so the key is built from the user who
     * sent the message.
     */
    private static void sendBytes(final int msgId, byte[] data) {
        final int userId = SessionManager2.getInstance().getUserId();
        ImFacade.sendMessage(msgId, data, new MessageAckListener() {
            @Override
            public void onMessageAck(final MessageAck ack) {
                // Ack handling leaves the listener callback and runs on ThreadPools, so the DAO
                // work, resends and broadcasts below happen on that pool.
                ThreadPools.execute(new Runnable() {
                    @Override
                    public void run() {
                        // key: current user id in the high 32 bits, message id in the low bits
                        long key = (long) userId << 32 | ack.msgId;
                        // Acks whose key is not in the waiting set are ignored entirely.
                        if (com.sellelor.uc.biz.msgmgr.MessageSender.isWaitingForAck(key)) {
                            if (ack.code == 0) {
                                // A successful ack that MessageUtil.isAckable rejects returns
                                // early and leaves the wait in place.
                                if (!MessageUtil.isAckable(ack)) {
                                    return;
                                }

                                // The timeout is stopped and the wait cancelled before the local
                                // sent-ack is dispatched.
                                com.sellelor.uc.biz.msgmgr.MessageSender.stopWaitingTimeout(key);
                                com.sellelor.uc.biz.msgmgr.MessageSender.cancelWaitingForAck(key);

                                // A sent-ack is built from the MessageAck, deserialised into a
                                // Message and passed to processPushMessage, the same entry point
                                // incoming messages use.
                                UcMessageBody body = MessageBuilderUtil.buildAckBody(ack, AckMessageID.AckSent);
                                UcMessageHead head = MessageBuilderUtil.buildAckHead(ack, AckMessageID.AckSent);
                                Message message = MessageDispatcher
                                        .toMessage(ThriftDeserializer.fromHeadAndBody(head, body));
                                MessageDispatcher.processPushMessage(message);
                            } else if (ack.code == 10101) {
                                // 登录凭证过期，重新刷新一次
                                LoginManager.getInstance().refreshInBackground();
                            } else if (ack.code == 10240) {
                                // 会话错误，会话信息错误，需要进行会话信息修正
                                correctConversation(ack.msgId, ack.conversation);
                            } else if (ack.code == 10450) {
                                // 已退出组，需要更改本地群状态信息
                                LogUtil.warn(TAG, "processSendAck->group already quit, send ack: %s", ack);
                                processGroupQuit(ack);
                                // The quit, end, -1 and fallback branches stop waiting for the ack
                                // after their handling; the 10101 and 10240 branches leave the
                                // wait as it is.
                                com.sellelor.uc.biz.msgmgr.MessageSender.stopWaitingForAck(key);
                            } else if (ack.code == 10243) {
                                // 会话已结束
                                LogUtil.warn(TAG, "processSendAck->group already end, send ack: %s", ack);
                                processGroupEnd(ack);
                                com.sellelor.uc.biz.msgmgr.MessageSender.stopWaitingForAck(key);
                            } else if (ack.code == -1) {
                                com.sellelor.uc.biz.msgmgr.MessageSender.stopWaitingForAck(key);
                            } else {
                                //公共错误处理
                                com.sellelor.uc.biz.msgmgr.MessageSender.stopWaitingForAck(key);
                            }

                        }
                    }
                });
            }
        });
    }

    // 会话信息修正
    public static void correctConversation(int msgId, int conversationType) {
        //最定位到消息
        ReturnMessage2 returnMessage = DaoFactory.getMessageDAO().queryTempMsgByMsgId(msgId);
        // Only a successful temp-message lookup leads to correction; otherwise the error code, id
        // and conversation are logged.
        if (returnMessage.isSuccess()) {
            Message message = (Message) returnMessage.body;
            // The conversation is replaced in memory, the message is resent through this class's
            // sendChatMessage under the same id, and then the stored temp message is updated.
            message.conversation = conversationType;

            // resend msg
            MessageSender.sendChatMessage(message);

            // update msg
            DaoFactory.getMessageDAO().setTempMsgConversation(msgId, conversationType);
            // Session info is updated and the refresh broadcast sent only when
            // computeChatSessionId returns a positive id.
            long peerId = message.computeChatSessionId();
            if (peerId > 0) {
                DaoFactory.getSessionInfoDAO().updateSessionConversation(peerId, conversationType);
                // send broadcast
                BroadcastUtil2.sendRefreshConversationBroadcast(peerId, conversationType);
            }
        } else {
            LogUtil.warn(TAG, "correctConversation->query msg failure, errcode = %d, msgId = %d, conv = %d",
                    returnMessage.errorCode, msgId, conversationType);
        }
    }

    /**
     * Removes the current user from the discussion named by the failed message's to userID, marks
     * that discussion as not joined, and broadcasts a member-deleted message built from the
     * message's from, to and session id high part.
     */
    private static void processGroupQuit(MessageAck ack) {
        //最定位到消息
        ReturnMessage2 returnMessage = DaoFactory.getMessageDAO().queryTempMsgByMsgId(ack.msgId);
        if (returnMessage.isSuccess()) {
            Message message = (Message) returnMessage.body;

            //update status
            DaoFactory.getDiscussionDAO().deleteMember(message.to.userID, SessionManager2.getInstance().getUserId());
            DaoFactory.getDiscussionDAO().updateDiscussionJoinState(message.to.userID, false);

            //set yourself quit flag
            BroadcastUtil2.sendGroupUpdateBroadcast(com.sellelor.uc.biz.msgmgr.MessageSender.buildGroupMemberDelMessage(message.from.userID, message.to.userID, message.getChatSessionIdHigh()));
            LogUtil.warn(TAG, "processSendAck->send failure msg: %s", message);
        }

        // The toast is posted through TimerUtil.post2 even when the message lookup failed, so the
        // user is told in either case.
        TimerUtil.post2(new Runnable() {
            @Override
            public void run() {
                Context context = MyApplication.getAppContext();
                DialogUtil2.showToastInContext(context.getString(R.string.chat_group_me_quit_notice), context, true);
            }
        });
    }

    /**
     * Passes 1 to updateDiscussionEndState for the discussion in the failed message's to userID,
     * then broadcasts a discussion-close message built from the same fields.
     */
    private static void processGroupEnd(MessageAck ack) {
        //最定位到消息
        ReturnMessage2 returnMessage = DaoFactory.getMessageDAO().queryTempMsgByMsgId(ack.msgId);
        if (returnMessage.isSuccess()) {
            Message message = (Message) returnMessage.body;

            //update status
            DaoFactory.getDiscussionDAO().updateDiscussionEndState(message.to.userID, 1);
            //set discussion close flag
            BroadcastUtil2.sendGroupUpdateBroadcast(com.sellelor.uc.biz.msgmgr.MessageSender.buildDiscussionCloseMessage(message.from.userID, message.to.userID, message.getChatSessionIdHigh()));
            LogUtil.warn(TAG, "processSendAck->send failure msg: %s", message);
        }

        // As with a quit, the notice toast is posted whether or not the temp message was found.
        TimerUtil.post2(new Runnable() {
            @Override
            public void run() {
                Context context = MyApplication.getAppContext();
                DialogUtil2.showToastInContext(context.getString(R.string.chatoption_group_already_end), context, true);
            }
        });
    }
}
