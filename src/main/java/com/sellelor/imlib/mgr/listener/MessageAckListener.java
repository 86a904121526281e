package com.sellelor.imlib.mgr.listener;

import com.sellelor.imlib.msg.msgsender.MessageAck;

/**
 * 消息发送确认结果的监听
 */
public interface MessageAckListener {
    /**
     * 消息发送状态确认变更的回调
     *
     * @param messageAck 消息确认结构体。定义见{@link com.sellelor.imlib.msg.msgsender.MessageAck}
     */
    void onMessageAck(MessageAck messageAck);
}
