package com.sellelor.tudouservice.bean

/**
 * The answer of an asynchronous TudouRouter call: data on success, an error code on failure.
 */
interface ResultCallback<T> {
    fun onSuccess(data: T?)

    fun onFail(code: Int)
}
