package com.sellelor.tudousdk.vo

/**
 * Description: 任务列表及其中已完成的任务数量
 */
data class TaskBoundCompleteCount (
        /**
         * 任务列表
         */
        val tasks: List<Task>,
        /**
         * 分组中已完成的任务数量
         */
        val completeCount: Int
)
