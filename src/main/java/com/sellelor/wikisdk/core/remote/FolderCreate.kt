/*
 * Carries a new folder's name, parent id, third_type and third_id.
 */
package com.sellelor.wikisdk.core.remote

data class FolderCreate(
    val third_type: Int,
    val third_id: Long,
    val parent_id: Long,
    val folder_name: String
)
