package com.sellelor.tudousdk.api

data class TaskTrackUnreadClearRequest(val track_id: Long)
