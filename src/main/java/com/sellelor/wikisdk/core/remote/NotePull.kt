package com.sellelor.wikisdk.core.remote

/**
 * start_time is required; by default the pull is capped at 10000 notes, and end_time 0 means up to
 * the current date.
 */
data class NotePull(
    val start_time: Long, // 开始时间
    val end_time: Long = 0, // 结束时间 0-当前日前
    val count: Int = 10000, // 拉取条数
    val third: List<Third>, // 第三方类型
    val is_first_pull: Int // 是否初次拉取
)
