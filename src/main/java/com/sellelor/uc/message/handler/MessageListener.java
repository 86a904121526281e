/*
 * Callback interface that receives one Message on each onMessage call.
 */
package com.sellelor.uc.message.handler;

import com.sellelor.uc.biz.msgmgr.Message;

public interface MessageListener {
    void onMessage(Message message);
}
