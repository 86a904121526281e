/*
 * Base screen for one SSO login step: it inflates a single-input layout, runs the subclass's
 * initData, binds the views, then observes SsoLoginViewModel.loginResult. Typing toggles the Next
 * and clear buttons. Pressing Next disables it and shows a loading dialog, and each login result
 * hides that dialog and re-enables Next. A successful result with an SsoUrlResponse body opens
 * SsoLoginActivity with request code 1, and a failure from it comes back through onActivityResult.
 * Code 20152 redirects to CompanyAccountLoginActivity, and other codes map to error messages.
 */
package com.sellelor.uc.activity.login

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.baselib.widget.DialogHelper
import com.sellelor.uc.R
import com.sellelor.uc.activity.BaseActivity2
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.base.util.ActivityUtil
import com.sellelor.uc.base.util.DialogUtil2
import com.sellelor.uc.biz.login.sso.SsoLoginViewModel
import com.sellelor.uc.biz.login.sso.SsoUrlResponse
import com.jakewharton.rxbinding.widget.RxTextView
import rx.functions.Action1

abstract class BaseSsoLoginActivity : BaseActivity2() {
    /**
     * Lazy so it reads the runtime class, giving each subclass its own log tag.
     */
    val TAG: String by lazy { javaClass.simpleName }

    /**
     * Scoped to this activity by ViewModelProviders, so it outlives configuration changes; it is
     * first created when subscribeUI observes it.
     */
    val viewModel: SsoLoginViewModel by lazy {
        ViewModelProviders.of(this).get(SsoLoginViewModel::class.java)
    }

    /**
     * Assigned in initViews; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var etInput: EditText
    lateinit var btnClear: View
    lateinit var tvBack: TextView
    lateinit var tvNext: View
    lateinit var tvBottomTip: TextView
    lateinit var ivIc: ImageView

    /**
     * Both go to CompanyAccountLoginActivity, as "" when null; siteUrl can be replaced from a
     * 20152 response, and whether it is null picks the message for code 20151.
     */
    var email: String? = null
    var siteUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.info(TAG, "onCreate")
        // Must run before setContentView, since requestWindowFeature is rejected once content is
        // set.
        requestNoTitle()
        setContentView(R.layout.company_misc_data_input)
        initData()
        // Views must be bound before subscribeUI, because the observer touches tvNext.
        initViews()
        subscribeUI()
    }

    abstract fun initData()

    private fun requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    open fun initViews() {
        etInput = findViewById(R.id.et_input) as EditText
        btnClear = findViewById(R.id.btn_clear)
        tvBack = findViewById(R.id.tv_back) as TextView
        tvNext = findViewById(R.id.tv_next)
        tvBottomTip = findViewById(R.id.tv_bottom_tip) as TextView
        ivIc = findViewById(R.id.iv_ic) as ImageView

        // Each text change is mapped to a String and refreshes Next and clear, so an empty field,
        // as after the clear button, disables Next.
        RxTextView.textChanges(etInput)
            .map(CharSequenceToString)
            .subscribe(object : Action1<String> {
                override fun call(inputText: String) {
                    setNextEnabled(inputText.isEmpty())
                }
            })

        btnClear.setOnClickListener {
            etInput.setText("")
        }
        tvBack.setOnClickListener {
            finish()
        }

        // Next stays disabled until a loginResult arrives, which blocks repeat taps;
        // showLoadingDialog is open so subclasses can extend it.
        tvNext.setOnClickListener {
            it.isEnabled = false
            showLoadingDialog()
        }
    }

    private fun setNextEnabled(isEmpty: Boolean) {
        if (isEmpty) {
            tvNext.isEnabled = false
            tvNext.setBackgroundResource(R.drawable.login_button_normal)
            btnClear.visibility = View.GONE
        } else {
            tvNext.isEnabled = true
            tvNext.setBackgroundResource(R.drawable.login_button_pressed)
            btnClear.visibility = View.VISIBLE
        }
    }

    private fun subscribeUI() {
        viewModel.loginResult.observe(this, Observer {
            DialogHelper.dismissLoadingDialog(fragmentManager)
            tvNext.isEnabled = true

            // A null value does nothing beyond dismissing the dialog and re-enabling Next.
            if (it != null) {
                LogUtil.info(TAG, "subscribeUI -> get oauthUrl rm = $it")
                val body = it.body
                if (it.isSuccess() && body is SsoUrlResponse) {
                    SsoLoginActivity.launch(this, 1, body)
                } else {
                    if (it.errorCode == 20152) {
                        // If the body is not an SsoUrlResponse or has no site_url, siteUrl keeps
                        // its current value.
                        val r = body as? SsoUrlResponse

                        r?.cluster_info?.site_url?.let {
                            // 自动更新返回的site url
                            siteUrl = it
                            LogUtil.info(TAG, "subscribeUI -> change siteUrl to = $siteUrl")
                        }

                        CompanyAccountLoginActivity.start(
                            this, siteUrl ?: "",
                            email ?: ""
                        )
                    } else {
                        showErrorMessage(it.errorCode)
                    }
                }
            }
        })
    }

    private fun showErrorMessage(errorCode: Int) {
        // Known codes map to a string shown through DialogUtil2; any other code shows a company
        // error dialog with the code and yields null, so no second message appears.
        val msg = when (errorCode) {
            170 -> {
                getString(R.string.uc_login_company_no_network_error_msg)
            }
            20151 -> {
                if (siteUrl == null) {
                    getString(R.string.uc_adfs_login_email_not_found)
                } else {
                    getString(R.string.uc_login_company_domain_error_msg)
                }
            }
            10141, 20106 -> {
                getString(R.string.uc_login_company_domain_error_msg)
            }
            105 -> {
                getString(R.string.uc_login_email_not_invalid)
            }
            else -> {
                LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_company_unknown_error_msg, errorCode))
                null
            }
        }

        msg?.let {
            DialogUtil2.showMessage(null, msg, this)
        }
    }

    fun getInputText() = etInput.text.toString()

    open fun showLoadingDialog() {
        DialogHelper.showLoadingDialog(fragmentManager)
    }

    /**
     * On ACTION_DOWN outside the focused view the keyboard is hidden; the event is still passed
     * on, so the touch reaches its target.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    val view = this.currentFocus
                    if (ActivityUtil.isTouchOutside(view, event)) {
                        hideInputMethodPanel()
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 matches the launch in subscribeUI.
        if (requestCode == 1 && resultCode == SsoLoginActivity.RESULT_CODE_LOGIN_FAILED) {
            //sso登录失败，显示企业登录错误提示
            val errorCode = data?.getIntExtra("EXTRA_SSO_LOGIN_ERROR_CODE", 0) ?: 0
            // errorCode is 0 when data is null or lacks the extra.
            LoginActivity.showCompanyErrorDialog(this, getString(R.string.uc_login_sso_login_failed_error_msg, errorCode))
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        LogUtil.info(TAG, "onDestroy")
        // Dismissed here so the loading dialog does not outlive the activity if it closes
        // mid-request.
        DialogHelper.dismissLoadingDialog(fragmentManager)
        super.onDestroy()
    }

    companion object
}
