/*
 * Parses a JSON string into ApplyAccount; any thrown error returns ApplyAccount() instead.
 */
package com.sellelor.uc.biz.login.applyaccount

import com.google.gson.Gson

fun <T : String> T.toApplyAccount(): ApplyAccount {
    return try {
        Gson().fromJson(this, ApplyAccount::class.java)
    } catch (e: Throwable) {
        ApplyAccount()
    }
}
