/*
 * One account application; all fields have defaults, so ApplyAccount() is a valid empty value.
 */
package com.sellelor.uc.biz.login.applyaccount

import android.support.annotation.Keep

@Keep
data class ApplyAccount(
        val name: String = "",
        val phone: String = "",
        val email: String = "",
        var timestamp: Long = System.currentTimeMillis()
)
