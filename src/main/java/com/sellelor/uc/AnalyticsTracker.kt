/*
 * Forwards analytics events, super properties and view tagging to SensorsManager through one
 * singleton object. Most public methods pass their arguments straight through. The two conference
 * helpers build a JSONObject with fixed keys and send it as a named event. If building or sending
 * that event throws an Exception, they print the stack trace instead of rethrowing, so the caller
 * carries on.
 */
package com.sellelor.uc

import android.content.Context
import android.view.View
import com.sellelor.common.baselib.util.SensorsManager
import org.json.JSONObject

object AnalyticsTracker {
    /**
     * Sends an event with no properties. Being private, it is reached here only through
     * trackLoginClick.
     */
    private fun trackEvent(eventName: String) {
        SensorsManager.track(eventName)
    }

    fun trackEventWithProperties(eventName: String, property: JSONObject) {
        SensorsManager.track(eventName, property)
    }

    fun setViewId(view: View, viewID: String) {
        SensorsManager.setViewID(view, viewID)
    }

    fun trackLoginClick() {
        trackEvent("Click_Login")
    }

    fun registerSuperProperties(property: JSONObject) {
        SensorsManager.registerSuperProperties(property)
    }

    fun setViewProperties(context: Context, view: View?, prop: JSONObject) {
        SensorsManager.setViewProperties(context, view, prop)
    }

    fun trackShareConference(conferenceId: Int, eventId: Long, channel: String) {
        try {
            // Keys are conference_id, eventid and share_channel, all sent under the
            // Share_Conference event name.
            val prop = JSONObject()
            prop.put("conference_id", conferenceId)
            prop.put("eventid", eventId)
            prop.put("share_channel", channel)
            trackEventWithProperties("Share_Conference", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun trackConferenceJoin(conferenceId: Int, status: String, from: String) {
        try {
            // Same build-and-send pattern as trackShareConference, carrying the join status and
            // the source the join came from.
            val prop = JSONObject()
            prop.put("conference_id", conferenceId)
            prop.put("conference_status", status)
            prop.put("join_from", from)
            trackEventWithProperties("Conference_Join", prop)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
