package com.sellelor.wikisdk.core.remote

/**
 * All four fields are required, and event_start_time is in milliseconds.
 */
data class ShareInfo(
    val share_at: Long,     // 分享时间
    val share_user_id: Long,// 分享用户
    val event_id: Long,     // 分享日程id
    val event_start_time: Long,// 分享日程开始时间 毫秒
)
