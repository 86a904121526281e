/*
 * Holds one page of note search results plus the overall match count.
 */
package com.sellelor.wikisdk.core.remote

import com.sellelor.wikisdk.core.local.db.entity.Note

data class NoteSearchData(
    val total_count: Int, // 总数
    val data_list: List<Note>
)
