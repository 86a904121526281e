/*
 * Task counts keyed by folder id; an id missing from the map gives null on lookup.
 */
package com.sellelor.tudousdk.api

data class FolderCountGetResponse (
    val task_count: Map<Long, Int>  //key:folder_id
)
