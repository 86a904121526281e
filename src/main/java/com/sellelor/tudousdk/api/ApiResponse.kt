/*
 * Turns a finished Retrofit call or a thrown error into one of three subclasses that callers
 * branch on.
 */
package com.sellelor.tudousdk.api

import retrofit2.Response

/**
 * What a Retrofit call gave: a body, an empty body, or an error with its message.
 */
sealed class ApiResponse<T> {
    companion object {
        fun <T> create(error: Throwable): ApiErrorResponse<T> {
            // A throwable without a message gets the fixed text "unknown error".
            return ApiErrorResponse(error.message ?: "unknown error")
        }

        fun <T> create(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                val body = response.body()
                if (body == null || response.code() == 204) {
                    ApiEmptyResponse()
                } else {
                    ApiSuccessResponse(body)
                }
            } else {
                // Reading errorBody consumes it; when it is empty, the HTTP reason phrase from
                // message() is used instead.
                val msg = response.errorBody()?.string()
                ApiErrorResponse(if (msg.isNullOrEmpty()) response.message() else msg)
            }
        }
    }
}
