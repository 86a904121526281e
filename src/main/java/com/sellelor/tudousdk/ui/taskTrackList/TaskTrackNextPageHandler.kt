package com.sellelor.tudousdk.ui.taskTrackList

import com.sellelor.tudousdk.repository.TaskTrackRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of task tracks after the given order number.
 */
class TaskTrackNextPageHandler(private val repository: TaskTrackRepository) : NextPageHandler<Long>() {
    fun queryNextPage(lastOrderNum: Long) {
        load(lastOrderNum) { repository.loadTaskTracksNextPage(lastOrderNum) }
    }
}
