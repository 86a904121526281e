package com.sellelor.uc.event.impl;

import com.sellelor.uc.activity.contact.UserListActivity;
import com.sellelor.uc.api.UcRequestApi;
import com.sellelor.uc.base.common.ReturnMessage2;
import com.sellelor.uc.biz.msgmgr.Message;

import java.util.Map;

/**
 * Hands the user list screen the users who have not read a message yet, as the server counts them.
 * Runs on the screen's worker thread.
 */
public class GetUnreadUsersID implements UserListActivity.IGetUseIdCallback {
    private static final long serialVersionUID = 1L;

    private final Message message;

    public GetUnreadUsersID(Message message) {
        this.message = message;
    }

    @Override
    public long[] getUserIds() {
        ReturnMessage2 result = UcRequestApi.getInstance().requestUnreadUsers(
                Message.getSessionCategory(Message.toSessionType(message.getChatSessionIdHigh())), message.computeChatSessionId(),
                new long[]{message.seq});
        if (result == null || !result.isSuccess() || result.body == null) return null;
        return ((Map<String, long[]>) result.body).get(Long.toString(message.seq));
    }
}
