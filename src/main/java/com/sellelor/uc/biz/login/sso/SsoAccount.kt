package com.sellelor.uc.biz.login.sso

import android.support.annotation.Keep

/**
 * Description : 单点登录账号信息
 **/
@Keep
data class SsoAccount(
        val siteUrl: String,

        val accountInfo: String,

        val siteId: Int,

        val clusterUrl: String,

        val ssoType: String = ""
)
