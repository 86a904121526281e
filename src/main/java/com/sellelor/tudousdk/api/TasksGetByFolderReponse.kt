/*
 * Pairs a complete_count with the TaskBean list of one response.
 */
package com.sellelor.tudousdk.api

data class TasksGetByFolderReponse(
    val complete_count: Int,
    val task_list: List<TaskBean>

)
