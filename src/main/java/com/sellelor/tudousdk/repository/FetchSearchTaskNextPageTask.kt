/*
 * Loads the next page of a text search and reports through liveData whether more tasks were
 * stored. run reads the saved search result for the query and stops early when there is none, when
 * its total is under one page, or when it has no page token. Otherwise it calls the search service
 * synchronously with that token. A non-empty page extends the saved id list and stores it with the
 * tasks in one transaction. run blocks on the network and the database, so it belongs on a
 * background thread.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.PagingUtil
import com.sellelor.tudousdk.api.TaskSearchRequest
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskSearchResult
import java.io.IOException

/**
 * A task that queries the web service to fetch the next search page
 * and merges the fetched tasks into the database.
 */
class FetchSearchTaskNextPageTask constructor(
    private val query: String,
    private val sessionRepository: SessionRepository,
    private val tudouService: TudouService,
    private val db:TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val current = db.TaskDao().findSearchResult(query)
        if (current == null) {
            // There is no saved search to continue, so observers receive null rather than a
            // Resource.
            _liveData.postValue(null)
            return
        }
        // fewer results than one page of 20: there is no next page
        if (current.totalCount < 20){
            _liveData.postValue(Resource.success(false))
            return
        }
        val nextPageToken = current.nextPage
        if (nextPageToken == null) {
            _liveData.postValue(Resource.success(false))
            return
        }
        // Each branch of the when yields the Resource that is posted at the end. Only IOException
        // is caught, so any other exception leaves run without posting.
        val newValue = try {
            val response = tudouService.tasksSearchSync(
                    sessionRepository.session.userId,
                    sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION,
                TudouConstant.TD_CLIENT_TYPE,
                TaskSearchRequest(nextPageToken, 20, query, TudouConstant.SEARCH_SCOPE_TASK, TasksGetScopeType.NORMAL.value)).execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    // A nonzero code is a service error even though the HTTP call succeeded, and
                    // the code becomes the error message text.
                    if (apiResponse.body.code == 0) {
                        val tasks = apiResponse.body.data.task_list.map { it.toMyVO(sessionRepository) }
                        if (tasks.isNotEmpty()) {
                            val ids = ArrayList(current.taskIds)
                            // The page value comes from the id count before this page is appended,
                            // so 20 saved ids give convertNumToPage(20).
                            val nextPage = PagingUtil.convertNumToPage(ids.size)
                            ids.addAll(tasks.map { it.id })
                            // The total is taken from this response, so the next run's under-20
                            // check sees the latest figure.
                            val entity = TaskSearchResult(query, ids, apiResponse.body.data.total_count, nextPage)
                            try {
                                // The result row and the tasks commit together. If an insert
                                // throws, endTransaction runs without the success mark and both
                                // roll back.
                                db.beginTransaction()
                                db.TaskDao().insert(entity)
                                db.TaskDao().insertTasks(tasks)
                                db.setTransactionSuccessful()
                            } finally {
                                db.endTransaction()
                            }
                            // true means new tasks were stored; false marks an empty page or an
                            // empty response, meaning there are no more results.
                            Resource.success(true)
                        } else {
                            Resource.success(false)
                        }
                    } else {
                        Resource.error(apiResponse.body.code.toString(), true)
                    }
                }
                is ApiEmptyResponse -> Resource.success(false)
                is ApiErrorResponse -> {
                    Resource.error(apiResponse.errorMessage, true)
                }
            }
        } catch (e: IOException) {
            Resource.error(e.message ?: e.toString(), true)
        }

        _liveData.postValue(newValue)
    }
}
