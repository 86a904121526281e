/*
 * Carries the fields for creating a task track. Only track_name, track_type and push_type must be
 * given; every other field defaults to null.
 */
package com.sellelor.tudousdk.api

data class TaskTrackCreateRequest(
    val track_name: String,
    val track_type: Int,
    val time_range: Int? = null,
    val push_type: Int,
    val push_week: Int? = null,
    val push_month: Int? = null,
    val task_status: Int? = null,
    val wiki_range: Array<Long>? = null,
    val task_executors: Array<Long>? = null
)
