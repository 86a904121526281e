/*
 * Carries the full edited state of one note, including its folder and sort position; the change
 * comment, unlock flag and share recipients fall back to empty or zero defaults.
 */
package com.sellelor.wikisdk.core.remote

data class NoteUpdate(
    val note_id: Long,                  // 笔记ID
    val folder_id: Long,                // 目录ID
    val sort_num: Long,                      // 排序
    val title: String,                  // 标题
    val content: String,                // 内容
    val keywords: String?,              // 关键字
    val modified_comment: String? = "",  // 修改说明
    val is_unlock: Int = 0,             // 是否解锁
    val share_to_user_ids: List<Long> = emptyList() // 被分享人
)
