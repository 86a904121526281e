/*
 * Keeps, per AppId, a list of ImListener callbacks and hands each received IMMessage to the
 * listeners registered for that app. Add and remove lock the map so their check-then-act steps
 * don't interleave, while dispatch reads without the lock and relies on the concurrent
 * collections.
 */
package com.sellelor.imlib.mgr.listener

import com.sellelor.common.baselib.util.LogBaseUtil
import com.sellelor.imlib.msg.IMMessage
import com.sellelor.imlib.thrift.AppId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MessageListenerRegistry {
    private var listenersByApp: ConcurrentHashMap<AppId, CopyOnWriteArrayList<ImListener>> = ConcurrentHashMap()

    @JvmStatic
    fun addListener(appId: AppId, listener: ImListener) {
        synchronized(listenersByApp) {
            if (listenersByApp.containsKey(appId)) {
                // A listener already in the list is ignored, so adding it twice still gives one
                // onReceive per message.
                if (listenersByApp[appId]?.contains(listener) == true) return
                listenersByApp[appId]?.add(listener)
            } else {
                listenersByApp[appId] = CopyOnWriteArrayList(listOf(listener))
            }
        }
    }

    @JvmStatic
    fun removeListener(appId: AppId, listener: ImListener) {
        synchronized(listenersByApp) {
            if (listenersByApp.containsKey(appId)) {
                listenersByApp[appId]?.remove(listener)
                // An app whose last listener is removed loses its key, so an empty list is never
                // left in the map.
                if (listenersByApp[appId]?.size == 0) {
                    listenersByApp.remove(appId)
                }
            }
        }
    }

    @JvmStatic
    fun dispatchMessage(appIdValue: Short, msg: IMMessage) {
        // A value that matches no AppId gives null, and the message is dropped with no log.
        AppId.findByValue(appIdValue.toInt())?.let {
            if (listenersByApp.containsKey(it)) {
                listenersByApp[it]?.let { listeners ->
                    listeners.forEach { listener -> listener.onReceive(msg) }
                    LogBaseUtil.i("MsgReceiveService-> appId $appIdValue Message $msg")
                }
            }
        }
    }
}
