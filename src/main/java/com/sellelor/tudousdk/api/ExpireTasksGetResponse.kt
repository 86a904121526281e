/*
 * Wraps one batch of expired tasks as a list of TaskBean.
 */
package com.sellelor.tudousdk.api

data class ExpireTasksGetResponse(
    val task_list: List<TaskBean>
)
