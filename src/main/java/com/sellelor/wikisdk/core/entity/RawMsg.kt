/*
 * Immutable holder for one received message's content, sender ids, protocol fields, read flag and
 * sequence.
 */
package com.sellelor.wikisdk.core.entity

data class RawMsg(
    val app_id: Int,
    val content: String,
    val protocol_id: Int,
    val protocol_type: Int,
    val is_read: Int,
    val from_user_id: Int,
    val from_site_id: Int,
    val seq: Long
)
