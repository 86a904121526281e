/*
 * An ARouter provider of CalenderAppRouter, registered under the path in @Route, that other
 * modules obtain through RouterInjector by interface class. Each analytics call goes straight to
 * SensorsAnalytics. Only the map overload does work of its own: it converts the map to a
 * JSONObject before tracking.
 */
package com.sellelor.calenderapp

import android.content.Context
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.sellelor.calenderapp.analytics.SensorsAnalytics
import com.sellelor.common.baselib.router.calendarapp.CalenderAppRouter
import com.sellelor.common.baselib.util.LogBaseUtil
import com.google.gson.Gson

import org.json.JSONObject

@Route(name = "calender app service", path = "/calenderapp/service")
class CalenderAppServiceImpl : CalenderAppRouter {

    /**
     * There is nothing to set up here, because SensorsAnalytics is started separately through
     * initSensors.
     */
    override fun init(context: Context?) = Unit

    override fun initSensors(context: Context) {
        SensorsAnalytics.init(context)
    }

    override fun loginSensors(loginId: String) {
        SensorsAnalytics.login2(loginId)
    }

    override fun logoutSensors() {
        SensorsAnalytics.logout2()
    }

    override fun track(eventName: String) {
        SensorsAnalytics.trackEvent(eventName)
    }

    override fun track(eventName: String, properties: JSONObject) {
        SensorsAnalytics.trackEventWithProperties(eventName, properties)
    }

    /**
     * The map goes through Gson to a JSON string and then into a JSONObject, so nested maps and
     * lists become nested JSON; for example mapOf("count" to 3) is sent as {"count":3}. Any
     * failure in conversion or tracking is logged, and the event is dropped instead of being
     * thrown to the caller.
     */
    override fun track(eventName: String, map: Map<String, Any?>) {
        try {
            val gson = Gson()
            val jsonString = gson.toJson(map)
            track(eventName, JSONObject(jsonString))
        } catch (e: Throwable) {
            LogBaseUtil.e("track $eventName failed")
        }
    }

    override fun setViewProperties(context: Context, view: View?, properties: JSONObject) {
        SensorsAnalytics.setViewProperties2(context, view, properties)
    }

    override fun registerSuperProperties(properties: JSONObject) {
        SensorsAnalytics.registerSuperProperties2(properties)
    }

    override fun trackTimerStart(eventName: String) {
        SensorsAnalytics.startTimerEvent(eventName)
    }

    override fun trackTimerEnd(eventName: String, properties: JSONObject) {
        SensorsAnalytics.endTimerEvent(eventName, properties)
    }

    override fun setViewID(view: View, viewID: String) {
        SensorsAnalytics.setViewId(view, viewID)
    }
}
