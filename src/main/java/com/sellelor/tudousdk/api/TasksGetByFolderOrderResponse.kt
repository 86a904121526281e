/*
 * Wraps the list of TaskBean entries carried by one response.
 */
package com.sellelor.tudousdk.api

data class TasksGetByFolderOrderResponse(
    val task_list: List<TaskBean>
)
