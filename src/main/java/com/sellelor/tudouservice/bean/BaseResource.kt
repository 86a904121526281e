/*
 * Wraps any result with a ResourceStatus, nullable data and nullable message, read through
 * isSuccess and isError.
 */
package com.sellelor.tudouservice.bean

/**
 * 统一数据返回状态
 */
data class BaseResource<out T>(val status: ResourceStatus, val data: T?, val message: String?) {
    val isSuccess: Boolean get() = status == ResourceStatus.SUCCESS

    val isError: Boolean get() = status == ResourceStatus.ERROR

    companion object {
        fun <T> success(data: T): BaseResource<T> {
            return BaseResource(ResourceStatus.SUCCESS, data, null)
        }

        /**
         * Unlike success, this requires a message, and data may be null.
         */
        fun <T> error(msg: String, data: T?): BaseResource<T> {
            return BaseResource(ResourceStatus.ERROR, data, msg)
        }
    }
}
