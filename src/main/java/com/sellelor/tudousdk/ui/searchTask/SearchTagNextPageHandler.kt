/*
 * Hooks tag-search paging into NextPageHandler, with the tag as the key.
 */
package com.sellelor.tudousdk.ui.searchTask

import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of a search by tag.
 */
class SearchTagNextPageHandler(private val repository: TaskRepository) : NextPageHandler<String>() {
    fun queryNextPage(tag: String) {
        // Any call is ignored while an earlier page is still loading.
        load(tag) { repository.searchTagNextPage(tag) }
    }
}
