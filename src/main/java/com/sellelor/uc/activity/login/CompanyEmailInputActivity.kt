/*
 * Asks for a company email and starts SSO login with it, reusing the base login screen's icon,
 * input and back views.
 */
package com.sellelor.uc.activity.login

import com.sellelor.uc.R

class CompanyEmailInputActivity : BaseSsoLoginActivity() {

    override fun initViews() {
        super.initViews()
        ivIc.setImageResource(R.drawable.tb_login_mail_ic)
        etInput.setHint(R.string.uc_login_company_input_email)
        tvBack.setText(R.string.common_back_btn_title)
    }

    override fun showLoadingDialog() {
        super.showLoadingDialog()
        email = getInputText()
        // Only the email argument is named, so the other login parameters keep their defaults.
        viewModel.login(email = email)
    }

    override fun initData() {

    }
}
