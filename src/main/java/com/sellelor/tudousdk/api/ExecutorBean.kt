package com.sellelor.tudousdk.api

/**
 * One executor's share of a task, as the server sends it inside TaskBean.
 */
data class ExecutorBean(
        val executor_id: Long,
        val is_complete: Int,
        val complete_time: Long,
        val complete_uid: Long,
        val is_new: Int,
        val folder_id: Long,
        val folder_name: String?
)
