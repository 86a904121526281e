package com.sellelor.tudousdk.api

data class TaskTrackReportBean(
    val track_id: Long,
    val start_time: Long,
    val end_time: Long,
    val order_num: Long,
    val report: List<ExecutorBean>
) {
    data class ExecutorBean(
        val user_id: Long,
        val tasks: List<TaskBean>
    ) {
        data class TaskBean(
            val user_id: Long,
            val task_id: Long,
            val task_name: String,
            val is_complete: Int,
            val complete_time: Long,
            val task_status: Int
        )
    }
}
