/*
 * Keeps ReceiveListener callbacks grouped by AppId and sends each NetStatus to every registered
 * listener, whatever its app. Add and remove lock the map, while dispatch iterates without the
 * lock.
 */
package com.sellelor.imlib.mgr.listener

import com.sellelor.imlib.thrift.AppId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object NetStatusListenerRegistry {
    private var listenersByApp: ConcurrentHashMap<AppId, CopyOnWriteArrayList<ReceiveListener>> = ConcurrentHashMap()

    @JvmStatic
    fun addListener(appId: AppId, listener: ReceiveListener) {
        synchronized(listenersByApp) {
            if (listenersByApp.containsKey(appId)) {
                // There is no duplicate check here, so a listener added twice is stored twice and
                // gets each status twice.
                listenersByApp[appId]?.add(listener)
            } else {
                listenersByApp[appId] = CopyOnWriteArrayList(listOf(listener))
            }
        }
    }

    @JvmStatic
    fun removeListener(appId: AppId, listener: ReceiveListener) {
        synchronized(listenersByApp) {
            if (listenersByApp.containsKey(appId)) {
                listenersByApp[appId]?.remove(listener)
                if (listenersByApp[appId]?.size == 0) {
                    listenersByApp.remove(appId)
                }
            }
        }
    }

    @JvmStatic
    fun dispatchStatus(status: NetStatus) {
        // App keys play no part in dispatch, and each CopyOnWriteArrayList is iterated over a
        // snapshot, so adds or removes during a broadcast don't affect it.
        listenersByApp.values.forEach { listeners ->
            listeners.forEach { listener ->
                listener.onReceive(status)
            }
        }
    }
}
