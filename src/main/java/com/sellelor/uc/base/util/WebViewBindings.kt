/*
 * Data-binding adapters for WebView. app:loadUrl loads the bound URL. app:jsInterfaceObj and
 * app:jsInterfaceName must both be set; together they turn on JavaScript and expose the object to
 * page scripts under that name.
 */
package com.sellelor.uc.base.util

import android.annotation.SuppressLint
import android.databinding.BindingAdapter
import android.webkit.WebView
import android.webkit.WebViewClient
import com.sellelor.uc.base.log.LogUtil

object WebViewBindings {
    @JvmStatic
    @BindingAdapter("app:loadUrl")
    fun bindLoadUrl(webView: WebView, url: String?) {
        LogUtil.info("BindingAdapters", "loadUrl -> url = $url")
        // A null url is loaded as an empty string instead of being skipped.
        webView.loadUrl(url ?: "")
    }

    @SuppressLint("JavascriptInterface")
    @JvmStatic
    @BindingAdapter(value = ["app:jsInterfaceObj", "app:jsInterfaceName"], requireAll = true)
    fun bindJsInterface(webView: WebView, jsInterfaceObj: Any, jsInterfaceName: String) {
        LogUtil.info("BindingAdapters", "addJsInterface ->")
        with(webView) {
            settings.javaScriptEnabled = true
            addJavascriptInterface(jsInterfaceObj, jsInterfaceName)
            // This replaces any earlier client. Every link the page opens is loaded into this same
            // WebView, and returning true marks the navigation as handled.
            webViewClient = object : WebViewClient(){
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    view.loadUrl(url)
                    return true
                }
            }
        }
    }
}
