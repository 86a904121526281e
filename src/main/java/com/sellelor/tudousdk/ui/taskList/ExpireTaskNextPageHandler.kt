package com.sellelor.tudousdk.ui.taskList

import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of today's (isToday) or earlier overdue tasks.
 */
class ExpireTaskNextPageHandler(private val repository: TaskRepository) : NextPageHandler<Boolean>() {
    fun queryNextPage(isToday: Boolean) {
        load(isToday) { repository.loadExpireTasksNextPage(isToday) }
    }
}
