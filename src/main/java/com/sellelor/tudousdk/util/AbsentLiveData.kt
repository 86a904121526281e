/*
 * Gives an empty LiveData, built only through create().
 */
package com.sellelor.tudousdk.util

import android.arch.lifecycle.LiveData

/**
 * A LiveData that holds null.
 */
class AbsentLiveData<T : Any?> private constructor() : LiveData<T>() {
    init {
        // postValue queues the null for the main thread, so it arrives after construction returns.
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> {
            return AbsentLiveData()
        }
    }
}
