/*
 * Wraps the Bugly CrashReport SDK. initCrashReport starts reporting and tags reports with the
 * app_version string. setUserId tags them with the account, sending null as an empty string. Both
 * run only when isEnabled returns true.
 */
@file:JvmName("CrashReporter")

package com.sellelor.uc.base.common

import android.content.Context
import com.sellelor.uc.R
import com.tencent.bugly.crashreport.CrashReport

fun initCrashReport(context: Context) {
    runIfEnabled {
        CrashReport.initCrashReport(context)
        CrashReport.setAppVersion(context, context.resources.getString(R.string.app_version))
    }
}

fun setUserId(account: String?) {
    runIfEnabled {
        CrashReport.setUserId(account ?: "")
    }
}

private fun runIfEnabled(block: () -> Unit) {
    if (isEnabled()) {
        block()
    }
}

private fun isEnabled(): Boolean {
    return true
}
