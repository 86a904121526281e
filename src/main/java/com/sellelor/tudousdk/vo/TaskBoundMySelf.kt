package com.sellelor.tudousdk.vo

/**
 * Description: 任务及其是否与我相关
 */
data class TaskBoundMySelf (
        /**
         * 是否与我相关
         */
        val isMySelf: Boolean,
        /**
         * 任务
         */
        val task: Task
)
