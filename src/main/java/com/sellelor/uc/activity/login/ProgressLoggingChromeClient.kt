/*
 * A WebChromeClient that keeps the default handling and logs each page-load progress update under
 * the SsoLoginActivity tag.
 */
package com.sellelor.uc.activity.login

import android.webkit.WebChromeClient
import android.webkit.WebView

import com.sellelor.uc.base.log.LogUtil

class ProgressLoggingChromeClient internal constructor() : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        LogUtil.info("SsoLoginActivity", "onProgressChanged -> $progress")
    }
}
