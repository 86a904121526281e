/*
 * Reply on whether a note is shared, with optional share details.
 */
package com.sellelor.wikisdk.core.remote

data class CurrentShareStatusResp(val note_id: Long,
                                  val is_share: Boolean,
                                  val share_info: ShareInfo?) {
}
