/*
 * Hosts the web page where a user applies for an account. start passes the login input as an email
 * or phone extra. onCreate sets up the title bar and web view, then observes the view model's
 * apply URL. When the URL arrives, loading stops and the page opens with the extras appended. The
 * page reports back through ApplyAccountJsApi: success hands the parsed account to the view model,
 * and close finishes the activity.
 */
package com.sellelor.uc.activity.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sellelor.common.baselib.ui.TitleBar
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.ui.jsbridge.CallBackFunction
import com.sellelor.uc.R
import com.sellelor.uc.activity.common.BaseWebActivity
import com.sellelor.uc.base.common.ErrorDialogHelper
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.CollectionUtil
import com.sellelor.uc.biz.login.applyaccount.ApplyAccount
import com.sellelor.uc.biz.login.applyaccount.ApplyAccountViewModel
import com.sellelor.uc.biz.login.applyaccount.toApplyAccount

class AccountApplyActivity : BaseWebActivity(), ApplyAccountJsApi.ApplyAccountCallback {

    private val viewModel: ApplyAccountViewModel by lazy {
        ViewModelProviders.of(this).get(ApplyAccountViewModel::class.java)
    }

    private var webHelper: ApplyAccountJsApi? = null

    override fun getLayoutId(): Int {
        return R.layout.tb_account_apply_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
        subscribeUI()
    }

    override fun onDestroy() {
        webHelper?.callback = null
        webHelper = null
        super.onDestroy()
    }

    private fun initViews() {
        findViewById<TitleBar>(R.id.title_bar).apply {
            setTitle(R.string.uc_apply_account)
            showLoading()
        }

        setupWebView(findViewById(R.id.web_view))
        // The web view configured above is wrapped by the JS helper, whose callbacks land in
        // onApplySuccess and onClose.
        webHelper = ApplyAccountJsApi(findViewById(R.id.web_view)).apply { callback = this@AccountApplyActivity }
    }

    private fun subscribeUI() {
        viewModel.getApplyUrl().observe(this, Observer { url ->
            LogUtil.i(TAG, "subscribeUI -> url = $url")
            findViewById<TitleBar>(R.id.title_bar).hideLoading()
            if (null != url) {
                val finalUrl = buildUrl(url)
                findViewById<BridgeWebView>(R.id.web_view).loadUrl(finalUrl)
            } else {
                // A null URL shows a generic error dialog with code -1 and leaves the page
                // unloaded.
                ErrorDialogHelper.showErrorMessage(this, -1, null)
            }
        })
    }

    /**
     * Read from the intent once on first use; an absent extra stays null and adds nothing to the
     * URL.
     */
    private val extraEmail: String? by lazy { intent.getStringExtra(EXTRA_EMAIL) }

    private val extraPhone: String? by lazy { intent.getStringExtra(EXTRA_PHONE) }

    // 拼接申请页面参数
    private fun buildUrl(urlFormat: String): String {
        var result = urlFormat
        extraEmail?.let {
            result += "&email=${Uri.encode(it, "@")}"
        }
        extraPhone?.let {
            result += "&phone=${Uri.encode(it)}"
        }
        return result
    }

    override fun onApplySuccess(data: String?, callback: CallBackFunction?) {
        // Null data is ignored, and the callback argument is not invoked, so the page gets no
        // reply from here.
        data?.let {
            LogUtil.i(TAG, "onApplySuccess -> data = $data")
            val applyAccount: ApplyAccount = it.toApplyAccount()
            applyAccount.timestamp = System.currentTimeMillis()
            viewModel.applyAccount(applyAccount)
        }
    }

    override fun onClose(data: String?, callback: CallBackFunction?) {
        LogUtil.i(TAG, "onClose")
        finish()
    }

    companion object {
        private const val TAG = "AccountApplyActivity"
        private const val EXTRA_EMAIL = "extra_email"
        private const val EXTRA_PHONE = "extra_phone"

        @JvmStatic
        fun start(context: Context, input: String) {
            val intent = Intent(context, AccountApplyActivity::class.java)
            // Email is checked before phone; input matching neither starts the page with no
            // prefilled value.
            if (CollectionUtil.isEmail(input)) {
                intent.putExtra(EXTRA_EMAIL, input)
            } else if (CollectionUtil.isPhone(input)) {
                intent.putExtra(EXTRA_PHONE, input)
            }
            context.startActivity(intent)
        }
    }

}
