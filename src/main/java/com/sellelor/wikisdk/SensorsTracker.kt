/*
 * Sends analytics events for minutes actions: each public method pairs a fixed event name with a
 * property map built from its arguments and passes both to the private track. It keeps no state,
 * so the calls can be made in any order.
 */
package com.sellelor.wikisdk

import com.sellelor.common.baselib.util.SensorsManager
import com.sellelor.wikiservice.bean.MinutesCreatedSource

object SensorsTracker {

    /**
     * Every event passes through here to SensorsManager.track.
     */
    private fun track(eventName: String, properties: Map<String, Any>) {
        SensorsManager.track(eventName, properties)
    }

    /**
     * 移动文件夹
     */
    fun trackMinutesMoveTo(isUngrouped: Boolean) {
        track("Minutes_Move_To", mapOf(
            "is_ungrouped" to isUngrouped
        ))
    }

    fun trackCreateTask() {
        // The create_from value is fixed here.
        track("Create_Task", mapOf(
            "create_from" to "纪要新任务"
        ))
    }

    fun trackShareToContacts() {
        // Sends the event with no properties.
        track("Share_To_Contacts", emptyMap())
    }

    fun trackPublishMinutes(
        isAssignTask: Boolean,
        isTaskMultiExecutors: Boolean,
        isNotSetDeadline: Boolean
    ) {
        track("Publish_Minutes", mapOf(
            "is_assign_task" to isAssignTask,
            "is_task_multi_executors" to isTaskMultiExecutors,
            "is_not_set_deadline" to isNotSetDeadline
        ))
    }

    fun trackCreateMinutes(createdSource: MinutesCreatedSource, isConfType: Boolean, isUngrouped: Boolean) {
        // Uses the same create_from key as Create_Task, filled from the source's value.
        track("Create_Minutes", mapOf(
            "create_from" to createdSource.value,
            "is_conf_type" to isConfType,
            "is_ungrouped" to isUngrouped
        ))
    }
}
