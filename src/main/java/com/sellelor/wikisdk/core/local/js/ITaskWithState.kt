package com.sellelor.wikisdk.core.local.js

/**
 * Description: WebViewJS需要的任务进度数据
 *
 */
data class ITaskWithState(var id: Long, var completedUserIds: List<Long>, var task: ITask?)
