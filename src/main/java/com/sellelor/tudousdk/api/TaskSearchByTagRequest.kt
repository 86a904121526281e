/*
 * Keyword search with a count, an optional scope and optional last folder and order fields.
 */
package com.sellelor.tudousdk.api

data class TaskSearchByTagRequest(
        val keyword: String,
        val count: Int,
        val last_folder_id: Long?,
        val last_order_num: Long?,
        val scope: Int?

)
