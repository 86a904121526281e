package com.sellelor.tudousdk.api

/**
 * A successful call with no body (HTTP 204 or an empty body).
 */
class ApiEmptyResponse<T> : ApiResponse<T>()
