package com.sellelor.tudousdk.ui.taskList

import com.sellelor.tudousdk.api.TasksOrderType
import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of a folder's open (complete = false) or completed tasks; no order type or ORDER_NUM
 * pages in the folder's own order.
 */
class TaskNextPageHandler(private val repository: TaskRepository, private val complete: Boolean) : NextPageHandler<Long>() {
    fun queryNextPage(folderId: Long, cursor: Long, orderType: TasksOrderType?, isTodo: Boolean) {
        load(cursor) {
            if (orderType == null || orderType == TasksOrderType.ORDER_NUM) {
                repository.loadTasksNextPage(folderId, complete, isTodo, cursor)
            } else {
                repository.loadTasksOrderNextPage(folderId, complete, isTodo, orderType, cursor)
            }
        }
    }
}
