/*
 * Stand-in for the meeting A/V SDK's pay hook (not served by any registry): what the app implements
 * so that the SDK can ask it to pay. The SDK stand-in never asks, so every purchase stays unpaid.
 */
package com.cydelix.tangmeeting.market;

import android.app.Activity;

import com.cydelix.tangmeeting.bean.market.AlipayParams;
import com.cydelix.tangmeeting.bean.market.WechatParams;

import java.util.Map;

public interface PayInterface {
    Map<String, String> alipay(Activity activity, AlipayParams params);

    void wechatPay(Activity activity, WechatParams params);

    void notifyWechatPayResult(int resultCode);
}
