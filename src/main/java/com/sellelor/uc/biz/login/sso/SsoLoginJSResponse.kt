package com.sellelor.uc.biz.login.sso

import android.support.annotation.Keep

/**
 * Desc: 来自外部登录模块的通知信号
 **/
@Keep
data class SsoLoginJSResponse(
        val code: Int?,
        val ssoType: String?,
        val data: String?,
        val msg: String?
)
