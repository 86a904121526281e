/*
 * Hosts a single sign-on page in a WebView and turns its outcome into the main screen, a phone
 * confirmation step or an error. The SSO address comes from the launching intent or, for
 * custom-client builds with a configured site URL, from SsoLoginViewModel.login, whose loginResult
 * loads it into the WebView. The page reports success through onAuthSuccess, which hands the
 * parsed data and the stored SsoUrlResponse to the view model, and ssoResult then drives the
 * success or failure handling.
 */
package com.sellelor.uc.activity.login

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.annotation.Keep
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.WebSettings

import com.sellelor.common.baselib.ui.TitleBar
import com.sellelor.common.baselib.ui.jsbridge.BridgeWebView
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.uc.AnalyticsTracker
import com.sellelor.uc.R
import com.sellelor.uc.activity.BaseActivity2
import com.sellelor.uc.activity.MainActivity
import com.sellelor.uc.base.common.ActivityStack
import com.sellelor.uc.base.common.SessionManager2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.DialogUtil2
import com.sellelor.uc.biz.login.sso.SsoLoginViewModel
import com.sellelor.uc.biz.login.sso.SsoUrlResponse
import com.sellelor.uc.biz.login.sso.toSsoLoginJSResponse
import com.sellelor.uc.biz.settings.AppStartupHelper
import com.sellelor.uc.config.AppConfig

@Keep
class SsoLoginActivity : BaseActivity2() {
    private val isCustomClient: Boolean by lazy {
        resources.getBoolean(R.bool.custom_client)
    }
    private val siteUrl: String by lazy {
        AppConfig.get().siteUrl
    }
    /**
     * Set from the intent in onCreate or from a successful loginResult, and onAuthSuccess forwards
     * nothing until it is non-null.
     */
    private var ssoUrlResponse: SsoUrlResponse? = null
    /**
     * True only after launch(activity, requestCode, true), and it chooses between a dialog and a
     * failure result when SSO fails.
     */
    private val fromLogout: Boolean by lazy { intent.getBooleanExtra(EXTRA_SSO_FROM_LOGOUT, false) }
    private val viewModel: SsoLoginViewModel by lazy {
        ViewModelProviders.of(this).get(SsoLoginViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sso_login_activity)
        LogUtil.info(TAG, "onCreate")
        // Only launch(activity, requestCode, response) writes this extra, so the cast holds, and
        // the other launchers leave the field null.
        intent.getSerializableExtra(EXTRA_SSO_URL_RESPONSE)?.let {
            ssoUrlResponse = it as SsoUrlResponse
        }
        initView()
        subscribeUI()
    }

