/* Stand-in for the meeting A/V SDK's Alipay order bean (not served by any registry). */
package com.cydelix.tangmeeting.bean.market;

public class AlipayParams {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
