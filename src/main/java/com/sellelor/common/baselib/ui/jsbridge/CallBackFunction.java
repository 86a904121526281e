package com.sellelor.common.baselib.ui.jsbridge;

/**
 * Hands a handler's answer back to the page that called it.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
