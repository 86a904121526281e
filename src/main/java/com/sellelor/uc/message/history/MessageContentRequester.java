package com.sellelor.uc.message.history;

import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.DaoFactory;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.List;

/**
 * Fetches a stretch of a conversation's history from the server (/v2/message/contentbyid) and keeps
 * the messages in the message store, where the chat room reads them afterwards.
 */
public class MessageContentRequester {

    private static final String TAG = "MessageContentRequester";

    private static final MessageContentRequester INSTANCE = new MessageContentRequester();

    public static MessageContentRequester getInstance() {
        return INSTANCE;
    }

    /**
     * The parameters are those of UcRequestApi.requestMsgListById. On success body is the number
     * of messages the server returned (0 when there are none in the stretch).
     */
    public ReturnMessage2 loadMessagesBySeq(int fromUserId, int toUserId, int type, long startSeq, long endTime,
                                            int firstTime, int count, int reverse, boolean init) {
        ReturnMessage2 rm = UcRequestApi.getInstance().requestMsgListById(fromUserId, toUserId, type, startSeq, endTime,
                firstTime, count, reverse);
        if (!rm.isSuccess()) {
            LogUtil.warn(TAG, "loadMessagesBySeq->request failed: %d, init = %b", rm.errorCode, init);
            return rm;
        }
        List<Message> messages = (List<Message>) rm.body;
        if (messages == null || messages.isEmpty()) {
            rm.body = 0;
            return rm;
        }
        DaoFactory.getMessageDAO().saveMsgList(messages);
        rm.body = messages.size();
        return rm;
    }
}
