/*
 * Pages track reports from the service forward by item key, calling the service synchronously
 * inside the paging callbacks and publishing progress through two LiveData. Each failed load
 * stores a closure that repeats it with the same params and callback, and retryAllFailed runs that
 * closure on the executor. When isTimeTrack is false, the first load asks for one item and
 * loadAfter only posts an "empty" error without fetching. loadBefore does nothing, so pages are
 * only added after the first one. getKey returns orderNum, which becomes the key that loadAfter
 * sends with its request.
 */
package com.sellelor.tudousdk.repository

import android.arch.lifecycle.MutableLiveData
import android.arch.paging.ItemKeyedDataSource
import com.sellelor.tudousdk.api.ApiEmptyResponse
import com.sellelor.tudousdk.api.ApiErrorResponse
import com.sellelor.tudousdk.api.ApiResponse
import com.sellelor.tudousdk.api.ApiSuccessResponse
import com.sellelor.tudousdk.api.TaskTrackReportGetRequest
import com.sellelor.tudousdk.api.TaskTrackService
import com.sellelor.tudousdk.api.TudouConstant
import com.sellelor.tudousdk.vo.TaskTrackReport
import java.io.IOException
import java.util.concurrent.Executor

class ItemKeyedReportDataSource(private val sessionRepository: SessionRepository,
                                private val service: TaskTrackService,
                                private val trackId: Long,
                                private val retryExecutor: Executor,
                                private val isTimeTrack: Boolean) : ItemKeyedDataSource<Long, TaskTrackReport>() {
    val networkState = MutableLiveData<NetworkState>()
    val initialLoad = MutableLiveData<NetworkState>()
    /**
     * Holds only the most recent failed load; a success sets it back to null, so a later retry
     * never repeats a load that has already worked.
     */
    private var retry: (() -> Any)? = null
    fun retryAllFailed() {
        // The closure is read and cleared before it is queued, so a second call finds nothing to
        // run; if the retried load fails again, it stores a new closure.
        val prevRetry = retry
        retry = null
        prevRetry?.let { task ->
            retryExecutor.execute {
                task.invoke()
            }
        }
    }

    override fun loadAfter(params: LoadParams<Long>, callback: LoadCallback<TaskTrackReport>) {
        // For non-time tracks no further request is made, and the callback is never called, so the
        // list stops after the single initial item.
        if (!isTimeTrack) {
            networkState.postValue(NetworkState.error("empty"))
            return
        }
        networkState.postValue(NetworkState.LOADING)
        // params.key is the orderNum of the last loaded item, so the service is asked for up to
        // requestedLoadSize reports after that item.
        val call = service.taskTrackReportGetSync(sessionRepository.session.userId, sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskTrackReportGetRequest(trackId, params.requestedLoadSize, params.key))
        try {
            // execute blocks the calling thread until the response or an IOException arrives; the
            // catch below handles only the IOException.
            val response = call.execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    val result = apiResponse.body
                    // Only code 0 counts as success; any other code is reported as an error, and
                    // the load can be retried.
                    if (result.code == 0) {
                        val reportList = result.data.map { TaskTrackRepository.toVO(it) }
                        retry = null
                        // Here the result is delivered before LOADED is posted, while loadInitial
                        // posts its states first and then delivers.
                        callback.onResult(reportList)
                        networkState.postValue(NetworkState.LOADED)
                    } else {
                        retry = {
                            loadAfter(params, callback)
                        }
                        networkState.postValue(NetworkState.error("error code: ${result.code}"))
                    }
                }
                is ApiEmptyResponse -> {
                    retry = {
                        loadAfter(params, callback)
                    }

                    networkState.postValue(NetworkState.error("empty"))
                }
                is ApiErrorResponse -> {
                    retry = {
                        loadAfter(params, callback)
                    }
                    networkState.postValue(NetworkState.error("error code: ${apiResponse.errorMessage}"))
                }
            }
        } catch (e: IOException) {
            retry = {
                loadAfter(params, callback)
            }
            val error = e.message ?: "unknown err"
            networkState.postValue(NetworkState.error(error))
        }
    }

    /**
     * Left empty with no callback call, so nothing is ever loaded before the first page.
     */
    override fun loadBefore(params: LoadParams<Long>, callback: LoadCallback<TaskTrackReport>) {

    }

    /**
     * Example: if the last shown report has orderNum 40, the next loadAfter request carries key
     * 40.
     */
    override fun getKey(item: TaskTrackReport): Long? {
        return item.orderNum
    }

    override fun loadInitial(params: LoadInitialParams<Long>, callback: LoadInitialCallback<TaskTrackReport>) {
        // The request has no key, so it starts from the service's first report, with a page size
        // of 1 when isTimeTrack is false.
        val call = service.taskTrackReportGetSync(sessionRepository.session.userId, sessionRepository.session.sessionId,
                TudouConstant.TD_INTERFACE_VERSION, TudouConstant.TD_CLIENT_TYPE, TaskTrackReportGetRequest(trackId, if (isTimeTrack) params.requestedLoadSize else 1))
        networkState.postValue(NetworkState.LOADING)
        // Only loadInitial writes initialLoad, so it tracks the first page or a refresh, while
        // networkState also tracks later pages.
        initialLoad.postValue(NetworkState.LOADING)
        try {
            val response = call.execute()
            val apiResponse = ApiResponse.create(response)
            when (apiResponse) {
                is ApiSuccessResponse -> {
                    val result = apiResponse.body
                    if (result.code == 0) {
                        val reportList = result.data.map { TaskTrackRepository.toVO(it) }
                        retry = null
                        networkState.postValue(NetworkState.LOADED)
                        initialLoad.postValue(NetworkState.LOADED)
                        callback.onResult(reportList)
                    } else {
                        retry = {
                            loadInitial(params, callback)
                        }
                        val error = NetworkState.error("error code: ${result.code}")
                        networkState.postValue(error)
                        initialLoad.postValue(error)
                    }
                }
                is ApiEmptyResponse -> {
                    retry = {
                        loadInitial(params, callback)
                    }
                    val error = NetworkState.error("empty")
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                }
                is ApiErrorResponse -> {
                    retry = {
                        loadInitial(params, callback)
                    }
                    val error = NetworkState.error("error code: ${apiResponse.errorMessage}")
                    networkState.postValue(error)
                    initialLoad.postValue(error)
                }
            }
        } catch (e: IOException) {
            retry = {
                loadInitial(params, callback)
            }
            // The IOException message can be null, so a fixed fallback text is used.
            val error = NetworkState.error(e.message
                    ?: "unknown error")
            networkState.postValue(error)
            initialLoad.postValue(error)
        }
    }

}
