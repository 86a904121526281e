package com.sellelor.tudousdk.repository

/**
 * The state of one network load of a paged list; msg is set only on failure.
 */
data class NetworkState private constructor(val status: Status, val msg: String? = null) {
    enum class Status {
        RUNNING,
        SUCCESS,
        FAILED
    }

    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)
        fun error(msg: String?) = NetworkState(Status.FAILED, msg)
    }
}
