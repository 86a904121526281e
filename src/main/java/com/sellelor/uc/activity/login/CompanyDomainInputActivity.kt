/*
 * Collects a company domain for single sign-on login and starts login with it. initData decides
 * the prefilled domain, and initViews shows it with the cursor at its end. Confirming the input
 * stores it in siteUrl before calling viewModel.login. A tip at the bottom switches to the
 * email-based screen.
 */
package com.sellelor.uc.activity.login

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import com.sellelor.uc.R
import com.sellelor.uc.base.common.ConfigPrefs
import com.sellelor.uc.base.log.LogUtil
import com.sellelor.uc.biz.login.sso.toSsoAccount
import org.jetbrains.anko.startActivity

class CompanyDomainInputActivity : BaseSsoLoginActivity() {
    override fun initData() {
        intent.getStringExtra("extra_company_account")
            .also { siteUrl = it ?: "" }
        // A saved SSO account overrides the intent extra, so the stored account's domain wins
        // whenever the stored JSON is non-empty.
        ConfigPrefs.getInstance().getString3("login_sso_account_json")?.also { json ->
            if (!TextUtils.isEmpty(json)) {
                val ssoAccount = json.toSsoAccount()
                LogUtil.i(TAG, "initExtras -> query sso account success: $ssoAccount")
                siteUrl = ssoAccount.siteUrl
            }
        }
    }

    override fun initViews() {
        super.initViews()
        ivIc.setImageResource(R.drawable.login_company_account)
        etInput.setHint(R.string.uc_login_company_input_domain)
        etInput.setText(siteUrl)
        // Places the cursor after the prefilled text, or at 0 when siteUrl is null.
        etInput.setSelection(siteUrl?.length ?: 0)
        tvBack.setText(R.string.login_forget_backforward)
        tvBottomTip.apply {
            visibility = View.VISIBLE
            text = requestNoTitle()
            this.setOnClickListener {
                startActivity<CompanyEmailInputActivity>()
            }
        }
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        siteUrl = getInputText()
        viewModel.login(siteUrl)
    }

    private fun requestNoTitle(): SpannableString {
        val firstTip = getString(R.string.uc_login_email_login_prefix)
        val secondTip = getString(R.string.uc_login_email_login_postfix)
        return SpannableString(firstTip + secondTip).apply {
            listOf(ForegroundColorSpan(ContextCompat.getColor(this@CompanyDomainInputActivity, R.color.orange_yellow))
                , UnderlineSpan()).forEach {
                // Both spans cover only the postfix: with a 5-character prefix and a 4-character
                // postfix they run from index 5 to 9.
                setSpan(it, firstTip.length, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
