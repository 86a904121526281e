/*
 * Delivers received frames to the application off the calling thread. dispatchMessages copies the
 * batch into an array and posts it to MSG_THREAD_POOL. The pool task then parses each frame with
 * ThriftDeserializer.parseMessage and hands it to IMManager.notifyMessage. A session-timeout entry
 * stops the batch and releases UcasManager.
 */
package com.sellelor.imlib.msg;

import com.sellelor.common.baselib.util.LogUtil;
import com.sellelor.common.baselib.util.ThreadPool;
import com.sellelor.common.baselib.util.UCTask;
import com.sellelor.imlib.mgr.IMManager;
import com.sellelor.imlib.mgr.listener.NetStatus;
import com.sellelor.imlib.msg.msgsender.MessageSendTask;

import java.util.List;

public class MessageNotifier {
    private static final String TAG = "MessageNotifier";

    public static void dispatchMessages(List<? extends MessageSendTask> recvList) {
        if (recvList == null || recvList.isEmpty()) {
            LogUtil.w(TAG, "processMessage->Invalid param of recvList is null or empty");
            return;
        }

        // The array is a fresh copy, so the pooled task never touches the caller's list if that
        // list changes later.
        MessageSendTask[] recvArray = recvList.toArray(new MessageSendTask[recvList.size()]);

        /* 发送通知消息线程投递*/
        ThreadPool.MSG_THREAD_POOL.execute(new UCTask<MessageSendTask>(recvArray) {
            @Override
            public void run(MessageSendTask... e) {
                processBatch((MessageSendTask[]) e);
            }

            public void processBatch(MessageSendTask... element) {
                for (MessageSendTask codecInfo : element) {
                    if (codecInfo == null) {
                        LogUtil.w(TAG, "run->this element is null, continue");
                        continue;
                    }

                    // A session timeout notifies listeners and releases UcasManager, then returns.
                    // Any entries after it in the same batch are not delivered.
                    if (codecInfo.isSessionTimeout()) {
                        IMManager.notifyNetStatus(NetStatus.SessionTimeOut);
                        UcasManager.release();
                        return;
                    }

                    if (codecInfo.isAcked()) {
                        continue;
                    }
                    // A frame that fails to parse yields null and is dropped with no notification.
                    // Frames that parse are stamped with state 3 before they are delivered.
                    IMMessage message = ThriftDeserializer.parseMessage(codecInfo.data);
                    if (message != null) {
                        message.state = 3;
                        IMManager.INSTANCE.notifyMessage(message);
                        LogUtil.i(TAG, "triggerMsg -> " + message.toString());
                    }
                }
            }
        });
    }
}
