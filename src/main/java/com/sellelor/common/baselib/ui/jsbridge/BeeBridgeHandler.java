package com.sellelor.common.baselib.ui.jsbridge;

/**
 * Handles one call from the page. The page's call carries five callbacks; the handler answers through
 * the one that fits: success, fail, complete, cancel or trigger.
 */
public abstract class BeeBridgeHandler {
    public abstract void beeHandler(String data, CallBackFunction success, CallBackFunction fail,
                                    CallBackFunction complete, CallBackFunction cancel, CallBackFunction trigger);
}
