package com.sellelor.uc.biz.msgmgr;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The queue chat messages without media wait in to be sent: one after another, in the order the
 * user sent them, each through MessageSender.deliverMessage (ack wait, then the IM send).
 */
public class MessageSendQueue {

    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor();

    public static void put(final Message msg) {
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                MessageSender.deliverMessage(msg);
            }
        });
    }
}
