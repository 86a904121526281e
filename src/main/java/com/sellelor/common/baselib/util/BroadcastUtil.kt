/*
 * Sends an intent as an in-process local broadcast through the application context, so
 * BaseContextHolder.initContext must have run first.
 */
package com.sellelor.common.baselib.util

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

/**
 * 封装广播接口
 */
object BroadcastUtil {
    @JvmStatic
    fun sendBroadcast(intent: Intent) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(BaseContextHolder.context)
        localBroadcastManager.sendBroadcast(intent)
    }
}
