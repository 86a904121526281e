/*
 * Successful call result holding its non-null body, made by ApiResponse.create.
 */
package com.sellelor.tudousdk.api

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()
