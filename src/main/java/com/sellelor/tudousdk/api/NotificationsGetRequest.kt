/*
 * Notification query: a scope code plus optional start time, end time and count.
 */
package com.sellelor.tudousdk.api

data class NotificationsGetRequest(
    val scope: Int,
    val start_time: Long?,
    val end_time: Long?,
    val count: Int?
)
