/*
 * Runnable that executes a Retrofit call, already prepared by the caller, for a page of
 * notifications and stores them through TaskDao in one transaction. liveData gets success(true)
 * when notifications were saved, success(false) for an empty list or empty body, or an error
 * carrying the server code or message.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.db.TudouDb
import com.sellelor.tudousdk.vo.Notification
import com.sellelor.tudousdk.vo.Resource

import java.io.IOException

import retrofit2.Call

/**
 * This Task tries to fetch the next notification page from the server.
 */
class FetchNotificationNextPageTask constructor(
    private val call: Call<BaseResponse<List<Notification>>>,
    private val db: TudouDb
) : Runnable {
    private val _liveData = MutableLiveData<Resource<Boolean>>()
    val liveData: LiveData<Resource<Boolean>> = _liveData

    override fun run() {
        val response = try {
            // execute() blocks, and a Retrofit Call can be executed only once, so each page needs
            // a new task with a fresh call.
            val apiResponse = call.execute()
            when(val apiResp = ApiResponse.create(apiResponse)) {
                is ApiSuccessResponse -> {
                    // A non-zero server code is reported as an error whose message is that code as
                    // text.
                    if (apiResp.body.code == 0) {
                        val notifyList = apiResp.body.data
                        if (notifyList.isNotEmpty()) {
                            try {
                                db.beginTransaction()
                                db.TaskDao().insert(notifyList)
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
            // Only IOException is caught; other exceptions leave run() without posting.
            Resource.error(e.message ?: e.toString(), true)
        }
        _liveData.postValue(response)
    }
}
