package com.sellelor.wikisdk.core.remote

/**
 * share_type 1 is Wecom sharing, and share_to says who receives the note and whether they may
 * edit.
 */
data class NoteShare(
    val note_id: Long, //笔记id
    val share_type: Int, //分享类型 1-Wecom分享
    val share_to: List<ShareTo>, // 分享属性
)
