/*
 * Receives the WeChat SDK callback when a payment flow returns to the app. The launch intent, or a
 * later one, is handed to an IWXAPI instance, which calls back into onResp. Payment responses pass
 * their errCode to TangInterface's pay interface, and the screen closes after any response.
 */
package com.sellelor.calendar.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.sellelor.common.baselib.util.LogUtil
import com.cydelix.sdk.TangInterface
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * <p/>
 * Description :微信支付结果回调Activity
 * <p/>
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI
    companion object {
        const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onNewIntent, which reuses this lateinit field.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) = Unit
    override fun onResp(baseResp: BaseResp) {
        LogUtil.i(TAG, "onResp -> errCode = ${baseResp.errCode}")
        if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            TangInterface.getPayInterface()?.notifyWechatPayResult(baseResp.errCode)
        }
        // The activity finishes for every response type, not only for payments.
        finish()
    }
}
