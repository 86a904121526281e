/*
 * Holds the task list and total_count returned for a search by tag.
 */
package com.sellelor.tudousdk.api

data class TaskSearchByTagResponse(
    val task_list: List<TaskBean>,
    val total_count: Int
)
