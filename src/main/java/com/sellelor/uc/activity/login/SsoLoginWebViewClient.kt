/*
 * Keeps SSO navigation inside the same WebView and refuses any page whose certificate check fails,
 * logging each refusal.
 */
package com.sellelor.uc.activity.login

import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import com.sellelor.uc.base.log.LogUtil

/**
 * WebViewClient for the SSO login page; pages with SSL errors are not loaded.
 */
class SsoLoginWebViewClient internal constructor() : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * cancel aborts the request, so content from a connection that failed validation is never
     * shown.
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        LogUtil.info("SsoLoginActivity", "onReceivedSslError -> cancel")
        handler.cancel()
    }
}
