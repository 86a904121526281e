/*
 * Describes one task track: its name, type, time range, push schedule, status, creator, timestamps
 * and order number. The wiki range and executor ID arrays may be null.
 */
package com.sellelor.tudousdk.api

data class TaskTrackBean(
    val track_id: Long,
    val track_name: String,
    val create_user: Long,
    val track_type: Int,
    val time_range: Int,
    val push_type: Int,
    val push_week: Int,
    val push_month: Int,
    val task_status: Int,
    val create_time: Long,
    val update_time: Long,
    val order_num: Long,
    val wiki_range: Array<Long>?,
    val task_executors: Array<Long>?
)
