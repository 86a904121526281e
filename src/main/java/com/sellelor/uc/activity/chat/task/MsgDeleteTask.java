/*
 * Builds a revocation message for a sent message and sends it through SessionFetchTask.sendForAck
 * on a worker thread, which blocks until the server's ack comes or the wait runs out. The new
 * message copies the original's version, app, routing and priority fields but gets a fresh request
 * id and seq, and its content names the original seq. Once done, an optional popup is closed and
 * the callback gets the ack result with the original message.
 */
package com.sellelor.uc.activity.chat.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.PopupWindow;

import com.sellelor.imlib.thrift.ChatMessageId;
import com.sellelor.imlib.thrift.ConfChatContent;
import com.sellelor.imlib.thrift.ConfChatMessageId;
import com.sellelor.imlib.thrift.GroupMessageId;
import com.sellelor.imlib.thrift.RevocationContent;
import com.sellelor.imlib.thrift.UcMessageBody;
import com.sellelor.uc.activity.ResultCallback2;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.util.DateUtil2;
import com.sellelor.uc.biz.msgmgr.Message;

/**
 * Revokes one of the user's sent messages: sends the revocation of its seq to the same conversation over
 * IM and waits for the server's ack (13500: too late, 13501: already read). The callback gets the result
 * with the revoked message. type is 0 for a single chat and 1 for the others.
 */
public class MsgDeleteTask extends AsyncTask<Void, Void, ReturnMessage2> {
    private final Message message;
    private final int type;
    private PopupWindow popup;
    private ResultCallback2<ReturnMessage2> callback;

    public MsgDeleteTask(Activity activity, Message message, int type) {
        this.message = message;
        this.type = type;
    }

    public void setPopup(PopupWindow popup) {
        this.popup = popup;
    }

    public void setCallback(ResultCallback2<ReturnMessage2> callback) {
        this.callback = callback;
    }

    @Override
    protected ReturnMessage2 doInBackground(Void... params) {
        // A new message, not the original, since its id, seq, protocol and content must differ
        // while from, to and conversation stay the same.
        Message msg = new Message();
        msg.version = message.version;
        msg.id = DateUtil2.generateRequestId();
        // The current time in milliseconds serves as both the seq and the timestamp of the
        // revocation.
        msg.seq = System.currentTimeMillis();
        msg.timestamp = msg.seq;
        msg.appId = message.appId;
        msg.protocolType = message.protocolType;
        msg.from = message.from;
        msg.to = message.to;
        msg.conversation = message.conversation;
        msg.pri = message.pri;
        msg.controlPri = message.controlPri;
        msg.channelPri = message.channelPri;
        RevocationContent revocation = new RevocationContent(message.seq);
        // Conference chat revocations travel inside a ConfChatContent carrying the original's
        // conference and event ids; the cast relies on conference messages holding that content.
        if (message.isConference()) {
            ConfChatContent original = (ConfChatContent) message.content;
            ConfChatContent confChat = new ConfChatContent(original.confId);
            confChat.setRevocation(revocation);
            confChat.setEventId(original.eventId);
            msg.protocolId = (short) ConfChatMessageId.RevocationMsg.getValue();
            msg.content = confChat;
            msg.contentFieldId = UcMessageBody._Fields.CONF_CHAT.getThriftFieldId();
        } else {
            // type 0 picks the single chat revocation protocol, and any other value picks the
            // group one.
            msg.protocolId = (short) (type == 0 ? ChatMessageId.RevocationMsg.getValue() : GroupMessageId.RevocationMsg.getValue());
            msg.content = revocation;
            msg.contentFieldId = UcMessageBody._Fields.REVOCATION.getThriftFieldId();
        }
        return SessionFetchTask.sendForAck(msg);
    }

    @Override
    protected void onPostExecute(ReturnMessage2 result) {
        // Dismissed only when set and still showing; the callback then gets the original message
        // as its extra data.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (callback != null) {
            callback.onResult(result, message);
        }
    }
}
