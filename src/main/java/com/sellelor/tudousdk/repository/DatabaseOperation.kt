package com.sellelor.tudousdk.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread

import com.sellelor.tudousdk.AppExecutors
import com.sellelor.tudousdk.vo.Resource

/**
 * A generic class where the only job is to save the call's result to database.
 */
abstract class DatabaseOperation<ResultType>
@MainThread constructor(private val appExecutors: AppExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private var started = false

    init {
        // Loading is set before the disk work is queued, so observers always see loading first.
        result.value = Resource.loading(null)
    }

    @MainThread
    internal fun setValue(resource: Resource<ResultType>?) {
        // Equal values are skipped so observers are not notified twice with the same resource.
        if (result.value != resource) {
            result.value = resource
        }
    }

    private fun doDatabaseOpera() {
        appExecutors.diskIO().execute {
            // This local result is the save's return value, not the LiveData field it shadows.
            val result = doSaveAction()
            // The value is set on the main thread because setValue is marked main-thread only.
            appExecutors.mainThread().execute {
                setValue(Resource.success(result))
            }
        }
    }

    @WorkerThread
    protected abstract fun doSaveAction(): ResultType?

    /**
     * The disk work is queued on the first call, once the subclass is fully built.
     */
    fun asLiveData(): LiveData<Resource<ResultType>> {
        if (!started) {
            started = true
            doDatabaseOpera()
        }
        return result
    }
}
