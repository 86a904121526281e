/*
 * Runnable that executes a prepared Retrofit call for a page of tasks, converts each TaskBean
 * using the session, and inserts the tasks in one transaction. It keeps no cursor or id list, so
 * paging depends on how the caller builds the call. liveData gets success(true) when rows were
 * saved, success(false) for an empty page or empty body, or an error.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskBean
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Task

import java.io.IOException

import retrofit2.Call

class FetchOrderTaskNextPageTask constructor(
    private val call: Call<BaseResponse<List<TaskBean>>>,
    private val sessionRepository: SessionRepository,
    private val db: TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val response = try {
            val apiResponse = call.execute()
            when(val apiResp = ApiResponse.create(apiResponse)) {
                is ApiSuccessResponse -> {
                    // A non-zero server code becomes an error whose message is the code as text.
                    if (apiResp.body.code == 0) {
                        // Each bean is mapped with toMyVO before anything is written.
                        val taskList: List<Task> = apiResp.body.data.map { it.toMyVO(sessionRepository) }
                        if (taskList.isNotEmpty()) {
                            try {
                                db.beginTransaction()
                                db.TaskDao().insertTasks(taskList)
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
            // Only IOException is caught; other exceptions leave run() and nothing is posted.
            Resource.error(e.message ?: e.toString(), true)
        }
        _liveData.postValue(response)
    }
}
