/*
 * Sends and receives chat messages for one room session and keeps the on-screen list in step with
 * them. Each send path builds a Message. sendMessage saves it as a temporary record on a
 * background pool, then on the UI thread adds it to the adapter, signals the per-session
 * MessageHandler, and either uploads media or queues the message for delivery. Incoming messages
 * are added to the adapter and acknowledged in the background, and acks update the matching rows.
 * The handler is registered under the session id in the constructor, and clearChat removes that
 * registration.
 */
package com.sellelor.uc.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListView;

import com.sellelor.imlib.thrift.APITextContent;
import com.sellelor.imlib.thrift.AckMessageID;
import com.sellelor.imlib.thrift.EmojiContent;
import com.sellelor.imlib.thrift.FileTransmissionMessageId;
import com.sellelor.imlib.thrift.FileTransmissionReceiveContent;
import com.sellelor.imlib.thrift.FileTransmissionRejectContent;
import com.sellelor.imlib.thrift.FileTransmissionStopContent;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.MediaContent;
import com.sellelor.imlib.thrift.TextContent;
import com.sellelor.uc.MyApplication;
import com.sellelor.uc.R;
import com.sellelor.uc.adapter.ChatRoomAdapter;
import com.sellelor.uc.activity.msgmgr.MessageItemFactory;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ErrorDialogHelper;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.file.DefaultFSUploadCallBack;
import com.sellelor.uc.base.file.FileTransportManager;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.CollectionUtil;
import com.sellelor.uc.base.util.DialogUtil2;
import com.sellelor.uc.base.util.FileUtil;
import com.sellelor.uc.base.util.NetworkUtil2;
import com.sellelor.uc.base.util.ArgTask;
import com.sellelor.uc.base.util.StringUtil2;
import com.sellelor.uc.base.util.ThreadPools;
import com.sellelor.uc.biz.msgmgr.JobHandlerManager;
import com.sellelor.uc.biz.msgmgr.Message;
import com.sellelor.uc.biz.msgmgr.MessageHandler;
import com.sellelor.uc.biz.msgmgr.MessageSendQueue;
import com.sellelor.uc.biz.msgmgr.SessionMgr;
import com.sellelor.uc.message.builder.EmojiMessageBuilder;
import com.sellelor.uc.message.builder.MediaMessageBuilder;
import com.sellelor.uc.message.builder.MessageBuilderUtil;
import com.sellelor.uc.message.builder.MessageSender;
import com.sellelor.uc.message.builder.TextMessageBuilder;

import java.io.Serializable;
import java.util.List;

public class ChatTransceiver implements ChatMessageListener {
    private ChatRoomSession session;
    private ListView listView;
    private ChatRoomAdapter adapter;
    private Context context;
    private MessageHandler uiHandler;

    private SentListener sentListener;
    /**
     * When true, markMessageRead still updates stored states but sends no read ack.
     */
    private boolean skipAck;
    /**
     * -1 means unset; sendMessage copies it onto outgoing messages only when it is zero or more.
     */
    private int targetState = -1;

    public ChatTransceiver(ChatRoomSession session, ListView listView, ChatRoomAdapter adapter) {
        this.session = session;
        this.listView = listView;
        this.context = listView.getContext();
        this.adapter = adapter;
        uiHandler = new MessageHandler(adapter);
        // Registering under the session id lets work posted for this session reach this adapter
        // until clearChat removes the entry.
        JobHandlerManager.getInstance().putHandler(session.sessionId, uiHandler);
    }

    public void setSkipAck(boolean skipAck) {
        this.skipAck = skipAck;
    }

    public void setTargetState(int targetState) {
        this.targetState = targetState;
    }

    /**
     * Each send helper builds a Message tied to this session; sendMessage logs and drops a null
     * build result.
     */
    public void sendText(TextContent content, List<JID> at) {
        Message msg = TextMessageBuilder.getInstance().build(session, content, at);
        sendMessage(msg);
    }

    public void sendEmoji(EmojiContent content) {
        Message msg = EmojiMessageBuilder.getInstance().build(session, content);
        sendMessage(msg);
    }

    public void sendMedia(MediaContent content) {
        Message msg = MediaMessageBuilder.getInstance().build(session, content);
        sendMessage(msg);
    }

