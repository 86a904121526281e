/*
 * Names the tasks to delete by source type and source ids.
 */
package com.sellelor.tudousdk.api

/**
 * Data class equality compares from_ids by array reference, not by contents.
 */
data class TaskDeleteBySourceRequest(
        //待办来源id，当from_type为消息类型时，可传入1至多条消息id
        val from_ids: LongArray,
        //待办来源，0-连续消息（一个）; 4-聊天消息（单条）;5-文件（单个）; 7-App（多个）
        val from_type: Int
)
