/*
 * Serves a Resource stream that starts as loading and reads the stored rows first. With the
 * default shouldFetch it always calls the server, which answers inside the BaseResponse envelope.
 * Only an answer with code 0 has its data saved on the disk thread and read back from a fresh
 * query as success. Every other outcome calls onFetchFailed and re-attaches the stored rows under
 * an error message. asLiveData must be called to begin the work.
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
 * Data served from the local database and refreshed from the server: the stored rows are shown
 * while loading, a code-0 answer is saved and read back as success, and anything else is an error
 * that still carries the stored rows.
 */
abstract class NetworkBoundResourceBaseResponse<ResultType, RequestType>
/**
 * Built on the main thread, since the constructor writes result.value directly.
 */
@MainThread constructor(private val appExecutors: AppExecutors) {

    /**
     * The one stream handed to callers; database and call LiveData are attached to it and detached
     * as the steps advance.
     */
    private val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * Keeps repeated asLiveData calls from starting a second load and fetch.
     */
    private var started = false

    init {
        result.value = Resource.loading(null)
    }

    /**
     * The work starts with the first call, once the subclass is fully built.
     */
    private fun start() {
        val dbSource = loadFromDb()
        // The first stored value decides the path and is then detached, so later row changes do
        // not trigger another fetch. A subclass that overrides shouldFetch to false gets those
        // rows re-attached as success.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        // A value equal to the current one by equals is skipped, so observers are not notified
        // twice.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // Until the server answers, every stored value is passed on as loading.
        result.addSource(dbSource) { newData -> setValue(Resource.loading(newData)) }
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)
            // Success needs both a parsed body and code 0. A parsed body with any other code goes
            // to the error branch.
            if (response is ApiSuccessResponse && response.body.code == 0) {
                appExecutors.diskIO().execute {
                    saveCallResult(response.body.data)
                    appExecutors.mainThread().execute {
                        result.addSource(loadFromDb()) { newData -> setValue(Resource.success(newData)) }
                    }
                }
            } else {
                // Runs on the main thread before the error is shown; the default does nothing.
                onFetchFailed()
                // The message is the code as text, the error's message, or "Empty". For example,
                // an answer with code 7 gives error("7", stored rows).
                val msg = when (response) {
                    is ApiSuccessResponse -> response.body.code.toString()
                    is ApiErrorResponse -> response.errorMessage
                    is ApiEmptyResponse, null -> "Empty"
                }
                // Re-adding dbSource passes its current rows again, now under the error, so the
                // screen keeps the stored data.
                result.addSource(dbSource) { newData -> setValue(Resource.error(msg, newData)) }
            }
        }
    }

    protected open fun onFetchFailed() {}

    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            start()
        }
        return result
    }

    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    @MainThread
    protected open fun shouldFetch(data: ResultType?): Boolean = true

    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<BaseResponse<RequestType>>>
}
