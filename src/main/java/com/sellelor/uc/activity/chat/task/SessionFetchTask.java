package com.sellelor.uc.activity.chat.task;

import android.content.Context;
import android.os.AsyncTask;

import com.sellelor.imlib.msg.MessageParser;
import com.sellelor.imlib.msg.ThriftSerializer;
import com.sellelor.imlib.msg.msgsender.MessageAck;
import com.sellelor.imlib.mgr.listener.MessageAckListener;
import com.sellelor.imlib.thrift.AppId;
import com.sellelor.imlib.thrift.JID;
import com.sellelor.imlib.thrift.SessionTopContent;
import com.sellelor.imlib.thrift.SessionType;
import com.sellelor.imlib.thrift.SyncMessageId;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.imlib.thrift.UcMessageHead;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.common.SessionManager2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.base.util.ImFacade;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Pins a conversation: sends the pin sync message over IM and waits for the server's ack, whose code is
 * the result (13002: too many pinned). The server then syncs the pin, with its top index, to every device.
 * sessionType is the category code of Message.getSessionCategory: 0 for a single chat, 1 for a group.
 */
public class SessionFetchTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private static final String TAG = "SessionFetchTask";
    /** How long the ack is waited for. */
    private static final long ACK_TIMEOUT_SECONDS = 30;

    protected final int toUserId;
    protected final int sessionType;
    private final Object extraData;
    private ResultCallback2<ReturnMessage2> callback;

    public SessionFetchTask(Context context, int toUserId, int sessionType, Object extraData) {
        this(context, toUserId, sessionType, extraData, null);
    }

    public SessionFetchTask(Context context, int toUserId, int sessionType, Object extraData,
            ResultCallback2<ReturnMessage2> callback) {
        this.toUserId = toUserId;
        this.sessionType = sessionType;
        this.extraData = extraData;
        this.callback = callback;
    }

    public void setCallback(ResultCallback2<ReturnMessage2> callback) {
        this.callback = callback;
    }

    /** SessionTopSet here; the unpin task sends SessionTopUnset. */
    protected SyncMessageId getSyncId() {
        return SyncMessageId.SessionTopSet;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        int userId = SessionManager2.getInstance().getUserId();
        JID self = new JID(userId, SessionManager2.getInstance().getUserType(), 0);
        // The category code of Message.getSessionCategory: 0 is a single chat, 1 any group.
        SessionType type = sessionType == 0 ? SessionType.SingleChat : SessionType.GroupChat;
        Message msg = new Message();
        msg.version = 0x0100;
        msg.id = DateUtil2.generateRequestId();
        msg.seq = System.currentTimeMillis();
        msg.timestamp = msg.seq;
        msg.appId = (short) AppId.AppSync.getValue();
        msg.protocolId = (short) getSyncId().getValue();
        msg.from = self;
        msg.to = self;
        msg.content = new SessionTopContent(new JID(toUserId, 0, 0), (byte) type.getValue(), 0L);
        msg.contentFieldId = UcMessageBody._Fields.SESSION_TOP.getThriftFieldId();
        return sendForAck(msg);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        if (callback != null) {
            callback.onResult(result, extraData);
        }
    }

    /**
     * Sends one message over IM and waits for its ack: the result's error code is the ack's code, 170
     * when the message could not be serialized and 173 when no ack came in time.
     */
    static ReturnMessage2 sendForAck(Message msg) {
        UcMessageHead head = ThriftSerializer.toHead(msg);
        UcMessageBody body = MessageParser.buildBody(msg);
        byte[] data = body == null ? null : ThriftSerializer.serializeMessage(head, body);
        if (data == null) {
            LogUtil.warn(TAG, "sendForAck->serialize failure, msg = %s", msg);
            return new ReturnMessage2(170);
        }
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicInteger ackCode = new AtomicInteger(173);
        ImFacade.sendMessage(msg.id, data, new MessageAckListener() {
            @Override
            public void onMessageAck(MessageAck ack) {
                ackCode.set(ack.code);
                latch.countDown();
            }
        });
        try {
            latch.await(ACK_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return new ReturnMessage2(ackCode.get());
    }
}
