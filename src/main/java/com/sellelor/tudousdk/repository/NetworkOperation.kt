/*
 * Makes one server call and never reads the database. The answer's data is passed to
 * saveCallResult on the disk thread only when the envelope code is 0, and the value that method
 * returns becomes the success data on the main thread. Every other outcome is an error with null
 * data. The stream starts as loading, and nothing runs until asLiveData is first called.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.BaseResponse
import com.sellelor.tudousdk.vo.Resource

/**
 * One server call whose data, when the server answers code 0, is saved on the disk thread; the
 * saved result is then handed on as success. Any other code becomes an error with the code as text.
 */
abstract class NetworkOperation<ResultType, RequestType>
/**
 * Built on the main thread, since the constructor writes result.value.
 */
@MainThread constructor(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * Keeps a second asLiveData call from making the call again.
     */
    private var started = false

    init {
        // Observers see loading with no data until the call answers.
        result.value = Resource.loading(null)
    }

    /**
     * The work starts with the first call, once the subclass is fully built.
     */
    private fun start() {
        fetchFromNetwork()
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        // Values equal by equals are not set again, so observers are not notified twice.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        // The call's LiveData is detached on its first answer, so only one answer is handled.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    if (response.body.code == 0) {
                        appExecutors.diskIO().execute {
                            // The value saveCallResult returns, possibly null, is the success
                            // data.
                            val saved = saveCallResult(response.body.data)
                            appExecutors.mainThread().execute {
                                // The result goes back to the main thread, where setValue writes
                                // the mediator.
                                setValue(Resource.success(saved))
                            }
                        }
                    } else {
                        // The error message is the code as text. For example, code 3 gives
                        // error("3", null).
                        setValue(Resource.error(response.body.code.toString(), null))
                    }
                }
                is ApiEmptyResponse -> setValue(Resource.error("Empty", null))
                is ApiErrorResponse -> setValue(Resource.error(response.errorMessage, null))
                // A null answer is treated like an empty one.
                null -> setValue(Resource.error("Empty", null))
            }
        }
    }

    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            start()
        }
        return result
    }

    /**
     * Runs on the disk thread; what it returns becomes the success data.
     */
    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType): ResultType?

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<BaseResponse<RequestType>>>
}