    private fun initView() {
        findViewById<TitleBar>(R.id.title_bar).setTitle(R.string.uc_adfs_login_title)

        val webView = findViewById<BridgeWebView>(R.id.web_view)
        // Cookies, cache, history and form data are wiped before the first load, so each attempt
        // starts with no earlier session in the WebView.
        clearCookie()
        webView.apply {
            clearCache(true)
            clearHistory()
            clearFormData()

            // JavaScript is needed for the bridge and onAuthSuccess, while storage, caching and
            // password and form saving are off, and mixed content is blocked from API 21, where
            // that setting exists.
            settings.apply {
                javaScriptEnabled = true
                setSupportZoom(false)
                savePassword = false
                saveFormData = false
                setDomStorageEnabled(false)
                setAppCacheEnabled(false)
                cacheMode = WebSettings.LOAD_NO_CACHE
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW;
                }
            }

            webViewClient = SsoLoginWebViewClient()
            webChromeClient = ProgressLoggingChromeClient()

            addJavascriptInterface(AuthJsInterface(), JSAPI_ALIAS)
            ssoUrlResponse?.let {
                it.ssourl?.let {
                    LogUtil.info(TAG, "loadUrl -> $it")
                    loadUrl(it)
                }
            }

            // The address this requests is loaded by the loginResult observer, possibly after an
            // intent-supplied URL has already been loaded.
            if (isCustomClient && siteUrl.isNotEmpty()) {
                viewModel.login(siteUrl)
            }
        }
    }

    private fun clearCookie() {
        // createInstance sets up the cookie sync that older Android versions need before
        // CookieManager is used, and cookies are re-enabled if they were off before all stored and
        // session cookies are removed.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        if (!cookieManager.acceptCookie()) {
            cookieManager.setAcceptCookie(true)
        }
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
    }

    private fun subscribeUI() {
        viewModel.loginResult.observe(this, Observer { rm ->
            rm?.let {
                LogUtil.info(TAG, "subscribeUI -> get oauthUrl rm = $it")
                // Only a successful result with an SsoUrlResponse body replaces the stored
                // response and loads its ssourl, and anything else goes to handleResult.
                if (it.isSuccess && it.body is SsoUrlResponse) {
                    ssoUrlResponse = it.body as SsoUrlResponse
                    ssoUrlResponse?.let {
                        it.ssourl?.let {
                            LogUtil.info(TAG, "loadUrl -> $it")
                            findViewById<BridgeWebView>(R.id.web_view).loadUrl(it)
                        }
                    }
                } else {
                    handleResult(it.errorCode)
                }
            }
        })

        viewModel.ssoResult.observe(this, Observer { rm ->
            dismissLoadingDialog()
            AnalyticsTracker.trackLoginClick()
            rm?.let {
                handleLoginResult(it) {
                    LogUtil.info(TAG, "subscribeUI -> login failed, code = ${it.errorCode}")
                    // A logout launch uses startActivity, so no caller waits for a result, and the
                    // user instead gets a dialog where one button opens the service call dialog
                    // and the other finishes this screen.
                    if (fromLogout) {
                        com.sellelor.uc.base.util.DialogUtil2.showCustomDialogWithColors(
                                null,
                                getString(R.string.uc_login_sso_login_failed_error_msg, it.errorCode),
                                getString(R.string.uc_login_contact_customer_service),
                                getString(R.string.uc_login_got_it),
                                R.color.dialog_complete_btn_bule_color,
                                R.color.dialog_complete_btn_bule_color,
                                this,
                                DialogInterface.OnClickListener { dialog, _ ->
                                    LoginActivity.showServiceCallDialog(this@SsoLoginActivity)
                                },
                                DialogInterface.OnClickListener { dialog, _ ->
                                    finish()
                                },
                                false
                        )
                    } else {
                        // The startActivityForResult caller receives RESULT_CODE_LOGIN_FAILED with
                        // the code under EXTRA_SSO_LOGIN_ERROR_CODE.
                        setResult(RESULT_CODE_LOGIN_FAILED, Intent().putExtra(EXTRA_SSO_LOGIN_ERROR_CODE, it.errorCode))
                        finish()
                    }
                }
            }
        })
    }

    /**
     * Listed codes get a fixed message, and any other code, for example 999, appears in the
     * company error dialog with that number filled into the unknown-error text.
     */
    private fun handleResult(errorCode: Int) {
        when (errorCode) {
            105 -> {
                DialogUtil2.showMessage(null, getString(R.string.uc_login_email_not_invalid), this)
            }

            170 -> {
                DialogUtil2.showMessage(null, getString(R.string.uc_login_company_no_network_error_msg), this)
            }

            10141, 20106 -> {
                DialogUtil2.showMessage(null, getString(R.string.uc_login_company_domain_error_msg), this)
            }

            // With a non-empty siteUrl the domain error is shown, and otherwise the
            // email-not-found message.
            20151 -> {
                DialogUtil2.showMessage(null,
                        if (!TextUtils.isEmpty(siteUrl)) getString(R.string.uc_login_company_domain_error_msg)
                        else getString(R.string.uc_adfs_login_email_not_found), this)
            }

            else -> {
                LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_company_unknown_error_msg, errorCode))
            }
        }
    }

    /**
     * CLEAR_TOP removes screens stacked above an existing MainActivity, and the listed login
     * screens, this one included, are then finished so Back cannot return to them.
     */
    private fun launchMainUI() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        ActivityStack.getInstance().finishActivities(listOf(SsoLoginActivity::class.java,
                CompanyDomainInputActivity::class.java,
                CompanyEmailInputActivity::class.java,
                LoginActivity::class.java,
                PreLoginActivity::class.java))
    }

    private fun showLoadingDialog() {
        DialogHelper.showLoadingDialog(fragmentManager)
    }

    private fun dismissLoadingDialog() {
        DialogHelper.dismissLoadingDialog(fragmentManager)
    }

    inner class AuthJsInterface {
        /**
         * The page calls this on a WebView background thread, so the dialog and view model work
         * runs on the UI thread, and data that does not parse is ignored.
         */
        @JavascriptInterface
        fun onAuthSuccess(data: String) {
            LogUtil.info(TAG, "onAuthSuccess")
            val ssoLoginJSResponse = data.toSsoLoginJSResponse()
            ssoLoginJSResponse?.let {
                runOnUiThread {
                    showLoadingDialog()
                    ssoUrlResponse?.let {
                        viewModel.onSsoResponse(ssoLoginJSResponse, it)
                    }
                }
            }
        }
    }

    /**
     * A signed-in user whose phone is not confirmed goes to ConfirmPhoneNumberActivity while this
     * screen closes with RESULT_OK, and otherwise the main UI opens.
     */
    fun showNextActivity() {
        (SessionManager2.getInstance() as SessionManager2).getCurrentUser()?.let {
            if (!AppStartupHelper.isPhoneConfirmed(it.loginName)) {
                startActivity(Intent(this, ConfirmPhoneNumberActivity::class.java))
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
        }
        launchMainUI()
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        findViewById<BridgeWebView>(R.id.web_view).destroy()
        super.onDestroy()
        LogUtil.info(TAG, "onDestroy")
    }

    companion object {
        private const val TAG = "SsoLoginActivity"
        /**
         * Two launch overloads write these keys as string literals, which must stay equal to these
         * constants for the extras to be read.
         */
        private const val EXTRA_SSO_URL_RESPONSE = "EXTRA_SSO_URL_RESPONSE"
        const val RESULT_CODE_LOGIN_FAILED = 1001
        const val EXTRA_SSO_LOGIN_ERROR_CODE = "EXTRA_SSO_LOGIN_ERROR_CODE"
        private const val EXTRA_SSO_FROM_LOGOUT = "EXTRA_SSO_FROM_LOGOUT"
        private const val JSAPI_ALIAS = "space"

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, response: SsoUrlResponse) {
            activity.startActivityForResult(Intent(activity, SsoLoginActivity::class.java)
                    .putExtra("EXTRA_SSO_URL_RESPONSE", response), requestCode)
        }

        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, fromLogout: Boolean) {
            val intent = Intent(activity, SsoLoginActivity::class.java)
            intent.putExtra("EXTRA_SSO_FROM_LOGOUT", fromLogout)
            if (fromLogout) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }

        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, SsoLoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
