/*
 * Shows a feature introduction page in a bridge web view. start passes a URL in the intent.
 * onCreate sets up the title bar and web view, then loads that URL with a language query chosen
 * from the device language. Back presses walk the web view's history before closing the activity.
 */
package com.sellelor.uc.activity.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sellelor.common.baselib.ui.TitleBar
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.uc.R
import com.sellelor.uc.activity.common.BaseWebActivity
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DeviceUtil2

class FeatureIntroActivity : BaseWebActivity() {
    /**
     * Read lazily from the launching intent on first use; null when the intent has no such extra.
     */
    private val extraUrl by lazy {
        intent.getStringExtra(EXTRA_URL)
    }
    /**
     * Assigned only in loadFinalUrl; reading it earlier throws.
     */
    private lateinit var finalUrl: String

    override fun getLayoutId(): Int = R.layout.tb_feature_intro_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title bar setup also configures the web view, so it must run before loadFinalUrl loads
        // the page.
        setupTitleBar()
        loadFinalUrl()
    }

    private fun setupTitleBar() {
        val titleBar: TitleBar = findViewById(R.id.title_bar)
        titleBar.setTitle(R.string.setting_base_feature)
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        this@FeatureIntroActivity.onBackPressed()
                    }
                })

        val webView = findViewById<BridgeWebView>(R.id.web_view)
        setupWebView(webView)
    }

    private fun loadFinalUrl() {
        finalUrl = StringBuilder().apply {
            append(extraUrl ?: "")
            val parameter = if (DeviceUtil2.isEnglish(this@FeatureIntroActivity)) {
                "?language=en_US"
            } else {
                "?language=zh_cn"
            }
            // Example: extra x/intro on an English device gives x/intro?language=en_US; a missing
            // extra leaves only the query string.
            append(parameter)
        }.toString()

        LogUtil.i("FeatureIntroActivity", "initData -> finalUrl = $finalUrl")
        val webView = findViewById<BridgeWebView>(R.id.web_view)
        webView.loadUrl(finalUrl)
    }

    override fun onBackPressed() {
        val webView = findViewById<BridgeWebView>(R.id.web_view)
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            finish()
        }
    }

    companion object {
        private const val EXTRA_URL = "extra_url"

        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, FeatureIntroActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            })
        }
    }
}
