package com.sellelor.tudousdk.repository

import com.sellelor.tudousdk.AppExecutors

/**
 * The server's total hit count stored with the last search by tag; 0 before any search.
 */
class LoadSearchTaskTagTotalCountTask(private val repository: TaskRepository, private val tag: String, appExecutors: AppExecutors)
    : DatabaseOperation<Int>(appExecutors) {

    override fun doSaveAction(): Int? = repository.taskDao.findSearchTagResult(tag)?.totalCount ?: 0
}
