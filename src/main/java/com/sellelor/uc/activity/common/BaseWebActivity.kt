/*
 * Base activity for screens that host a bridge-enabled web view. A subclass supplies its layout
 * through getLayoutId, which onCreate inflates, and then passes the web view from that layout to
 * setupWebView. Setup configures settings, cookies and downloads, routes page console output into
 * the bridge through JsBridgeChromeClient, and lets UnsupportedBridgeHandler reject calls no other
 * handler claims. The stored web view is destroyed in onDestroy, and findCachedView memoises view
 * lookups in a lazily created map.
 */
package com.sellelor.uc.activity.common

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.sellelor.common.baselib.ui.jsbridge.BeeBridgeHandler
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.uc.activity.BaseActivity2

abstract class BaseWebActivity: BaseActivity2() {

    /**
     * Set only by setupWebView; if setup is never called it stays null and onDestroy skips it.
     */
    private var webView: BridgeWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())

    }

    fun setupWebView(webView: BridgeWebView) {
        this.webView = webView
        webView?.apply {
            settings.javaScriptEnabled = true
            // Appends a fixed token to the platform's default user agent rather than replacing it,
            // so pages still see the normal browser string.
            settings.userAgentString = settings.userAgentString + " Examplesoft/Bee"
            settings.builtInZoomControls = true
            settings.setSupportZoom(false)
            settings.savePassword = true
            settings.saveFormData = true
            settings.useWideViewPort = true
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
            // Removes this injected interface name so page JavaScript cannot reach an object
            // registered under it.
            removeJavascriptInterface("searchBoxJavaBridge_");

            CookieSyncManager.createInstance(this@BaseWebActivity)
            val cm = CookieManager.getInstance()
            if (!cm.acceptCookie()) {
                cm.setAcceptCookie(true)
            }


            // Downloads are not handled in-app: the URL is handed to whichever activity answers
            // ACTION_VIEW, and the remaining arguments are ignored.
            setDownloadListener(
                    object : DownloadListener {

                        override fun onDownloadStart(url: String, userAgent: String,
                                                     contentDisposition: String, mimetype: String,
                                                     contentLength: Long) {

                            val uri = Uri.parse(url)
                            val intent = Intent(Intent.ACTION_VIEW, uri)
                            this@BaseWebActivity.startActivity(intent)
                        }
                    })

            // JS calls and return data reach native code only as console messages, so the bridge
            // depends on this client being installed.
            webChromeClient = JsBridgeChromeClient(this)
            setDefaultHandler(UnsupportedBridgeHandler())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
    }

    abstract fun getLayoutId(): Int

    private var viewCache: java.util.HashMap<Int, View?>? = null

    // Bridge calls and return data from the page arrive as prefixed console messages
    class JsBridgeChromeClient(val webView: BridgeWebView): WebChromeClient() {
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            val msg = message?.message() ?: ""
            // The prefix is treated as the start of the message: its length is cut from the front
            // and the remainder is passed on as JSON. Returning true consumes the message.
            if (msg.contains("__JS_CALL_NATIVE_MESSAGE_PREFIX__")) {
                val json = msg.substring("__JS_CALL_NATIVE_MESSAGE_PREFIX__".length)
                webView.handleJSCall(json)
                return true
            }

            if (msg.contains("__JS_RETURN_DATA_PREFIX__")) {
                val json = msg.substring("__JS_RETURN_DATA_PREFIX__".length)
                webView.handleJSReturnData(json)
                return true
            }

            return super.onConsoleMessage(message)
        }
    }

    class UnsupportedBridgeHandler: BeeBridgeHandler() {
        override fun beeHandler(data: String, success: CallBackFunction, fail: CallBackFunction,
                                complete: CallBackFunction, cancel: CallBackFunction,
                                trigger: CallBackFunction) {
            fail.onCallBack("not support method")
        }

    }

    /**
     * A found view is cached by id. A null result is stored too, but because null counts as a
     * miss, that id is looked up again on the next call.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view != null) {
            return view
        }
        view = findViewById(id)
        viewCache!![id] = view
        return view
    }
}
