package com.sellelor.tudousdk.ui.common

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import com.sellelor.tudousdk.vo.Resource
import com.sellelor.tudousdk.vo.Status

/**
 * Loads one next page at a time: a query while a load runs, or one already answered with no more
 * data, is dropped. hasMore turns false once a page comes back empty.
 */
abstract class NextPageHandler<Q> : Observer<Resource<Boolean>> {
    private var nextPageLiveData: LiveData<Resource<Boolean>>? = null
    private var query: Q? = null

    var hasMore: Boolean = true
        private set

    protected fun load(query: Q, fetch: () -> LiveData<Resource<Boolean>>) {
        if (nextPageLiveData != null || this.query == query) return
        this.query = query
        nextPageLiveData = fetch().also { it.observeForever(this) }
    }

    override fun onChanged(result: Resource<Boolean>?) {
        when (result?.status) {
            Status.SUCCESS -> {
                hasMore = result.data == true
                if (hasMore) query = null
                unregister()
            }
            Status.ERROR -> {
                hasMore = true
                query = null
                unregister()
            }
            else -> {
            }
        }
    }

    private fun unregister() {
        nextPageLiveData?.removeObserver(this)
        nextPageLiveData = null
    }

    fun reset() {
        unregister()
        query = null
        hasMore = true
    }
}
