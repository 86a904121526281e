/*
 * Makes one server call whose envelope has a code and no data, and never reads the database. On
 * code 0 the whole envelope goes to saveCallResult on the disk thread, and its return value is
 * posted as success on the main thread. Any other code, an empty answer or a null answer is an
 * error with null data. The stream starts as loading, and nothing runs until asLiveData is first
 * called.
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
import com.sellelor.tudousdk.api.EmptyResponse
import com.sellelor.tudousdk.vo.Resource

/**
 * NetworkOperation for calls whose answer carries no data: code 0 saves on the disk thread.
 */
abstract class NetworkOperationEmpty<ResultType>
/**
 * Built on the main thread, since the constructor writes result.value.
 */
@MainThread constructor(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * Keeps repeated asLiveData calls from making the call again.
     */
    private var started = false

    init {
        result.value = Resource.loading(null)
    }

    /**
     * The work starts with the first call, once the subclass is fully built.
     */
    private fun start() {
        val apiResponse = createCall()
        // Only the first answer is handled, because the call's LiveData is detached inside its
        // observer.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            when (response) {
                is ApiSuccessResponse -> {
                    if (response.body.code == 0) {
                        appExecutors.diskIO().execute {
                            val saved = saveCallResult(response.body)
                            // Written directly with no equality check, so each outcome always
                            // notifies observers.
                            appExecutors.mainThread().execute { result.value = Resource.success(saved) }
                        }
                    } else {
                        // The message is the code as text, for example "12" for code 12.
                        result.value = Resource.error(response.body.code.toString(), null)
                    }
                }
                is ApiEmptyResponse -> result.value = Resource.error("Empty", null)
                is ApiErrorResponse -> result.value = Resource.error(response.errorMessage, null)
                // A null answer gives the same "Empty" error as an empty one.
                null -> result.value = Resource.error("Empty", null)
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
     * Receives the whole envelope, code and message included, on the disk thread.
     */
    @WorkerThread
    protected abstract fun saveCallResult(item: EmptyResponse): ResultType?

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<EmptyResponse>>
}
