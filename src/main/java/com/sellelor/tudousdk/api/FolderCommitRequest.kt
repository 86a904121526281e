/*
 * Describes one folder change to commit, with an optional FolderBean payload.
 */
package com.sellelor.tudousdk.api

data class FolderCommitRequest(
    val local_id: Long?,
    val data_id: Long,
    val data_type: Int,
    val action: Int,
    val data: FolderBean?
)
