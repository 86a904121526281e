package com.sellelor.tudousdk.vo

/**
 * Pairs data with a load status. Data may be non-null in any status, and only error sets a
 * message.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }

    fun isSuccess(): Boolean {
        return status == Status.SUCCESS
    }

    fun isLoading(): Boolean {
        return status == Status.LOADING
    }

    fun isError(): Boolean {
        return status == Status.ERROR
    }
}
