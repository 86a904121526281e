package com.sellelor.tudousdk.vo

/**
 * One period of a task track's report: for each executor, the tasks and how they stand.
 */
data class TaskTrackReport(
        val trackId: Long,
        val starTime: Long,
        val endTime: Long,
        val orderNum: Long,
        val executorList: List<ReportExecutor>
) {
    data class ReportExecutor(
            val executorId: Long,
            val tasks: List<ReportTask>
    ) {
        fun executorName(): String = executorId.toString()

        data class ReportTask(
                val taskId: Long,
                val taskName: String,
                val isComplete: Int,
                val completeTime: Long,
                val taskStatus: TaskStatusType
        ) {
            fun isCompleted() = isComplete == 1

            /**
             * value is the server's task_status code.
             */
            enum class TaskStatusType(val value: Int) {
                GOING(0),
                COMPLETE(1),
                OVERDUE(2),
                OVERDUE_COMPLETE(3)
            }
        }
    }
}
