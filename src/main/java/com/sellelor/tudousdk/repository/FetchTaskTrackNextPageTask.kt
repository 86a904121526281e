/*
 * Runs a prepared call for one page of task tracks, stores them and reports through liveData
 * whether any arrived. The caller supplies the call and so decides the page. run executes it
 * synchronously, converts each bean with TaskTrackRepository.toVO and inserts all of them into the
 * track database in one transaction. It blocks while running, so it belongs on a background
 * thread.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.api.TaskTrackBean
import com.sellelor.tudousdk.db.TaskTrackDb
import com.sellelor.tudousdk.vo.Resource
import java.io.IOException
import retrofit2.Call

/**
 * A task that executes the given call to fetch the next page of task
 * tracks and merges the fetched tracks into the database.
 */
class FetchTaskTrackNextPageTask constructor(
        private val call: Call<BaseResponse<List<TaskTrackBean>>>,
        private val db: TaskTrackDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val newValue = try {
            val response = call.execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    // A nonzero code is a service error even when the HTTP call succeeded, and its
                    // number becomes the error message text.
                    if (apiResponse.body.code == 0) {
                        val items = apiResponse.body.data
                        if (items.isNotEmpty()) {
                            try {
                                db.beginTransaction()
                                // All tracks go in one insert inside the transaction, so a failure
                                // leaves none of the page stored.
                                db.TaskTrackDao().insertTaskTracks(items.map { TaskTrackRepository.toVO(it) })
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
            // An IOException from execute becomes an error Resource, using toString when the
            // exception has no message.
            Resource.error(e.message ?: e.toString(), true)
        }

        _liveData.postValue(newValue)
    }
}
