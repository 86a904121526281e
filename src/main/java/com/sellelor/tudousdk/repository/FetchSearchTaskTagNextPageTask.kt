/*
 * Loads the next page of a tag search and reports through liveData whether more tasks were stored.
 * The saved result for the tag carries a cursor made of a folder id and an order number. run stops
 * when there is no saved result or when either part of the cursor is missing, and otherwise
 * requests up to 20 tasks after that cursor. A non-empty page extends the id list, moves the
 * cursor to the fetched task with the highest order number, and saves both with the tasks in one
 * transaction.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.TaskSearchByTagRequest
import com.sellelor.tudousdk.api.TasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.TaskTagSearchResult
import java.io.IOException

/**
 * A task that queries the web service to fetch the next tag search
 * page and merges the fetched tasks into the database.
 */
class FetchSearchTaskTagNextPageTask constructor(
        private val tag: String,
        private val sessionRepository: SessionRepository,
        private val tudouService: TudouService,
        private val db: TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val current = db.TaskDao().findSearchTagResult(tag)
        if (current == null) {
            // Nothing is saved for this tag, so observers receive null instead of a Resource.
            _liveData.postValue(null)
            return
        }
        val nextOrderNum = current.nextOrderNum
        val nextFolderId = current.nextFolderId
        // The request needs both parts of the cursor, so a saved result with either one null is
        // treated as having no further page.
        if (nextOrderNum == null || nextFolderId == null) {
            _liveData.postValue(Resource.success(false))
            return
        }

        val newValue = try {
            val response = tudouService.tasksSearchByTagSync(
                    sessionRepository.session.userId,
                    sessionRepository.session.sessionId,
                    TudouConstant.TD_INTERFACE_VERSION,TudouConstant.TD_CLIENT_TYPE,
                    TaskSearchByTagRequest(tag, 20, nextFolderId, nextOrderNum, TasksGetScopeType.NORMAL.value)).execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        // A nonzero body code below is a service error even when the HTTP exchange
                        // succeeded.
                        var tasks = apiResponse.body.data.map { it.toMyVO(sessionRepository) }
                        if (tasks.isNotEmpty()) {
                            val ids = ArrayList(current.taskIds)
                            // Sorting by orderNum picks the highest order number on the page as
                            // the next cursor. For example, tasks numbered 7, 3 and 9 leave the
                            // cursor at the task numbered 9, together with its folderId.
                            val lastNum = tasks.sortedBy { it.orderNum }.last()
                            ids.addAll(tasks.map { it.id })
                            val entity = TaskTagSearchResult(tag, ids,
                                    0, lastNum.folderId, lastNum.orderNum)
                            try {
                                // The result row and the tasks commit together, or roll back
                                // together when an insert throws.
                                db.beginTransaction()
                                db.TaskDao().insert(entity)
                                db.TaskDao().insertTasks(tasks)
                                db.setTransactionSuccessful()
                            } finally {
                                db.endTransaction()
                            }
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
