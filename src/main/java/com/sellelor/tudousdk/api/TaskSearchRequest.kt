/*
 * Carries the page, count, keyword and scope of a task search, plus an is_complete filter that may
 * be null.
 */
package com.sellelor.tudousdk.api

data class TaskSearchRequest(
    val page: Int,
    val count: Int,
    val keyword: String,
    val scope: Int,
    val is_complete: Int?

)
