package com.sellelor.common.baselib.router.calendarapp

import android.content.Context
import android.view.View

import com.alibaba.android.arouter.facade.template.IProvider

import org.json.JSONObject

/**
 * Extends IProvider so ARouter can create and return the implementation by interface type.
 */
interface CalenderAppRouter : IProvider {
    /**
     * 神策埋点初始化
     */
    fun initSensors(context: Context)

    /**
     * 神策埋点登录
     */
    fun loginSensors(loginId: String)

    /**
     * 神策埋点登出
     */
    fun logoutSensors()

    /**
     * 神策埋点统计事件
     * @param eventName 事件名称
     */
    fun track(eventName: String)

    /**
     * 神策埋点统计事件
     * @param eventName 事件名称
     * @param properties 事件属性
     */
    fun track(eventName: String, properties: JSONObject)

    /**
     * 神策埋点统计事件
     * @param eventName 事件名称
     * @param map 事件属性
     */
    fun track(eventName: String, map: Map<String, Any?>)

    /**
     * Starts a timer keyed by event name. The matching trackTimerEnd must use the same name.
     */
    fun trackTimerStart(eventName: String)

    fun trackTimerEnd(eventName: String, properties: JSONObject)

    fun setViewID(view: View, viewID: String)

    fun setViewProperties(context: Context, view: View?, properties: JSONObject)

    /**
     * These properties are registered once and attached to later events.
     */
    fun registerSuperProperties(properties: JSONObject)

}
