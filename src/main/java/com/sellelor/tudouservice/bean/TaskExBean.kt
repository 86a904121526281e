package com.sellelor.tudouservice.bean

/**
 * Holds a single executor, unlike TaskFromWikiBean, which lists several.
 */
data class TaskExBean(
    val wikiId: Long,       // 多维表格Id
    val executorId: Long,   // 责任人Id
    val name: String,       // 任务名称
    val deadline: Long      // 任务截止日期
)
