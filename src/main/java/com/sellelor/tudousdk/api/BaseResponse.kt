package com.sellelor.tudousdk.api

/**
 * The server's envelope: code 0 is success, data the payload, msg the server's message.
 */
data class BaseResponse<T>(val code: Int, val data: T, val msg: String?)
