package com.sellelor.tudousdk.api

data class TaskTrackUnreadBean(
    val un_read: Int,
    val user_tracks: List<UserTrack>
) {
    data class UserTrack(
        val track_id: Long,
        val un_read: Int
    )
}
