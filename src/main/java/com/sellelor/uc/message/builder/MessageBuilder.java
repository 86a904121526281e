/*
 * Builders implement build to turn a chat session, content and extras into a Message.
 */
package com.sellelor.uc.message.builder;

import com.sellelor.uc.activity.chat.ChatSession;
import com.sellelor.uc.biz.msgmgr.Message;

public interface MessageBuilder {
    Message build(ChatSession session, Object content, Object... extras);
}
