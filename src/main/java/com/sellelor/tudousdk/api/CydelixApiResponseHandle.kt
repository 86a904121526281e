/*
 * Unwraps server responses: any code other than zero throws ApiException.fail with the server
 * message, otherwise the payload, or true for empty responses, is returned.
 */
package com.sellelor.tudousdk.api

object CydelixApiResponseHandle {
    const val SERVER_ERR_SUCCESS: Int = 0

    fun <T> baseResponseHandle(response: BaseResponse<T>): T {
        if (response.code != SERVER_ERR_SUCCESS) {
            throw ApiException.fail(response.msg)
        }

        return response.data
    }

    fun emptyResponseHandle(response: EmptyResponse): Boolean {
        if (response.code != SERVER_ERR_SUCCESS) {
            throw ApiException.fail(response.msg)
        }

        return true
    }
}
