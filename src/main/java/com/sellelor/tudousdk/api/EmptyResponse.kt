package com.sellelor.tudousdk.api

/**
 * The server's envelope for calls that return no data.
 */
data class EmptyResponse(val code: Int, val msg: String?)
