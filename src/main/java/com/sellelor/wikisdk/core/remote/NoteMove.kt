/*
 * Pairs a note id with a target folder id and a sort number.
 */
package com.sellelor.wikisdk.core.remote

data class NoteMove(
    val note_id: Long,
    val folder_id: Long,
    val sort_num: Long
)
