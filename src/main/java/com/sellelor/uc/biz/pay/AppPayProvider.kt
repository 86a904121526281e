/*
 * Implements PayInterface with the Alipay and WeChat SDKs. alipay calls payV2, which blocks until
 * the payment flow returns its result map. wechatPay only sends the request; the WeChat outcome
 * arrives later and is passed on through notifyWechatPayResult to WXPayManager.
 */
package com.sellelor.uc.biz.pay

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.cydelix.tangmeeting.bean.market.AlipayParams
import com.cydelix.tangmeeting.bean.market.WechatParams
import com.cydelix.tangmeeting.market.PayInterface
import com.cydelix.tangmeeting.market.WXPayManager
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class AppPayProvider : PayInterface {
    override fun alipay(activity: Activity, params: AlipayParams): Map<String, String> {
        // The second argument asks the SDK to show its loading indicator.
        return PayTask(activity).payV2(params.getOrderInfo(), true)
    }

    override fun wechatPay(activity: Activity, params: WechatParams) {
        val msgApi = WXAPIFactory.createWXAPI(activity, null)
        // The app id is registered before any request is sent.
        msgApi.registerApp(params.appId)

        val request = PayReq()

        request.appId = params.appId
        request.partnerId = params.partnerId
        request.prepayId = params.prepayId
        request.packageValue = params.packageValue
        request.nonceStr = params.nonceStr
        request.timeStamp = params.timeStamp
        request.sign = params.sign
        // This returns at once; the payment result arrives later, separately from this call.
        msgApi.sendReq(request)
    }

    override fun notifyWechatPayResult(resultCode: Int) {
        WXPayManager.getInstance().notifyPayResp(resultCode)
    }
}
