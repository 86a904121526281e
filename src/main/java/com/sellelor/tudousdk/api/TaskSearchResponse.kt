/*
 * Holds the task list and total_count returned by a task search.
 */
package com.sellelor.tudousdk.api

data class TaskSearchResponse(
    val task_list: List<TaskBean>,
    val total_count: Int
)
