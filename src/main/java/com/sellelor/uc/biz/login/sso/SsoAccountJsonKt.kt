/*
 * Gson conversion between SsoAccount and JSON text that never throws: a failure gives an empty
 * string or a blank account with siteId 0.
 */
@file:JvmName("SsoAccountJsonKt")

package com.sellelor.uc.biz.login.sso

import com.google.gson.Gson

fun SsoAccount.toJson(): String {
    return try {
        Gson().toJson(this)
    } catch (e: Throwable) {
        ""
    }
}

fun String.toSsoAccount(): SsoAccount {
    return try {
        Gson().fromJson<SsoAccount>(this, SsoAccount::class.java)
    } catch (e: Throwable) {
        SsoAccount("", "", 0, "")
    }
}
