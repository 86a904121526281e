package com.sellelor.imlib.mgr.listener;

import com.sellelor.imlib.msg.IMMessage;

/**
 * Receives the instant messages dispatched for the AppId it was registered with.
 */
public interface ImListener {

    void onReceive(IMMessage message);
}
