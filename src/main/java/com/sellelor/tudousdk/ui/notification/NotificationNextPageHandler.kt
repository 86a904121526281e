/*
 * Hooks notification paging into NextPageHandler, with the last loaded id as the query key.
 */
package com.sellelor.tudousdk.ui.notification

import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of notifications older than lastId.
 */
class NotificationNextPageHandler(private val repository: TaskRepository) : NextPageHandler<Long>() {
    fun queryNextPage(lastId: Long) {
        // A call with the same lastId is dropped while its page is loading, or after a page has
        // reported no more data.
        load(lastId) { repository.loadNotificationsNextPage(lastId) }
    }
}
