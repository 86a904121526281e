/*
 * Runs a prepared folder-listing call, stores the returned tasks and reports through liveData
 * whether any arrived. It keeps no paging state of its own: the caller builds the call for the
 * wanted page, and run only executes it, converts each task with the session repository and
 * inserts the batch in one transaction. run blocks on the network, so it belongs on a background
 * thread. A Retrofit Call can be executed only once, so each instance serves one page.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TasksGetByFolderReponse
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.util.toMyVO
import com.sellelor.tudousdk.vo.Resource
import java.io.IOException
import retrofit2.Call

/**
 * A task that executes the given call to fetch the next page of tasks
 * and merges the fetched tasks into the database.
 */
class FetchTaskNextPageTask constructor(
    private val call: Call<BaseResponse<TasksGetByFolderReponse>>,
    private val sessionRepository: SessionRepository,
    private val db: TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val newValue = try {
            // execute throws IOException on a network failure, and the catch below turns it into
            // an error Resource.
            val response = call.execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    if (apiResponse.body.code == 0) {
                        val tasks = apiResponse.body.data.task_list.map { it.toMyVO(sessionRepository) }
                        if (tasks.isNotEmpty()) {
                            try {
                                db.beginTransaction()
                                db.TaskDao().insertTasks(tasks)
                                db.setTransactionSuccessful()
                            } finally {
                                db.endTransaction()
                            }
                            // true means tasks were stored; false means an empty list or an empty
                            // response, which callers can read as the end of the listing.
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
