/*
 * Failed call result carrying the server or exception message as text.
 */
package com.sellelor.tudousdk.api

data class ApiErrorResponse<T>(val errorMessage: String) : ApiResponse<T>()
