package com.sellelor.tudousdk.vo

/**
 * The load status a Resource carries.
 */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
