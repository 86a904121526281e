package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.AppExecutors

/**
 * The server's total hit count stored with the last text search for query; 0 before any search.
 */
class LoadSearchTaskTotalCountTask(private val repository: TaskRepository, private val query: String, appExecutors: AppExecutors)
    : DatabaseOperation<Int>(appExecutors) {

    override fun doSaveAction(): Int? = repository.taskDao.findSearchResult(query)?.totalCount ?: 0
}
