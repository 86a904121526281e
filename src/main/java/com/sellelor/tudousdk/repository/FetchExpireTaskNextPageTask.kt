/*
 * Runnable that loads the next page of expiring tasks for one scope and appends it to the result
 * cached in the database. run() reads the stored TaskExpireResult and uses its nextOrderNum as the
 * cursor for a blocking server call. In one transaction it then saves the merged id list, the new
 * tasks and an updated folder count. liveData gets null when nothing is cached, success(true) when
 * a page was added, success(false) when there is nothing more to add, or an error.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.ExpireTasksGetRequest
import com.sellelor.tudousdk.api.ExpireTasksGetScopeType
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.api.TudouService
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Task
import com.sellelor.tudousdk.vo.TaskExpireResult

import java.io.IOException

class FetchExpireTaskNextPageTask constructor(
    private val scope: ExpireTasksGetScopeType,
    private val sessionRepository: SessionRepository,
    private val tudouService: TudouService,
    private val db: TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        // The DAO read and the blocking execute() run on the calling thread, and results go out
        // through postValue, so run() belongs on a background executor.
        val current = db.TaskDao().findExpireResult(scope.value)
        if (current == null) {
            // Null rather than a Resource tells observers there is no first page to continue from.
            _liveData.postValue(null)
            return
        }

        // A null cursor means the end was already reached, so no request is sent.
        current.nextOrderNum ?: run {
            _liveData.postValue(Resource.success(false))
            return
        }

        val response = try {
            val apiResponse = tudouService.expireTasksGetSync(
                userId = sessionRepository.session.userId,
                sessionId = sessionRepository.session.sessionId,
                version = TudouConstant.TD_INTERFACE_VERSION,
                clientType = TudouConstant.TD_CLIENT_TYPE,
                request = ExpireTasksGetRequest(
                    scope.value,
                    count = 20,
                    last_order_num = current.nextOrderNum)).execute()
            when(val apiResp = ApiResponse.create(apiResponse)) {
                is ApiSuccessResponse -> {
                    // Code 0 is success; any other code becomes the error message as text.
                    if (apiResp.body.code == 0) {
                        val taskList: List<Task> = apiResp.body.data.task_list
                            .map { it.toMyVO(sessionRepository) }
                        if (taskList.isNotEmpty()) {
                            //combine current and taskList
                            val ids = arrayListOf<Long>().apply {
                                // Cached ids come first and new ids after, so the stored order
                                // follows page order.
                                addAll(current.taskIds)
                                addAll(taskList.map { it.id })
                            }
                            // The largest orderNum becomes the next cursor, e.g. orders 5, 9 and 7
                            // give 9.
                            val lastOne = taskList.sortedBy { it.orderNum }.last()
                            val newFetch = TaskExpireResult(scope.value, ids, lastOne.orderNum)
                            // Without setTransactionSuccessful, the finally block rolls back the
                            // result, the tasks and the count together.
                            try {
                                db.beginTransaction()
                                db.TaskDao().insert(newFetch)
                                db.TaskDao().insertTasks(taskList)
                                // For the TODAY scope the page size is added to the task count for
                                // -1L. Other scopes add it to the completed count instead.
                                if (scope == ExpireTasksGetScopeType.TODAY)
                                    db.TaskDao().updateFolderTaskCount(-1L, taskList.size)
                                else db.TaskDao().updateFolderCompleteTaskCount(-1L, taskList.size)
                                db.setTransactionSuccessful()
                            } finally {
                                db.endTransaction()
                            }
                            Resource.success(true)
                        } else Resource.success(false)
                    } else Resource.error(apiResp.body.code.toString(), true)
                }
                is ApiEmptyResponse -> Resource.success(false)
                is ApiErrorResponse -> Resource.error(apiResp.errorMessage, true)
            }
        } catch (e: IOException) {
            // Only IOException is caught, and the message falls back to the exception's string.
            Resource.error(e.message ?: e.toString(), true)
        }
        _liveData.postValue(response)
    }
}
