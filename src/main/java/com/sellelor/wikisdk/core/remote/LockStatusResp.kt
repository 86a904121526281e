/*
 * Pairs a note id and its is_lock flag with a LockInfo that may be null.
 */
package com.sellelor.wikisdk.core.remote

data class LockStatusResp(
    val note_id: Long,
    val is_lock: Boolean,
    val lock_info: LockInfo?
)
