/*
 * Gives base-library code a null-safe front to the analytics provider. Each call forwards to the
 * CalenderAppRouter found through RouterInjector, or does nothing when none is registered.
 */
package com.sellelor.common.baselib.util

import android.content.Context
import android.view.View

import com.sellelor.common.baselib.router.RouterInjector

import org.json.JSONObject

object SensorsManager {

    /**
     * The provider is looked up once, when this object is first used. A null result is kept for
     * the life of the process, so every later call is silently skipped.
     */
    private val appRouter = RouterInjector.getCalenderAppRouter()

    fun init(context: Context) {
        appRouter?.initSensors(context)
    }

    fun login(loginId: String) {
        appRouter?.loginSensors(loginId)
    }

    fun logout() {
        appRouter?.logoutSensors()
    }

    fun track(eventName: String) {
        appRouter?.track(eventName)
    }

    fun track(eventName: String, properties: JSONObject) {
        appRouter?.track(eventName, properties)
    }

    fun track(eventName: String, map: Map<String, Any?>) {
        appRouter?.track(eventName, map)
    }

    fun trackTimerStart(eventName: String) {
        appRouter?.trackTimerStart(eventName)
    }

    fun trackTimerEnd(eventName: String, properties: JSONObject) {
        appRouter?.trackTimerEnd(eventName, properties)
    }

    fun setViewID(view: View, viewID: String) {
        appRouter?.setViewID(view, viewID)
    }

    fun setViewProperties(context: Context, view: View?, properties: JSONObject) {
        appRouter?.setViewProperties(context, view, properties)
    }

    fun registerSuperProperties(properties: JSONObject) {
        appRouter?.registerSuperProperties(properties)
    }
}
