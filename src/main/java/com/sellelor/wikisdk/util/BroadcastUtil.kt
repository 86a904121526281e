/*
 * Routes in-process broadcasts through LocalBroadcastManager, bound to the application context
 * from ContextHolder. Intents sent here stay inside this process. A receiver registered here must
 * be unregistered with the same instance.
 */
package com.sellelor.wikisdk.util

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager

import java.io.Serializable

object BroadcastUtil {
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(getAppContext()).registerReceiver(receiver, filter)
    }

    fun unregisterReceiver(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(getAppContext()).unregisterReceiver(receiver)
    }

    fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(getAppContext()).sendBroadcast(intent)
    }

    /**
     * Receivers must read the payload back under the "extra_data" key.
     */
    fun sendEvent(action: String, data: Serializable) {
        val intent = Intent()
        intent.action = action
        intent.putExtra("extra_data", data)
        sendBroadcast(intent)
    }

}
