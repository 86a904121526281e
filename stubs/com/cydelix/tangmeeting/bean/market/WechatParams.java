/* Stand-in for the meeting A/V SDK's WeChat pay order bean (not served by any registry). */
package com.cydelix.tangmeeting.bean.market;

public class WechatParams {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
