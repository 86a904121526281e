package com.sellelor.imlib.mgr.listener;

/**
 * State of the UCAS channel as handed to ReceiveListener.
 */
public enum NetStatus {
    Connected,
    NotConnected,
    SessionTimeOut
}
