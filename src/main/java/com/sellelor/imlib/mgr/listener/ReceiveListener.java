package com.sellelor.imlib.mgr.listener;

/**
 * 网络状态接收监听器.
 */
public interface ReceiveListener {

    /**
     * 接收到网络连接状态变更的回调
     *
     * @param netStatus {@link NetStatus}
     */
    void onReceive(NetStatus netStatus);
}
