package com.sellelor.tudousdk.api

data class TaskTrackReportGetRequest(
    val track_id: Long,
    val count: Int?,
    val last_order_num: Long? = null
)
