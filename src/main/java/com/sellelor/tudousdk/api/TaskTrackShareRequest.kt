package com.sellelor.tudousdk.api

data class TaskTrackShareRequest(
    val track_id: Long,
    val user_ids: Array<Long>?
)