    /**
     * Persists, displays and dispatches one outgoing message; the save runs on
     * ThreadPools.taskExecutor and all view work runs in onProgressUpdate on the UI thread.
     */
    public void sendMessage(Message msg) {
        if (msg == null) {
            LogUtil.warn(TAG, "sendMsg->Invalid msg null");
            return;
        }
        if (targetState >= 0) {
            msg.targetState = targetState;
        }
        // Progress values reuse errorCode as a step code: 1 carries the DAO error code in body, 2
        // carries the saved message, and doInBackground publishes exactly one of them.
        new AsyncTask<Message, ReturnMessage2, Void>() {
            @Override
            protected Void doInBackground(Message... params) {
                Message msg = params[0];
                ReturnMessage2 ret = DaoFactory.getMessageDAO().saveOrUpdateTempMsg(msg);
                // If saving the temporary record fails, the message is never shown or sent; only
                // the database error dialog appears.
                if (!ret.isSuccess()) {
                    publishProgress(new ReturnMessage2(1, null, ret.errorCode));
                    return null;
                }

                publishProgress(new ReturnMessage2(2, null, msg));
                return null;
            }

            @Override
            protected void onProgressUpdate(ReturnMessage2... values) {
                switch (values[0].errorCode) {
                    case 1:
                        ErrorDialogHelper.handleDbError(context, (Integer) values[0].body);
                        break;
                    case 2:
                        Message msg = (Message) values[0].body;
                        if (adapter != null) {
                            adapter.addMessage(msg);
                            // Scrolls to the last row so the new message is visible.
                            listView.setSelection(listView.getCount() - 1);
                        }

                        if (msg != null) {
                            // The local key identifies the row for later handler signals, such as
                            // what 4 from uploadMedia or what 2 from an ack.
                            uiHandler.sendMessage(android.os.Message.obtain(uiHandler, 0, msg.getLocalKey()));
                            SessionMgr.getInstance().updateSessionInfoAsync(msg);
                            // Media is uploaded first and is not put on the send queue here; only
                            // non-media messages go straight to MessageSendQueue.
                            if (msg.isMedia()) {
                                uploadMedia(msg);
                            } else {
                                MessageSendQueue.put(msg);
                                LogUtil.debug(TAG, "sendMsg->put sending msg to msg queue");
                            }
                        } else {
                            return;
                        }
                        break;
                    default:
                        LogUtil.info(TAG, "onProgressUpdate->invalid code : %d", values[0].errorCode);
                        break;
                }

                super.onProgressUpdate(values);
            }
        }.executeOnExecutor(ThreadPools.taskExecutor, msg);

        // The listener fires on the calling thread right after the task starts, so it runs before
        // the save finishes and before the message is in the adapter, and it fires even if the
        // save later fails.
        if (sentListener != null) {
            sentListener.onSent(msg);
        }
    }

    /**
     * Every failure path (no network, missing source, rejected upload) posts what 4 with the local
     * key to the handler; on success the returned task id is handed to the upload callback.
     */
    public void uploadMedia(Message msg) {
        MediaContent mediaContent = (MediaContent) msg.getContent();
        long localMsgId = msg.getLocalKey();
        if (!NetworkUtil2.isNetworkAvailable(MyApplication.getAppContext())) {
            String noNetworkStr = context.getString(R.string.common_nonetwork_msg2);
            DialogUtil2.showToastInContext(noNetworkStr, MyApplication.getAppContext(), false);
            uiHandler.obtainMessage(4, localMsgId).sendToTarget();
        } else {
            // An empty source, or an absolute path to a file that does not exist, cannot be
            // uploaded; a deleted /sdcard/a.jpg fails here, while a value not starting with /
            // skips the file check.
            if (StringUtil2.isEmpty(mediaContent.media_down_url) || (mediaContent.media_down_url.startsWith("/") && !FileUtil.isFileExist(mediaContent.media_down_url))) {
                uiHandler.obtainMessage(4, localMsgId).sendToTarget();
                return;
            }
            DefaultFSUploadCallBack callBack = new DefaultFSUploadCallBack(msg);
            ReturnMessage2 ret = FileTransportManager.instance().fsUpload(mediaContent.media_down_url, localMsgId, 8, callBack);
            if (ret.isSuccess()) {
                // The task id only exists in ret.body after fsUpload returns, so it is set on the
                // callback afterwards.
                callBack.setTaskId((Long) ret.body);
            } else {
                uiHandler.obtainMessage(4, localMsgId).sendToTarget();
            }
        }
    }

