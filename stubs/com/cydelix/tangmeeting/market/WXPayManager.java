/*
 * Stand-in for the meeting A/V SDK's WeChat pay result relay (not served by any registry). It keeps
 * the last WeChat pay result the app reports; the SDK stand-in starts no purchase, so nothing waits
 * on it and every purchase stays unpaid.
 */
package com.cydelix.tangmeeting.market;

public final class WXPayManager {
    private static final WXPayManager INSTANCE = new WXPayManager();

    private volatile Integer lastResult;

    private WXPayManager() {
    }

    public static WXPayManager getInstance() {
        return INSTANCE;
    }

    public void notifyPayResp(int resultCode) {
        lastResult = resultCode;
    }
}
