/*
 * Folder page request; last_order_num is non-null here, unlike in ExpireTasksGetRequest.
 */
package com.sellelor.tudousdk.api

data class FolderGetRequest(val count: Int, val last_order_num:Long)
