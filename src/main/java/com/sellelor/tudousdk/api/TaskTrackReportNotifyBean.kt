package com.sellelor.tudousdk.api

data class TaskTrackReportNotifyBean(
    val track_id: Long,
    val start_time: Long,
    val end_time: Long,
    val order_num: Long
)
