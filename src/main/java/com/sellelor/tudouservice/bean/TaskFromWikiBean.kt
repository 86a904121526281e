/*
 * Wiki task data that keeps a completion state per executor, unlike the single executorId in
 * TaskExBean.
 */
package com.sellelor.tudouservice.bean

data class TaskFromWikiBean(
    val wikiId: Long,                       // 多维表格Id
    val executors: List<TaskExecutorBean>,  // 执行人数组（分别记录每一个执行人的完成状态）
    val name: String,                       // 任务名称
    val deadline: Long                      // 任务截止日期
)
