/*
 * Echoes a folder commit's ids, type and action alongside the resulting Folder.
 */
package com.sellelor.tudousdk.api

import com.sellelor.tudousdk.vo.Folder

data class FolderCommitResponse(
    val data_id: Int,
    val local_id: Int,
    val data_type: Int,
    val action: Int,
    val folder: Folder
)
