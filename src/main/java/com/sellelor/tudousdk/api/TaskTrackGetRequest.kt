/*
 * Wraps the single track_id that identifies which task track to get.
 */
package com.sellelor.tudousdk.api

data class TaskTrackGetRequest(
    val track_id: Long
)
