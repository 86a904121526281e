/*
 * Receives the WeChat Open SDK callback: on creation it builds an API instance and hands the
 * launching intent to it, which calls back onReq or onResp on this same activity. onResp sends a
 * broadcast, maps the response error code to a short result word for logging, then closes the
 * activity.
 */
package com.sellelor.calendar.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sellelor.uc.base.log.LogUtil;
import com.sellelor.uc.base.util.BroadcastUtil2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent reads the intent and dispatches to onReq or onResp, with this activity
        // acting as the handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtil.info("WXEntryActivity", "onReq........");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtil.info("WXEntryActivity", "onResp errCode = " + baseResp.errCode);
        // The broadcast goes out before the error code is examined, so receivers hear of every
        // outcome, including cancel and failure.
        BroadcastUtil2.sendBroadcast2("com.sellelor.uc.action.shareRecConfExclude");
        String result = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "denied";
                break;
            default:
                result = "share return";
                break;
        }
        LogUtil.info("WXEntryActivity", "onResp result: " + result);
        // Only onResp closes the activity; onReq just logs and leaves it open.
        finish();
    }
}
