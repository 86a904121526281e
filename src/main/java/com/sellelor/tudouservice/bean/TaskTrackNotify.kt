package com.sellelor.tudouservice.bean

/**
 * 任务轨迹消息
 */
data class TaskTrackNotify(val trackId: Long, val title: String, val userId: Long, val isTimeTrack: Boolean)
