/*
 * Hooks text-search paging into NextPageHandler, with the query text as the key.
 */
package com.sellelor.tudousdk.ui.searchTask

import com.sellelor.tudousdk.repository.TaskRepository
import com.sellelor.tudousdk.ui.common.NextPageHandler

/**
 * Next pages of a text search.
 */
class SearchNextPageHandler(private val repository: TaskRepository) : NextPageHandler<String>() {
    fun queryNextPage(query: String) {
        // The same query is ignored once one of its pages has reported no more data.
        load(query) { repository.searchNextPage(query) }
    }
}
