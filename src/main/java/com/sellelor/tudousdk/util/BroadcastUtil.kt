/*
 * Sends broadcasts and registers or unregisters receivers through LocalBroadcastManager, which
 * keeps the intents inside the app process. Register and unregister must be given the same
 * receiver object.
 */
package com.sellelor.tudousdk.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

/**
 * Holds no state; a receiver registered here stays registered until unregisterReceiver is called
 * with that same object.
 */
internal object BroadcastUtil {

    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }

    fun sendBroadcast(context: Context, intent: Intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }
}
