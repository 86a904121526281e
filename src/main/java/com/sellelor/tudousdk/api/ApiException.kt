/*
 * Error with an API code, -1 by default; fail() keeps -1 and uses "error" for a null message.
 */
package com.sellelor.tudousdk.api

class ApiException(val code: Int = -1, override val message: String = "error") : IllegalStateException() {
    companion object {
        fun fail(msg: String? = null): ApiException {
            return ApiException(message = msg ?: "error")
        }
    }
}
