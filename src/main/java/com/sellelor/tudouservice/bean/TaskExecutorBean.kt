/*
 * Records one executor and whether that executor finished the task.
 */
package com.sellelor.tudouservice.bean

data class TaskExecutorBean(
    val executorId: Long,       // 执行人Id
    val isCompleted: Boolean?   // 是否完成该任务
)
