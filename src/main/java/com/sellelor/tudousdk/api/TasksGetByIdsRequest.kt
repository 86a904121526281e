package com.sellelor.tudousdk.api

/**
 * @param task_ids 任务的ID列表
 */
data class TasksGetByIdsRequest(
    val task_ids: Array<Long>
)