    /**
     * Only the first matching extra is handled per call, checked in this order, and each handled
     * extra is removed so passing the same Intent again does not send it twice.
     */
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("extra_msg_content")) {
            Serializable content = intent.getSerializableExtra("extra_msg_content");
            Message msg = MessageBuilderUtil.buildChatMessage(session, content);
            if (msg != null) {
                sendMessage(msg);
            } else {
                LogUtil.info(TAG, "handleMessageToSend->build failure");
            }
            intent.removeExtra("extra_msg_content");
        } else if (intent.hasExtra("extra_media_content")) {
            MediaContent media = (MediaContent) intent.getSerializableExtra("extra_media_content");
            sendMedia(media);
            intent.removeExtra("extra_media_content");
        } else if (intent.hasExtra("extra_media_content_list")) {
            List<MediaContent> mediaList = (List<MediaContent>) intent.getSerializableExtra("extra_media_content_list");
            for (MediaContent media : mediaList) {
                sendMedia(media);
                LogUtil.debug(TAG, "onNewIntent->media = %s", media.toString());
            }
            intent.removeExtra("extra_media_content_list");
        } else if (intent.hasExtra("extra_msg_content_list")) {
            List<Parcelable> msgList = intent.getParcelableArrayListExtra("extra_msg_content_list");
            // An absent or empty list returns without removing the extra.
            if (CollectionUtil.isEmpty(msgList)) {
                return;
            }

            for (Parcelable parcel : msgList) {
                // Each parcel becomes its own message; a null build result is logged and dropped
                // by sendMessage.
                Message msg = MediaMessageBuilder.getInstance().build(session, parcel);
                sendMessage(msg);
            }
            intent.removeExtra("extra_msg_content_list");
        }
    }

    @Override
    public void onTextContentClick(APITextContent content) {
    }

    /**
     * These listener callbacks each send the given content as a new message in this session.
     */
    @Override
    public void onMediaClick(MediaContent mediaContent) {
        sendMedia(mediaContent);
    }

    @Override
    public void onMediaSave(MediaContent mediaContent) {
        sendMedia(mediaContent);
    }

    @Override
    public void onMediaShare(MediaContent mediaContent) {
        sendMedia(mediaContent);
    }

    @Override
    public void onTextForward(TextContent textContent, List<JID> at) {
        sendText(textContent, at);
    }

    @Override
    public void onEmojiClick(EmojiContent emojiContent) {
        sendEmoji(emojiContent);
    }

    /////////////////////////////////////////// Message Receiver ////////////////////////////////////////////
    public void onNewMsgReceive(Message msg) {
        if (msg == null) {
            LogUtil.error(TAG, "onNewMsgReceive->msg is null", msg);
            return;
        }
        storeMessage(msg);
    }

    /**
     * Updates the adapter's copy of a message when an ack arrives; the branch is chosen by
     * protocolId.
     */
    public void onAckMsgReceive(Message msg) {
        LogUtil.debug(TAG, "onAckMsgReceive->ack: %s", msg);
        if (msg.protocolId == AckMessageID.AckSent.getValue()) {
            // Adopts the conversation type from an ack that carries one, but only while the
            // session has none.
            if (msg.conversation > 0 && session.conversationType <= 0) {
                session.conversationType = msg.conversation;
            }
            int userId = SessionManager2.getInstance().getUserId();
            // The local key packs the user id into the high 32 bits and the message id into the
            // low 32, e.g. user 5 and id 7 give 5 * 2^32 + 7 = 21474836487.
            long localId = (long) userId << 32 | msg.id;
            Message tmp = adapter.findMessage(msg.id, userId);
            // A matched message takes state 2, the server's seq and timestamp, and a conversation
            // only if it had none.
            if (tmp != null) {
                tmp.state = 2;
                if (tmp.conversation <= 0) {
                    tmp.conversation = msg.conversation;
                }
                tmp.seq = msg.seq;
                tmp.timestamp = msg.timestamp;
            } else {
                LogUtil.warn(TAG, "onAckMsgReceive->msg not found, msgId = %d", (int) localId);
            }
            // The handler gets what 2 even when no row was found.
            uiHandler.obtainMessage(2, localId).sendToTarget();
            adapter.notifyDataSetChanged();
        } else if (msg.protocolId == AckMessageID.AckReceived.getValue()) {
        } else if (msg.protocolId == AckMessageID.AckRead.getValue()) {
            // Read acks are matched by seq; audio messages get state 5 and their play icon hidden,
            // other messages get state 4.
            Message tmp = adapter.findMessageById(msg.seq);
            if (tmp == null) {
                LogUtil.info(TAG, "onAckMsgReceive->not found msg by msgId = %d", msg.id);
                return;
            } else {
                //语音消息
                if (tmp.isAudioMedia()) {
                    tmp.state = 5;
                    // Here the key uses the found message's sender id rather than the current
                    // user's id.
                    long localId = (long) tmp.from.userID << 32 | msg.id;//发送方的userID
                    MessageItemFactory.ChatBaseViewHolder holder = adapter.provideSession(localId);
                    // The icon is hidden only when the row's holder is a VoiceMsgViewHolder; any
                    // other holder is just logged.
                    if (holder instanceof VoiceMsgViewHolder) {
                        //更新语音消息标记
                        ((VoiceMsgViewHolder) holder).playIcon.setVisibility(View.GONE);
                        LogUtil.info(TAG, "onAckReadReceive->update voice state to read, seq = %d", tmp.seq);
                    } else {
                        LogUtil.warn(TAG, "onAckReadReceive->unknown viewHolder type:%s", holder);
                    }
                } else {
                    tmp.state = 4;
                }
            }
        } else if (msg.protocolId == AckMessageID.AckPlay.getValue()) {
            // Play acks follow the read-ack path for audio messages but leave non-audio messages
            // unchanged.
            Message tmp = adapter.findMessageById(msg.seq);
            if (tmp == null) {
                LogUtil.info(TAG, "onAckMsgReceive->not found msg by msgId = %d", msg.id);
                return;
            } else {
                //语音消息
                if (tmp.isAudioMedia()) {
                    tmp.state = 5;
                    long localId = (long) tmp.from.userID << 32 | msg.id;//发送方的userID
                    MessageItemFactory.ChatBaseViewHolder holder = adapter.provideSession(localId);
                    if (holder instanceof VoiceMsgViewHolder) {
                        //更新语音消息标记
                        ((VoiceMsgViewHolder) holder).playIcon.setVisibility(View.GONE);
                        LogUtil.info(TAG, "onAckReadReceive->update voice state to read, seq = %d", tmp.seq);
                    } else {
                        LogUtil.warn(TAG, "onAckReadReceive->unknown viewHolder type:%s", holder);
                    }
                }
            }
        }
    }

    public void onFTStateMsgReceive(Message msg) {
        LogUtil.debug(TAG, "onFTStateMsgReceive->ft:%s", msg);
        if (msg.protocolId == FileTransmissionMessageId.TransReceive.getValue()) {
            FileTransmissionReceiveContent content = (FileTransmissionReceiveContent) msg.content;
            int userId = msg.to.userID;
            long taskId = content.sendTaskId;
        } else if (msg.protocolId == FileTransmissionMessageId.TransReject.getValue()) {
            FileTransmissionRejectContent content = (FileTransmissionRejectContent) msg.content;
            final int userId = msg.to.userID;
            final long taskId = content.taskId;
        } else if (msg.protocolId == FileTransmissionMessageId.TransStop.getValue()) {
            FileTransmissionStopContent content = (FileTransmissionStopContent) msg.content;
            int userId = (content.flag == 1) ? msg.to.userID : msg.from.userID;
            long taskId = content.sendTaskId;
        }
    }

    /**
     * Incoming messages are shown first, then acknowledged and marked read in the background.
     */
    private void storeMessage(Message msg) {
        adapter.addMessage(msg);
        markMessageRead(msg);
    }

    private void markMessageRead(Message msg) {
        // Runs on the shared pool so the ack send and database update stay off the UI thread; the
        // message is passed as the task argument.
        ThreadPools.execute(new ArgTask<Message>(new Message[]{msg}) {
            @Override
            public void execute(Message... params) {
                if ((params == null) || (params.length <= 0)) {
                    return;
                }

                Message msg = params[0];
                // Messages sent by this user are neither acked nor used to mark the session read.
                if (msg.isFromSelf()) {
                    return;
                }

                if (skipAck) {
                    LogUtil.info(TAG, "updateMsgState -> no need to send ack");
                } else {
                    MessageSender.sendAckMessage(msg, AckMessageID.AckRead);
                }
                // Sets state 4 on every stored message of this session's conference message types,
                // not just this one.
                DaoFactory.getMessageDAO().updateStateBySession(
                        session.sessionId,
                        session.getConfMsgTypes(),
                        4);
            }
        });
    }

    public MessageHandler getHandler() {
        return uiHandler;
    }

    /**
     * Undoes the constructor's registration so the session id no longer routes to this handler,
     * then detaches the handler.
     */
    public void clearChat() {
        LogUtil.debug(TAG, "clear");
        if (uiHandler != null) {
            JobHandlerManager.getInstance().removeHandler(session.sessionId);
            uiHandler.detach();
        }
    }

    public void setSentListener(SentListener sentListener) {
        this.sentListener = sentListener;
    }

    /**
     * Called from sendMessage for each non-null message it accepts.
     */
    public interface SentListener {
        void onSent(Message msg);
    }

    private static final String TAG = "ChatTransceiver";
}
