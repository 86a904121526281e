/*
 * Holds the task ids that an onGetTasksState message from the page asks about.
 */
package com.sellelor.wikisdk.core.local.js

data class TasksStateParam(
    var taskIds: List<Long>?
)
