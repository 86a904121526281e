package com.sellelor.tudousdk.api

/**
 * Task counts by folder_id and the unread notification total; either may be absent.
 */
data class CountGetResponse(
        val task_count: Map<Long, Int>?,
        val unread_notify_count: Int?
)
