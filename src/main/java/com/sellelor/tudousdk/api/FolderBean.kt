/*
 * A folder's name and sort order, both nullable and defaulting to null.
 */
package com.sellelor.tudousdk.api

data class FolderBean (
    val folder_name: String? = null,
    val order_num: Long? = null
)
