/*
 * Reports analytics through SensorsManager; trackCreateTask sends a Create_Task event with one
 * fixed create_from label.
 */
package com.sellelor.tudousdk

import com.sellelor.common.baselib.util.SensorsManager

object SensorsTracker {

    private fun track(event: String, properties: Map<String, Any?>) {
        SensorsManager.track(event, properties)
    }

    fun trackCreateTask() {
        track("Create_Task", mapOf("create_from" to "任务里新建我的任务"))
    }

}
