/*
 * Serializable lock record in which note_id and device_num may be null, while editor_user_id and
 * lock_time may not.
 */
package com.sellelor.wikisdk.core.remote

import java.io.Serializable

data class LockInfo(
    val note_id : Long?,
    val editor_user_id: Long,
    val device_num: Long?,
    val lock_time : Long
):Serializable
