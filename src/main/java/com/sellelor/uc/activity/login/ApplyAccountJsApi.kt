/*
 * Exposes a JavaScript bridge API named applyAccount on a BridgeWebView, with two handlers,
 * onApplySuccess and onClose, that pass the page's data string and reply function straight to
 * whichever ApplyAccountCallback is set. The handlers are registered in initHandler but read
 * callback only when the page calls them, so the callback can be set or replaced after
 * construction.
 */
package com.sellelor.uc.activity.login

import com.sellelor.common.baselib.ui.jsbridge.BeeBridgeHandler
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.common.baselib.ui.jsbridge.WebViewJSApiAbstract

class ApplyAccountJsApi(webView: BridgeWebView) : WebViewJSApiAbstract("applyAccount", webView) {

    interface ApplyAccountCallback {
        fun onApplySuccess(data: String?, function: CallBackFunction?)
        fun onClose(data: String?, function: CallBackFunction?)
    }

    /**
     * While null, both bridge calls are dropped and nothing here invokes the reply function.
     */
    var callback: ApplyAccountCallback? = null

    companion object {

    }

    override fun initHandler() {
        registerHandler("onApplySuccess", object : BeeBridgeHandler() {
            override fun beeHandler(data: String?, function: CallBackFunction?,
                                    extra1: CallBackFunction?,
                                    extra2: CallBackFunction?,
                                    extra3: CallBackFunction?,
                                    extra4: CallBackFunction?) {
                callback?.onApplySuccess(data, function)
            }
        })

        registerHandler("onClose", object : BeeBridgeHandler() {
            override fun beeHandler(data: String?, function: CallBackFunction?,
                                    extra1: CallBackFunction?,
                                    extra2: CallBackFunction?,
                                    extra3: CallBackFunction?,
                                    extra4: CallBackFunction?) {
                callback?.onClose(data, function)
            }
        })
    }
}
